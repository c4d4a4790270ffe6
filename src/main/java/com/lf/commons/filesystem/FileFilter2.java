package com.lf.commons.filesystem;

import java.io.File;

import javax.swing.JMenuItem;

import org.apache.commons.vfs2.FileObject;

/**
 * A handler that the file browsers ({@link FileSystemWindow}, the remote browser's session tabs)
 * ask first when files are opened or edited: it takes the files it handles and returns them, the
 * browser then handles the rest itself (e.g. with the system's applications).
 */
public interface FileFilter2
{
	/**
	 * @param files The selected files
	 * @return Menu items to add to the context menu (a <code>null</code> entry is a separator), <code>null</code> for none
	 */
	JMenuItem[] getMenuItems(File[] files);

	/**
	 * Opens the files this handler handles.
	 * @param files The files
	 * @param collectOnly <code>true</code> to only find the files it would open
	 * @return The files it opened (or would open)
	 */
	File[] filter(File[] files, boolean collectOnly);

	/**
	 * Edits the files this handler handles.
	 * @param files The files
	 * @param collectOnly <code>true</code> to only find the files it would edit
	 * @return The files it edited (or would edit)
	 */
	File[] filterMove(File[] files, boolean collectOnly);

	/**
	 * Opens files with the handler's own default action (e.g. the browser's third action).
	 * @param files The files
	 * @return The files it opened
	 */
	File[] filterCustom(File[] files);

	/**
	 * Opens the VFS files this handler handles.
	 * @param files The files
	 * @param collectOnly <code>true</code> to only find the files it would open
	 * @return The files it opened (or would open)
	 */
	FileObject[] filter(FileObject[] files, boolean collectOnly);
}
