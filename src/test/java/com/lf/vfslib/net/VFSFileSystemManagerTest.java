package com.lf.vfslib.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.data.DataMessage;
import com.lf.vfslib.core.VFSLibSettings;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.provider.http4.Http4FileProvider;
import org.apache.commons.vfs2.provider.ram.RamFileProvider;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VFSFileSystemManagerTest
{
	@Test
	void resolveFileThroughConnection(@TempDir Path temp) throws Exception
	{
		Files.writeString(temp.resolve("note.txt"), "hello");
		DataMessage params = new DataMessage();
		params.put("PARAM_PROTOCOL", "file");
		params.put("PARAM_PATH", temp.toString());
		VFSConnection connection = new VFSConnection(VFSLibSettings.getManagerNetwork(), params, VFSConnection.getDefaultFileSystemOptions("file", null));

		FileObject root = connection.getFileSystemManager().resolveFile(connection.getURI(), connection);
		assertTrue(root.isFolder());
		assertEquals(temp.toFile(), root.getPath().toFile());
		assertEquals(5L, VFSUtils.getLength(root.resolveFile("note.txt"), -1));
	}

	@Test
	void providersByScheme()
	{
		VFSFileSystemManager manager = VFSLibSettings.getManagerNetwork();
		assertTrue(manager.getProvider("ram") instanceof RamFileProvider);
		// providers.xml binds http to HttpClient 3, which is absent; HttpClient 4 serves it
		assertTrue(manager.getProvider("http") instanceof Http4FileProvider);
	}
}
