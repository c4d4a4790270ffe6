package com.lf.commons.editor.actions;

import java.util.Vector;

/**
 * Told by the VFS save dialog of a {@link SaveEditorPanel} when the user approves a file; keeps the
 * dialog (a {@link com.lf.commons.status.VfsFileDialog}) so the editor can read the chosen filter.
 */
class VfsSaveListener extends FileSaveListener
{
	/**
	 * Behaves like FileSaveListener: the approving VFS dialog is appended to the shared vector.
	 */
	VfsSaveListener(SaveEditorPanel editor, Vector dialogs)
	{
		super(editor, dialogs);
	}
}
