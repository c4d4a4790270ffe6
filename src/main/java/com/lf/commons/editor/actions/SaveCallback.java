package com.lf.commons.editor.actions;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.io.document.VfsDocument;
import com.lf.commons.vfs.browser.FileBrowserListeners;
import com.lf.vfslib.net.VFSConnection;

import java.util.Vector;

/**
 * The work of saving a {@link SaveEditorPanel} (off the event dispatch thread), by mode: 1 (Save)
 * and 2 (save through the window) write the image back to the document's file, with a retry
 * question if that fails; 3 (Save As) asks for a local file, 4 (Save As Network File) for a VFS
 * file, in the document's connection if it has one, else in the default connection of the
 * desktop's remote browser.
 */
class SaveCallback implements Runnable
{
	final SaveEditorPanel editor;
	final int mode;

	SaveCallback(SaveEditorPanel editor, int mode)
	{
		this.editor = editor;
		this.mode = mode;
	}

	@Override
	public void run()
	{
		// Any other mode saves nothing and leaves dirty as it was.
		boolean saved = false;
		if(mode == 1 || mode == 2) saved = EditorActions.saveOnExit(editor, editor.input, true, editor.getActiveStatusBar());
		else if(mode == 3) saved = editor.saveToFile(editor.input, true, editor.getActiveStatusBar(), editor.getFileFilters(), false, editor.getSelectedFilter());
		else if(mode == 4)
		{
			AppWindowContext context = DockingConfig.getWindowContext(editor);
			FileBrowserListeners browser = DockingConfig.findBrowser(context);
			VFSConnection connection = editor.input instanceof VfsDocument ? ((VfsDocument)editor.input).getConnection() : null;
			saved = editor.saveToVfsFile(editor.input, true, editor.getActiveStatusBar(), editor.getFileFilters(), false, editor.getSelectedFilter(),
				new Vector(), connection == null && browser != null ? browser.getDefaultConnection() : connection, context, false);
		}
		// Dirty is cleared only on success, so a failed or cancelled save keeps the changes
		// marked.
		if(saved) editor.dirty = false;
	}
}
