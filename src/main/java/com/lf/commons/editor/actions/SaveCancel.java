package com.lf.commons.editor.actions;

import com.lf.commons.ui.ProgressPanel;

import java.util.Vector;

/**
 * Last step of saving a {@link SaveEditorPanel} (on the event dispatch thread): ends the progress
 * display, refreshes the view and buttons and notifies the editor's listeners (the document's
 * name and path may have changed).
 */
class SaveCancel implements Runnable
{
	final SaveEditorPanel editor;
	final ProgressPanel progress;

	SaveCancel(SaveEditorPanel editor, ProgressPanel progress)
	{
		this.editor = editor;
		this.progress = progress;
	}

	@Override
	public void run()
	{
		progress.stop();
		editor.saveTask = null;
		// The view is refreshed whether or not the save succeeded.
		new RefreshTask(editor).run();
		// A copy is iterated so a listener may unregister itself during the call.
		for(Object listener : new Vector(editor.listeners)) ((EditorListener)listener).editorChanged(editor);
	}
}
