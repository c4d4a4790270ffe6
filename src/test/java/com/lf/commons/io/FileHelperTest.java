package com.lf.commons.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileHelperTest
{
	@TempDir
	Path tmp;

	private File tree() throws IOException
	{
		Path root = tmp.resolve("root");
		Files.createDirectories(root.resolve("sub/deeper"));
		Files.writeString(root.resolve("a.txt"), "a");
		Files.writeString(root.resolve("sub/b.txt"), "b");
		Files.writeString(root.resolve("sub/deeper/c.txt"), "c");
		return root.toFile();
	}

	@Test
	void clearDirectoryKeepsRoot() throws IOException
	{
		File root = tree();
		FileHelper.clearDirectory(root, false);
		assertTrue(root.isDirectory());
		assertEquals(0, root.list().length);
	}

	@Test
	void clearDirectoryDeletesRoot() throws IOException
	{
		File root = tree();
		FileHelper.clearDirectory(root, true);
		assertFalse(root.exists());
	}
}
