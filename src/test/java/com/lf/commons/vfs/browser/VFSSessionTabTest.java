package com.lf.commons.vfs.browser;

import static com.lf.commons.gui.TestDesktop.onEdt;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static com.lf.commons.vfs.browser.BrowserTestHost.connection;
import static com.lf.commons.vfs.browser.BrowserTestHost.idle;
import static com.lf.commons.vfs.browser.BrowserTestHost.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.apache.commons.vfs2.FileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;

class VFSSessionTabTest
{
	static final String SFTP = "sftp://signer:signer-pw@127.0.0.1:";

	@Test
	@Timeout(90)
	void connectsAndListsTreeAndTableOfLocalMemoryAndSftpFolders(@TempDir Path dir) throws Exception
	{
		BrowserTestHost host = BrowserTestHost.create();
		Files.createDirectories(dir.resolve("sub/deep"));
		Files.writeString(dir.resolve("a.txt"), "hello");
		VFSSessionTab local = host.open(connection(dir.toUri().toString(), "local"));
		assertEquals(List.of("sub", "a.txt"), rows(local));
		assertEquals(2, (int)onEdt(() -> local.tree.getRowCount()), "root and its folder");
		assertEquals(Long.valueOf(5), onEdt(() -> local.table.getValueAt(2, 2)));

		FileObject ram = VFSLibSettings.getManagerNetwork().resolveFile("ram:///session/x");
		ram.resolveFile("folder").createFolder();
		ram.resolveFile("note.txt").createFile();
		VFSSessionTab memory = host.open(connection("ram:///session/x", "memory"));
		assertEquals(List.of("folder", "note.txt"), rows(memory));

		FileObject home = VFSLibSettings.getManagerNetwork().resolveFile(SFTP + "2222/home/signer", VFSConnection.getDefaultFileSystemOptions("sftp", null));
		FileObject remote = home.resolveFile("h17-list");
		remote.deleteAll();
		remote.resolveFile("dir").createFolder();
		remote.resolveFile("r.txt").createFile();
		VFSSessionTab sftp = host.open(connection(SFTP + "2222/home/signer/h17-list", "sftp"));
		assertEquals(List.of("dir", "r.txt"), rows(sftp));
		assertTrue(sftp.isConnected());
		remote.deleteAll();
		host.dispose();
	}

	@Test
	@Timeout(60)
	void aSecondLoadWhileOneRunsIsDropped(@TempDir Path dir) throws Exception
	{
		BrowserTestHost host = BrowserTestHost.create();
		VFSSessionTab tab = host.open(connection(dir.toUri().toString(), "busy"));
		FileObject root = tab.currentFolder;
		onEdt(() -> {
			assertTrue(tab.loadFolder(root, true, true) != null, "the first load runs");
			assertNull(tab.loadFolder(root, true, true), "the second is dropped while the first runs");
			return null;
		});
		idle(tab);
		assertFalse(tab.busy);
		host.dispose();
	}

	@Test
	@Timeout(90)
	void reconnectsAfterTheServerDrops() throws Exception
	{
		BrowserTestHost host = BrowserTestHost.create();
		try(Proxy proxy = new Proxy(2222)) {
			VFSConnection connection = connection(SFTP + proxy.port + "/home/signer", "dropping");
			VFSSessionTab tab = host.open(connection);
			assertTrue(rows(tab).contains(".profile"));

			proxy.drop();
			tab.startConnectionCheck().join();
			waitFor(() -> !tab.isConnected() && !tab.isActive(), "the dead peer to be noticed");

			proxy.listen();
			onEdt(() -> {
				tab.showConnectionDialog(false);
				return null;
			});
			waitFor(() -> tab.isConnected() && tab.isActive() && tab.currentFolder != null, "the reconnect");
			idle(tab);
			assertTrue(rows(tab).contains(".profile"));
		}
		host.dispose();
	}

	@Test
	@Timeout(60)
	void keepsTheConnectionAliveWhileTheSessionIsActive() throws Exception
	{
		BrowserTestHost host = BrowserTestHost.create();
		List<String> log = new Vector<String>();
		Handler handler = new Handler()
		{
			@Override
			public void publish(LogRecord record) { log.add(record.getMessage()); }
			@Override
			public void flush() { }
			@Override
			public void close() { }
		};
		Logger logger = Logger.getLogger("com.lf.commons");
		logger.addHandler(handler);
		logger.setLevel(Level.FINE);
		try {
			VFSConnection connection = connection(SFTP + "2222/home/signer", "alive");
			connection.getCache().setBoolean("PARAM_KEEP_ALIVE", true);
			connection.getCache().setInt("PARAM_KEEP_ALIVE_SECONDS", 1);
			VFSSessionTab tab = host.open(connection);
			assertTrue(host.browser.keepAliveScheduler.isScheduled("alive"));
			waitFor(() -> log.contains("Keep alive ping 127.0.0.1: OK"), "a keep-alive ping");
			onEdt(() -> {
				tab.disconnect();
				return null;
			});
			assertFalse(host.browser.keepAliveScheduler.isScheduled("alive"), "no ping for a disconnected session");
		} finally {
			logger.removeHandler(handler);
		}
		host.dispose();
	}

	/** Forwards a local port to the sshd; it can drop its connections and stop listening. */
	static class Proxy implements AutoCloseable
	{
		final int target;
		final int port;
		final Vector<Socket> sockets = new Vector<Socket>();
		ServerSocket server;

		Proxy(int target) throws Exception
		{
			this.target = target;
			try(ServerSocket probe = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
				port = probe.getLocalPort();
			}
			listen();
		}

		void listen() throws Exception
		{
			server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			ServerSocket listening = server;
			new Thread(() -> {
				try {
					while(true) {
						Socket in = listening.accept();
						Socket out = new Socket(InetAddress.getLoopbackAddress(), target);
						sockets.addAll(Arrays.asList(in, out));
						pump(in, out);
						pump(out, in);
					}
				} catch(Exception e) {
					// closed
				}
			}).start();
		}

		void pump(Socket from, Socket to)
		{
			new Thread(() -> {
				try(InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
					in.transferTo(out);
				} catch(Exception e) {
					// dropped
				}
			}).start();
		}

		void drop() throws Exception
		{
			server.close();
			for(Socket socket : sockets) socket.close();
			sockets.clear();
		}

		@Override
		public void close() throws Exception
		{
			drop();
		}
	}
}
