package com.lf.vfslib.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.data.DataMessage;
import com.lf.vfslib.core.VFSLibSettings;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class VFSUtilsTest
{
	@TempDir
	Path temp;

	@ParameterizedTest
	@ValueSource(strings = { "ram", "file" })
	void treeOperations(String scheme) throws Exception
	{
		String base = scheme.equals("ram") ? "ram:///" + UUID.randomUUID() : temp.toUri().toString();
		FileObject root = VFSLibSettings.getManagerNetwork().resolveFile(base);
		FileObject a = root.resolveFile("a");
		FileObject c = a.resolveFile("b/c.txt");
		c.createFile();
		a.resolveFile("d.txt").createFile();

		String[] names = Arrays.stream(VFSUtils.getChildren(a)).map(f -> f.getName().getBaseName()).sorted().toArray(String[]::new);
		assertEquals(Arrays.asList("b", "d.txt"), Arrays.asList(names));
		assertNull(VFSUtils.getChildren(c));

		Vector<FileObject> parents = VFSUtils.getParents(c);
		assertEquals(a.resolveFile("b"), parents.get(0));
		assertEquals(a, parents.get(1));
		assertTrue(VFSUtils.isRoot(parents.lastElement()));
		assertTrue(VFSUtils.isChildOf(c, a) && VFSUtils.isParentOf(a, c));
		assertFalse(VFSUtils.isChildOf(a, c) || VFSUtils.isChildOf(a, a));

		assertFalse(VFSUtils.delete(a));
		VFSUtils.clearDirectory(a);
		assertEquals(0, VFSUtils.getChildren(a).length);
		assertTrue(VFSUtils.isDirectory(a, false));
		assertTrue(VFSUtils.delete(a));
		assertFalse(VFSUtils.exists(a, true));
	}

	@Test
	void credentialsStrippedAndMasked() throws Exception
	{
		VFSURI uri = new VFSURI("sftp", "bob:s3cret", "example.com", 2222, "/home/bob", null, null);
		assertEquals("sftp://example.com:2222/home/bob", VFSUtils.getDisplayURIWithoutCredentials(uri, null));

		// http files are only reached on access, so resolving one stays off the network
		FileObject file = VFSLibSettings.getManagerNetwork().resolveFile("http://bob:s3cret@localhost/dir/f.txt");
		assertEquals("http://localhost/dir/f.txt", VFSUtils.getDisplayURIWithoutCredentials(file, null));
		assertEquals("http://bob:***@localhost/dir/f.txt", VFSUtils.getDisplayURIObfuscated(file, null));

		DataMessage params = new DataMessage();
		params.put("PARAM_PROTOCOL", "sftp");
		params.put("PARAM_HOST", "example.com");
		params.put("PARAM_PATH", "home/bob");
		params.put("PARAM_USER", "bob");
		params.put("PARAM_USER_PWD", "s3cret");
		VFSConnection connection = new VFSConnection(VFSLibSettings.getManagerNetwork(), params, null);
		assertEquals("sftp://bob:s3cret@example.com/home/bob", connection.getURI());
		assertEquals("sftp://bob@example.com/home/bob", connection.getDisplayURI());
	}
}
