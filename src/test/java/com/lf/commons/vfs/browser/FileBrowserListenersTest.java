package com.lf.commons.vfs.browser;

import static com.lf.commons.gui.TestDesktop.onEdt;
import static com.lf.commons.gui.TestDesktop.waitFor;
import static com.lf.commons.vfs.browser.BrowserTestHost.connection;
import static com.lf.commons.vfs.browser.BrowserTestHost.rows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.data.DataMessage;
import com.lf.vfslib.net.VFSConnection;

class FileBrowserListenersTest
{
	@Test
	@Timeout(60)
	void restoresTheSessionsThatWereOpenAndTheOneShown(@TempDir Path dir) throws Exception
	{
		Files.createDirectories(dir.resolve("a/in-a"));
		Files.createDirectories(dir.resolve("b/in-b"));
		BrowserTestHost host = BrowserTestHost.create();
		VFSConnection a = connection(dir.resolve("a").toUri().toString(), "restore-a");
		VFSConnection b = connection(dir.resolve("b").toUri().toString(), "restore-b");
		host.open(a);
		host.open(b);
		DataMessage store = new DataMessage();
		onEdt(() -> {
			host.browser.restoreSelection(a.getDisplayURI());
			host.browser.storeUnit("browser", store);
			return null;
		});
		host.dispose();

		BrowserTestHost next = BrowserTestHost.create();
		next.browser.configureUnit("browser", store);
		waitFor(() -> next.browser.sessions.size() == 2 && next.browser.getDefaultConnection() == a, "the restored sessions");
		VFSSessionTab shown = (VFSSessionTab)next.browser.getListener();
		waitFor(() -> rows(shown).equals(List.of("in-a")), "the listing of the session shown");
		next.dispose();
	}
}
