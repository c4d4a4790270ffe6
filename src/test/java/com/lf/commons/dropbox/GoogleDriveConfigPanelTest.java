package com.lf.commons.dropbox;

import static com.lf.commons.dropbox.DropboxConnectionPanelTest.connection;
import static com.lf.commons.dropbox.DropboxConnectionPanelTest.saved;
import static com.lf.commons.dropbox.DropboxConnectionPanelTest.status;
import static com.lf.commons.dropbox.DropboxConnectionPanelTest.text;
import static com.lf.commons.gui.TestDesktop.onEdt;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.commons.vfs2.FileSystemOptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.lf.commons.core.Messages;
import com.lf.commons.status.ConnectionController;
import com.lf.vfslib.gdrive.GDriveFileProvider;
import com.lf.vfslib.gdrive.GDriveFileSystemConfigBuilder;
import com.lf.vfslib.net.VFSConnection;

class GoogleDriveConfigPanelTest
{
	@Test
	@Timeout(90)
	void buildsTheSignInUrlRefusesABadCodeAndSavesTheTokenAndOptions() throws Exception
	{
		VFSConnection connection = connection("gdrive", "gdrive-1");
		ConnectionController controller = onEdt(() -> new ConnectionController(null));
		GoogleDriveConfigPanel panel = onEdt(GoogleDriveConfigPanel::new);
		onEdt(() -> controller.edit(connection, panel, false));
		assertTrue(onEdt(controller::getWidth) <= 1280, "the editor fits a 1280 pixel screen");

		onEdt(() -> {
			panel.buttonAuth_I18N.doClick();
			return null;
		});
		waitFor(() -> panel.authUrl != null, "the sign-in URL");
		assertTrue(panel.authUrl.contains("client_id=" + GDriveFileProvider.CLIENT_ID), panel.authUrl);
		assertTrue(panel.authUrl.contains("redirect_uri=urn:ietf:wg:oauth:2.0:oob"), panel.authUrl);
		assertEquals(Messages.getString(GoogleDriveConfigPanel.class, "INSERT_CODE"), status(controller));

		onEdt(() -> {
			panel.textFieldCode_I18N.setText("not-a-code");
			panel.buttonFinish_I18N.doClick();
			return null;
		});
		waitFor(() -> Messages.getString(GoogleDriveConfigPanel.class, "MSG_FINISH_ERROR").equals(text(controller)), "the refusal of the code");
		assertEquals("", new String(panel.textFieldToken_I18N.getPassword()));

		onEdt(() -> {
			panel.textFieldToken_I18N.setText("token-2");
			panel.textFieldUser_I18N.setText("bob");
			controller.saveConnection();
			controller.dispose();
			return null;
		});
		VFSConnection saved = saved(controller, "gdrive-1");
		FileSystemOptions options = saved.getFileSystemOptions();
		GDriveFileSystemConfigBuilder builder = GDriveFileSystemConfigBuilder.getSharedInstance();
		assertEquals("token-2", builder.getAccessToken(options));
		assertEquals("bob", builder.getAccountDisplayName(options));
		assertEquals(Boolean.FALSE, builder.getUseTrash(options), "the trash option as shown: off for a connection without it");
		assertEquals("bob@drive.google.com", saved.getName(""));
	}
}
