package com.lf.commons.ui.tree;

import java.io.File;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

import org.apache.commons.vfs2.FileObject;

import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

/**
 * The value of a tree node or table cell that shows a local file or a VFS file object.
 */
public class FileNodeLabel
{
	/** The file shown: a {@link File} or a {@link FileObject} */
	public Object file;
	/** The VFS file object shown, <code>null</code> for a local file */
	public FileObject object;
	/** The text */
	public String text;
	/** The tool tip */
	public String toolTip;
	/** The icon */
	public Icon icon;

	/**
	 * @param file A local file
	 * @return The label with the file's display name, path and system icon
	 */
	public static FileNodeLabel create(File file)
	{
		FileNodeLabel label = new FileNodeLabel();
		FileSystemView view = FileSystemView.getFileSystemView();
		label.file = file;
		// A file system root such as "/" has an empty name, so its path is shown instead.
		label.text = file.getName().length() > 0 ? file.getName() : file.getPath();
		label.toolTip = file.getAbsolutePath();
		// Only an existing file asks the file system view for its icon; a missing file is shown
		// without one.
		label.icon = file.exists() ? view.getSystemIcon(file) : null;
		return label;
	}

	/**
	 * @param object A VFS file object
	 * @return The label with the object's base name, its URI without credentials and a file or folder icon
	 */
	public static FileNodeLabel create(FileObject object)
	{
		return createForConnection(object, null);
	}

	/**
	 * @param object A VFS file object
	 * @param connection The connection of the object, may be <code>null</code>
	 * @return The label with the object's base name, its URI without credentials and a file or folder icon
	 */
	public static FileNodeLabel createForConnection(FileObject object, VFSConnection connection)
	{
		FileNodeLabel label = new FileNodeLabel();
		label.file = object;
		label.object = object;
		label.text = VFSUtils.getDisplayBaseName(object, connection);
		label.toolTip = VFSUtils.getDisplayURIWithoutCredentials(object, connection);
		// The look and feel's generic folder or file icon is used, never a system icon for the
		// remote object.
		label.icon = UIManager.getIcon(VFSUtils.isDirectory(object, false) ? "FileView.directoryIcon" : "FileView.fileIcon");
		return label;
	}

	@Override
	public String toString()
	{
		// Default tree and table renderers show a value through toString, so they show the label
		// text.
		return text;
	}
}
