package com.lf.commons.editor.actions;

import com.lf.commons.ui.ProgressPanel;

/**
 * First step of saving a {@link SaveEditorPanel} (on the event dispatch thread): starts the
 * progress display; {@link SaveCallback} saves, {@link SaveCancel} ends.
 */
class SaveTask implements Runnable
{
	final SaveEditorPanel editor;
	final ProgressPanel progress;
	/** The save mode, see {@link SaveCallback} */
	final int mode;

	SaveTask(SaveEditorPanel editor, ProgressPanel progress, int mode)
	{
		this.editor = editor;
		this.progress = progress;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		// Only starts the progress display; SaveCallback reads the mode and does the save.
		progress.start();
	}
}
