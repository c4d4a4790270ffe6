package com.lf.commons.editor.actions;

import static com.lf.commons.gui.TestDesktop.edt;
import static com.lf.commons.gui.TestDesktop.find;
import static com.lf.commons.gui.TestDesktop.showing;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lf.commons.core.Messages;
import com.lf.commons.io.document.BinaryDocument;
import com.lf.commons.io.document.FileDocument;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.status.FileSystemDialog;
import com.lf.commons.status.VfsFileDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.apache.commons.vfs2.FileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The save flows of EditorActions: save as a local or network file, and save on exit with its
 * retry question.
 */
class EditorActionsTest
{
	@TempDir
	File dir;

	private final byte[] data = "Binary data...".getBytes();

	@Test
	@Timeout(30)
	void saveAsLocalWritesTheChosenFileAndRenamesTheItem() throws Exception
	{
		new EditorHost(dir);
		BinaryDocument item = new BinaryDocument("binary", "binary.txt", new Date(), "text/plain", data, -1);
		File file = new File(dir, "saved.txt");
		Vector files = new Vector();
		CompletableFuture<Boolean> saving = CompletableFuture.supplyAsync(() -> EditorActions.saveAsLocal(item, new ByteArrayInputStream(data), null, null, null, true, null, files));
		JFileChooser chooser = (JFileChooser)showing(FileSystemDialog.class).getContentPane();
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		assertTrue(saving.get());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertEquals("saved.txt", item.getName());
		assertEquals(file.getAbsolutePath(), item.getPath());
	}

	@Test
	@Timeout(30)
	void saveAsRemoteWritesTheVfsFileTyped() throws Exception
	{
		new EditorHost(dir);
		BinaryDocument item = new BinaryDocument("binary", "binary.txt", new Date(), "text/plain", data, -1);
		File file = new File(dir, "remote.txt");
		Vector files = new Vector();
		CompletableFuture<Boolean> saving = CompletableFuture.supplyAsync(() -> EditorActions.saveAsRemote(item, new ByteArrayInputStream(data), null, null, null, true, null, files, new Vector(), null, null, false));
		VfsFileDialog dialog = showing(VfsFileDialog.class);
		edt(() -> find(dialog, JTextField.class, f -> true).setText(file.toURI().toString()));
		EditorHost.click(dialog, UIManager.getString("FileChooser.saveButtonText"));
		assertTrue(saving.get());
		assertArrayEquals(data, Files.readAllBytes(file.toPath()));
		assertEquals("remote.txt", ((FileObject)files.get(0)).getName().getBaseName());
		assertEquals(data.length, item.getContentLength());
	}

	@Test
	@Timeout(30)
	void saveOnExitAsksToRetryAFailedWrite() throws Exception
	{
		new EditorHost(dir);
		File file = EditorHost.png(new File(dir, "shot.png"), 4, 3);
		FileDocument item = new FileDocument("image/png", file, 1);
		// an editor without an image: writing fails
		SaveEditorPanel editor = new SaveEditorPanel();
		editor.setItem(item, false);
		String cancel = Messages.getString(ChoiceDialog.class, "OPTION_2"), retry = Messages.getString(ChoiceDialog.class, "OPTION_9");
		// Cancel gives up
		CompletableFuture<Boolean> saving = CompletableFuture.supplyAsync(() -> EditorActions.saveOnExit(editor, item, true, null));
		EditorHost.click(showing(ChoiceDialog.class), cancel);
		assertFalse(saving.get());
		// Retry writes again, once the image is there
		saving = CompletableFuture.supplyAsync(() -> EditorActions.saveOnExit(editor, item, true, null));
		ChoiceDialog question = showing(ChoiceDialog.class);
		editor.image = EditorHost.image(EditorHost.png(new File(dir, "other.png"), 2, 2));
		editor.imageData = "png";
		EditorHost.click(question, retry);
		saving.get();
		assertEquals(2, EditorHost.image(file).getWidth());
	}
}
