package com.lf.commons.dropbox;

import static com.lf.commons.gui.TestDesktop.onEdt;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.commons.vfs2.FileSystemOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.dropbox.core.DbxWebAuthNoRedirect;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.status.ConnectionController;
import com.lf.vfslib.VFSLib;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.dropbox.DbxFileProvider;
import com.lf.vfslib.dropbox.DbxFileSystemConfigBuilder;
import com.lf.vfslib.net.VFSConnection;

class DropboxConnectionPanelTest
{
	@Test
	@Timeout(90)
	void buildsTheSignInUrlRefusesABadCodeAndSavesTheToken() throws Exception
	{
		VFSConnection connection = connection("dropbox", "dbx-1");
		ConnectionController controller = onEdt(() -> new ConnectionController(null));
		DropboxConnectionPanel panel = onEdt(DropboxConnectionPanel::new);
		onEdt(() -> controller.edit(connection, panel, false));
		assertTrue(onEdt(controller::getWidth) <= 1280, "the editor fits a 1280 pixel screen");

		DbxFileProvider provider = (DbxFileProvider)VFSLibSettings.getManagerNetwork().getProvider(VFSLib.getSharedInstance().getSchemeDropbox());
		assertTrue(new DbxWebAuthNoRedirect(provider.getRequestConfig(), provider.getAppInfo()).start().contains("client_id=" + DbxFileProvider.APP_KEY));
		onEdt(() -> {
			panel.buttonAuth_I18N.doClick();
			return null;
		});
		waitFor(() -> panel.webAuth != null && panel.textFieldCode_I18N.isEnabled(), "the sign-in to start");
		assertEquals(Messages.getString(DropboxConnectionPanel.class, "INSERT_CODE"), status(controller));

		onEdt(() -> {
			panel.textFieldCode_I18N.setText("not-a-code");
			panel.buttonFinish_I18N.doClick();
			return null;
		});
		waitFor(() -> Messages.getString(DropboxConnectionPanel.class, "MSG_FINISH_ERROR").equals(text(controller)), "the refusal of the code");
		assertEquals("", new String(panel.textFieldToken_I18N.getPassword()));

		onEdt(() -> {
			panel.textFieldToken_I18N.setText("token-1");
			panel.textFieldUser_I18N.setText("alice");
			controller.saveConnection();
			controller.dispose();
			return null;
		});
		VFSConnection saved = saved(controller, "dbx-1");
		FileSystemOptions options = saved.getFileSystemOptions();
		DbxFileSystemConfigBuilder builder = DbxFileSystemConfigBuilder.getSharedInstance();
		assertEquals("token-1", builder.getAccessToken(options));
		assertEquals("alice", builder.getAccountDisplayName(options));
		assertEquals(Integer.valueOf(4096), builder.getChunkSize(options));
		assertEquals("alice@dropbox.com", saved.getName(""));
	}

	static VFSConnection connection(String scheme, String id)
	{
		DataMessage cache = new DataMessage();
		cache.setString("PARAM_PROTOCOL", scheme);
		cache.setString("PARAM_ID", id);
		cache.setString("PARAM_PATH", "/");
		return new VFSConnection(VFSLibSettings.getManagerNetwork(), cache, VFSConnection.getDefaultFileSystemOptions(scheme, null));
	}

	static VFSConnection saved(ConnectionController controller, String id)
	{
		for(VFSConnection c : controller.getConnections()) if(c.getID("").equals(id)) return c;
		throw new AssertionError("not saved: " + id);
	}

	static String status(ConnectionController controller) throws Exception
	{
		return onEdt(() -> text(controller));
	}

	/** @return The text of the editor's status bar (on the event dispatch thread) */
	static String text(ConnectionController controller)
	{
		return controller.getStatusBar().getStatusLabel().getText();
	}
}
