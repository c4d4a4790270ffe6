package com.lf.commons.status;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import com.lf.commons.core.Messages;
import com.lf.commons.data.ArgumentParser;
import com.lf.commons.dropbox.ConnectionPanel;
import com.lf.commons.dropbox.DropboxConnectionPanel;
import com.lf.commons.dropbox.GoogleDriveConfigPanel;
import com.lf.commons.task.Connections;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.vfslib.VFSLib;
import com.lf.vfslib.net.VFSConnection;

/**
 * The connection editor: a dialog that shows one saved connection in the {@link ConnectionPanel}
 * of its protocol (Dropbox, Google Drive; other protocols show their URI only) with a status bar,
 * and saves it into the connection list of its file system manager. The panels report edits to
 * it ({@link #markChanged()}, {@link #updateState()}) and save a finished sign-in with
 * {@link #saveConnection()}.
 */
public class ConnectionController extends JDialog implements DocumentListener
{
	/** {@link #getResult()} after Save */
	public static final int SAVED = 0;
	/** {@link #getResult()} after Cancel or closing the dialog */
	public static final int CANCELLED = 3;

	private final SplitPanel statusBar = new SplitPanel();
	private final JPanel content = new JPanel(new BorderLayout());
	/** Saves the connection and closes the dialog */
	protected final JButton buttonSave_I18N = new JButton("Save");
	/** Closes the dialog without saving */
	protected final JButton buttonCancel_I18N = new JButton("Cancel");
	private ConnectionPanel panel = null;
	private VFSConnection connection = null;
	private boolean changed = false;
	private boolean loading = false;
	/**
	 * The result starts as CANCELLED, so any way of closing except Save reports CANCELLED.
	 */
	private int result = CANCELLED;

