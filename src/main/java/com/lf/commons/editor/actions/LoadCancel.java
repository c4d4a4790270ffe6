package com.lf.commons.editor.actions;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.ui.status.StatusStyles;

import java.util.Vector;

/**
 * Last step of loading an image into a {@link SaveEditorPanel} (on the event dispatch thread):
 * ends the progress display, allows saving if the image was read (else shows an error), shows
 * the image and notifies the editor's listeners.
 */
class LoadCancel implements Runnable
{
	final SaveEditorPanel editor;
	final ProgressPanel progress;

	LoadCancel(SaveEditorPanel editor, ProgressPanel progress)
	{
		this.editor = editor;
		this.progress = progress;
	}

	@Override
	public void run()
	{
		progress.stop();
		editor.saveTask = null;
		// Saving is allowed only with a decoded image; dirty is reset because the image was just
		// loaded.
		editor.saveAllowed = editor.image != null;
		editor.dirty = false;
		if(editor.image == null) editor.getActiveStatusBar().showMessage(Messages.getString(SaveEditorPanel.class, "LOAD_ERROR"), StatusStyles.ERROR, 0);
		// Runs directly because this step is already on the event dispatch thread.
		new RefreshTask(editor).run();
		// A copy is iterated so a listener may add or remove listeners while it is notified.
		for(Object listener : new Vector(editor.listeners)) ((EditorListener)listener).editorChanged(editor);
	}
}
