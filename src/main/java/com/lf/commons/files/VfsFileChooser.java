package com.lf.commons.files;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import org.apache.commons.vfs2.FileObject;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.status.VfsFileDialog;
import com.lf.vfslib.net.VFSConnection;

/**
 * Lets the user choose remote (VFS) files to open, in a {@link VfsFileDialog}: a saved
 * connection and a path in it, or a URI.
 */
public final class VfsFileChooser
{
	/**
	 * No instances: the class only holds static methods.
	 */
	private VfsFileChooser()
	{
	}

	/**
	 * Shows an open dialog (from any thread); the first arguments are those of
	 * {@link FileChooser#showOpenDialog}, where <code>type</code> and <code>approveText</code> don't
	 * apply (the dialog opens files).
	 * @param directory The folder path in the connection shown first, <code>null</code> for the one chosen last
	 * @param selectedFile The file name suggested, <code>null</code> for none
	 * @param connections The saved connections to choose from
	 * @param connection The connection selected first, <code>null</code> for the first
	 * @param context The desktop
	 * @param onlyExisting <code>true</code> to accept only a file that exists
	 * @return The chosen file, <code>null</code> if the dialog was cancelled
	 */
	public static FileObject[] showOpenDialog(Component parent, String title, String helpId, FileExtensionFilter[] filters, boolean allFilter,
		FileExtensionFilter selectedFilter, int type, boolean multiSelection, String directory, ConfigContext settings, String key,
		int selectionMode, JComponent accessory, String approveText, String selectedFile, Vector connections, VFSConnection connection,
		AppWindowContext context, boolean onlyExisting)
	{
		// Although the call is showSaveDialog, JFileChooser.OPEN_DIALOG makes it a dialog that
		// opens files. The arguments type and approveText are not passed on, so they have no
		// effect here.
		return VfsFileDialog.showSaveDialog(parent, title, helpId, filters, allFilter, selectedFilter, selectionMode, multiSelection, directory, settings, key,
			JFileChooser.OPEN_DIALOG, selectedFile, accessory, null, connections, connection, context, onlyExisting);
	}
}
