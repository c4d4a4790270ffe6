package com.lf.commons.vfs.filesystem;

import static com.lf.commons.gui.TestDesktop.answer;
import static com.lf.commons.gui.TestDesktop.buttons;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.vfs2.FileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.task.ImportResult;
import com.lf.vfslib.core.VFSLibSettings;

class FileTransferDialogTest
{
	@Test
	@Timeout(30)
	void copiesIntoEachFolderButNeverIntoItself(@TempDir Path dir) throws Exception
	{
		Files.createDirectories(dir.resolve("src/inner"));
		Files.writeString(dir.resolve("src/inner/f.txt"), "data");
		Files.createDirectories(dir.resolve("one"));
		Files.createDirectories(dir.resolve("two"));
		ImportResult result = FileTransferDialog.create(new Object[] {dir.resolve("src").toFile()}, null,
			new FileObject[] {folder(dir, "one"), folder(dir, "two"), folder(dir, "src/inner")}, null, 3, null, false, null, false);
		result.start(null);
		assertEquals("data", Files.readString(dir.resolve("one/src/inner/f.txt")));
		assertEquals("data", Files.readString(dir.resolve("two/src/inner/f.txt")));
		assertFalse(Files.exists(dir.resolve("src/inner/src")), "a folder is not pasted into itself");
		assertEquals(2, result.getStatus());
	}

	@Test
	@Timeout(30)
	void movesOnlyWhatTheUserLetsReplace(@TempDir Path dir) throws Exception
	{
		Files.createDirectories(dir.resolve("to"));
		Files.writeString(dir.resolve("a.txt"), "new a");
		Files.writeString(dir.resolve("b.txt"), "new b");
		Files.writeString(dir.resolve("to/a.txt"), "old a");
		answer(ChoiceDialog.class, w -> buttons(w).get(1).doClick()); // No to the overwrite question
		ImportResult result = FileTransferDialog.create(new Object[] {folder(dir, "a.txt"), folder(dir, "b.txt")}, null, new FileObject[] {folder(dir, "to")}, null, 3,
			null, false, null, true);
		result.start(null);
		assertEquals("old a", Files.readString(dir.resolve("to/a.txt")), "No keeps the file in the target");
		assertTrue(Files.exists(dir.resolve("a.txt")), "and the source");
		assertEquals("new b", Files.readString(dir.resolve("to/b.txt")));
		assertFalse(Files.exists(dir.resolve("b.txt")), "a moved file leaves its folder");
	}

	@Test
	@Timeout(30)
	void aCancelledPasteStopsBeforeTheNextEntry(@TempDir Path dir) throws Exception
	{
		Files.createDirectories(dir.resolve("to"));
		Files.writeString(dir.resolve("a.txt"), "a");
		ImportResult result = FileTransferDialog.create(new Object[] {folder(dir, "a.txt")}, null, new FileObject[] {folder(dir, "to")}, null, 3, null, false, null, false);
		result.cancel();
		result.start(null);
		assertEquals(6, result.getStatus());
		assertFalse(Files.exists(dir.resolve("to/a.txt")));
	}

	private static FileObject folder(Path dir, String name) throws Exception
	{
		return VFSLibSettings.getManagerNetwork().resolveFile(dir.resolve(name).toUri().toString());
	}
}
