package com.lf.commons.dropbox;

import java.awt.Component;

import org.apache.commons.vfs2.FileSystemOptions;

import com.lf.commons.data.DataMessage;
import com.lf.commons.status.ConnectionController;
import com.lf.commons.ui.TokenHolder;
import com.lf.vfslib.net.VFSConnection;

/**
 * The protocol-specific part of the connection editor ({@link ConnectionController}): a panel
 * that shows the settings of one connection and builds its parameters and file system options.
 */
public interface ConnectionPanel
{
	/** @return The panel as a component */
	Component getComponent();

	/**
	 * Shows a connection.
	 * @param connection The connection
	 * @param controller The editor that shows the panel
	 */
	void loadConnection(VFSConnection connection, ConnectionController controller);

	/** @return The connection shown, <code>null</code> before {@link #loadConnection(VFSConnection, ConnectionController)} */
	VFSConnection getConnection();

	/** @return The connection parameters the panel shows (PARAM_HOST, PARAM_PATH, PARAM_USER, ...) */
	DataMessage createParameters();

	/**
	 * @param prefix The prefix of the options, passed to {@link VFSConnection#getDefaultFileSystemOptions(String, String)}
	 * @return The file system options the panel shows
	 */
	FileSystemOptions createOptions(String prefix);

	/**
	 * Enables the controls that may be edited.
	 * @param readOnly <code>true</code> to disable the whole panel
	 */
	void updateControls(boolean readOnly);

	/** @return A holder that moves the focus to the panel's token field */
	TokenHolder getTokenWrapper();
}