	/**
	 * @param owner A component in the owner window (<code>null</code> for none)
	 */
	public ConnectionController(Component owner)
	{
		super(SaveDialogs.forOwner(owner), "Connection", ModalityType.APPLICATION_MODAL);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(buttonSave_I18N);
		buttons.add(buttonCancel_I18N);
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.NORTH);
		south.add(statusBar, BorderLayout.SOUTH);
		content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		Messages.localize(this, ConnectionController.class);
		// The connection is saved before the dialog closes, and the result is SAVED.
		buttonSave_I18N.addActionListener(e -> {
			saveConnection();
			close(SAVED);
		});
		buttonCancel_I18N.addActionListener(e -> close(CANCELLED));
		// Closing by the window frame goes through close(CANCELLED) so the result is set.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				close(CANCELLED);
			}
		});
	}

	/**
	 * Shows a connection in the editor (from any thread); a modal editor returns when it is closed.
	 * @param connection The connection
	 * @param panel The panel to show it in, <code>null</code> for the panel of its protocol
	 * @param modal Whether the editor blocks until it is closed
	 * @return This editor, see {@link #getResult()} and {@link #getConnections()}
	 */
	public ConnectionController edit(VFSConnection connection, ConnectionPanel panel, boolean modal)
	{
		ComponentUtils.onEventThread(() -> {
			this.connection = connection;
			// The connection must not be null, because its protocol picks the panel.
			this.panel = panel != null ? panel : createPanel(connection.getProtocol(""));
			changed = false;
			result = CANCELLED;
			content.removeAll();
			if(this.panel != null) {
				content.add(this.panel.getComponent(), BorderLayout.CENTER);
				// the panel fills its user field while loading, which is no edit
				loading = true;
				// The finally block clears the flag even when loading fails, so later edits are
				// still noticed.
				try {
					this.panel.loadConnection(connection, this);
				} finally {
					loading = false;
				}
				// A read-only connection gets its controls disabled.
				this.panel.updateControls(!isEditable());
			}
			else content.add(new JLabel(connection.getDisplayURI()), BorderLayout.CENTER);
			setTitle(connection.getName(Messages.getString(Connections.class, "UNKNOWN_CONNECTION")));
			updateState();
			// The modality is set before setVisible because it only takes effect when the dialog
			// is shown.
			setModalityType(modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
			pack();
			setLocationRelativeTo(getOwner());
			setVisible(true);
		});
		return this;
	}

	private static ConnectionPanel createPanel(String protocol)
	{
		if(protocol.equals(VFSLib.getSharedInstance().getSchemeDropbox())) return new DropboxConnectionPanel();
		if(protocol.equals(VFSLib.getSharedInstance().getSchemeGoogleDrive())) return new GoogleDriveConfigPanel();
		return null;
	}

	/** @return Whether the connection shown may be edited (it is not read-only) */
	public boolean isEditable()
	{
		return connection != null && !connection.isReadOnly(false);
	}

	/** Same as {@link #isEditable()}: whether the panel's token field takes input */
	public boolean getTokenContext() { return isEditable(); }

	/** @return The status bar of the editor */
	public SplitPanel getStatusBar()
	{
		return statusBar;
	}

	/**
	 * Saves the connection shown: the panel's parameters go into the connection's parameters and
	 * its file system options replace the connection's; the connection then takes the place of the
	 * one with its ID in the list of its file system manager (or is added to it).
	 */
	public void saveConnection()
	{
		if(connection == null) return;
		if(panel != null) {
			// The panel's parameters are merged into the connection's parameter cache.
			ArgumentParser.merge(panel.createParameters(), connection.getCache());
			// The ID is passed on to the new options, so the list lookup below still finds the
			// saved entry.
			connection = new VFSConnection(connection.getFileSystemManager(), connection.getCache(), panel.createOptions(connection.getID("")));
		}
		// A blank name is replaced by one derived from the account user.
		if(connection.getName("").trim().isEmpty()) refreshDisplayName();
		Vector<VFSConnection> list = connection.getFileSystemManager().getConnections();
		// The list is locked so the search and the set/add happen as one step against other users
		// of the list.
		synchronized(list) {
			int index = -1;
			// The loop stops at the first connection with the same ID, so only that one is
			// replaced.
			for(int i = 0; i < list.size() && index < 0; i++) if(list.get(i).getID("").equals(connection.getID(""))) index = i;
			if(index >= 0) list.set(index, connection);
			else list.add(connection);
		}
		// The changed flag is cleared, so the status bar shows no problem until the next edit.
		changed = false;
	}

	/** Shows the saved connection: the enabled controls of the panel and the title. */
	public void updateConnection()
	{
		if(panel != null) panel.updateControls(!isEditable());
		setTitle(connection.getName(Messages.getString(Connections.class, "UNKNOWN_CONNECTION")));
		updateState();
	}

	/** Marks the connection shown as edited, so it can be saved. */
	public void markChanged()
	{
		changed = true;
	}

	/** Enables Save when the connection is edited and valid; a problem shows in the status bar. */
	public void updateState()
	{
		// Checked against all connections of the manager, so the problem can come from the other
		// entries too.
		Object problem = connection != null ? connection.isValid(connection.getFileSystemManager().getConnections()) : null;
		// Save does not depend on the changed flag, so an unedited valid connection can still be
		// saved.
		buttonSave_I18N.setEnabled(isEditable() && problem == null);
		// The problem is shown only after an edit, so a freshly opened editor doesn't start with
		// an error.
		if(problem != null && changed) statusBar.showMessage(String.valueOf(problem), StatusStyles.ERROR);
	}

	/**
	 * Names the connection after its account: the user shown in the panel, at the host (e.g.
	 * <code>user@dropbox.com</code>), and shows the name as title.
	 */
	public void refreshDisplayName()
	{
		if(connection == null) return;
		// The user comes from the panel when there is one, otherwise from the connection.
		String user = panel != null ? (String)panel.createParameters().get("PARAM_USER", String.class, "") : connection.getUser("");
		// A blank user leaves the name as it is. Otherwise the name becomes "user@host".
		if(!user.trim().isEmpty()) connection.getCache().put("PARAM_NAME", user.trim() + '@' + connection.getHost(""));
		setTitle(connection.getName(Messages.getString(Connections.class, "UNKNOWN_CONNECTION")));
	}

	/** @return The button the editor was closed with: {@link #SAVED} or {@link #CANCELLED} */
	public int getResult()
	{
		return result;
	}

	/** @return The connections of the file system manager of the connection shown, after saving */
	public VFSConnection[] getConnections()
	{
		// This gives an empty array when no connection has been shown yet.
		return connection == null ? new VFSConnection[0] : connection.getFileSystemManager().getConnections().toArray(new VFSConnection[0]);
	}

	private void close(int answer)
	{
		result = answer;
		setVisible(false);
		dispose();
	}

	/** The panels register the editor with their user field: a new account name renames the connection. */
	@Override
	public void insertUpdate(DocumentEvent e)
	{
		edited();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		edited();
	}

	@Override
	public void changedUpdate(DocumentEvent e)
	{
		edited();
	}

	private void edited()
	{
		// Filling the user field during loadConnection is not an edit and does not rename the
		// connection.
		if(loading) return;
		markChanged();
		refreshDisplayName();
		updateState();
	}
}
