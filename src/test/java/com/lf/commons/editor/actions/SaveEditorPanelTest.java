package com.lf.commons.editor.actions;

import static com.lf.commons.gui.TestDesktop.edt;
import static com.lf.commons.gui.TestDesktop.find;
import static com.lf.commons.gui.TestDesktop.showing;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.lf.commons.app.window.EditorTask;
import com.lf.commons.core.Messages;
import com.lf.commons.io.document.FileDocument;
import com.lf.commons.status.ChoiceDialog;
import com.lf.commons.status.FileSystemDialog;
import com.lf.commons.status.SaveDialogs;
import com.lf.commons.status.VfsFileDialog;
import com.lf.vfslib.core.VFSLibSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

import javax.print.DocFlavor;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.apache.commons.vfs2.FileObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/**
 * The image editor as a host opens it: an image file in the editor window, saved, saved as a local
 * or network file, printed.
 */
class SaveEditorPanelTest
{
	@TempDir
	File dir;

	/** Opens a 4x3 PNG file in the host's editor window and waits until it is loaded. */
	private SaveEditorPanel open(EditorHost host) throws Exception
	{
		FileDocument doc = new FileDocument("image/png", EditorHost.png(new File(dir, "shot.png"), 4, 3), 1);
		Editor editor = host.window.createEditor(doc, new int[] {1});
		edt(() -> host.window.addTask(new EditorTask(doc, editor, true, null)));
		for(int i = 0; i < 500 && !editor.isSaveAllowed(); i++) Thread.sleep(20);
		edt(() -> { });
		return (SaveEditorPanel)editor;
	}

	/** Starts a save mode off the event thread; the dialogs it shows are answered by the caller. */
	private static CompletableFuture<Void> save(SaveEditorPanel editor, int mode)
	{
		return CompletableFuture.runAsync(() -> editor.startSaveTask(mode));
	}

	private static void choose(File file) throws Exception
	{
		JFileChooser chooser = (JFileChooser)showing(FileSystemDialog.class).getContentPane();
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	@Test
	@Timeout(30)
	void saveWritesTheImageBackToItsFile() throws Exception
	{
		SaveEditorPanel editor = open(new EditorHost(dir));
		assertTrue(editor.buttonSave_I18N.isEnabled());
		File file = new File(editor.getPath());
		Files.write(file.toPath(), new byte[] {1, 2, 3});
		editor.save();
		assertEquals(4, EditorHost.image(file).getWidth());
	}

	@Test
	@Timeout(30)
	void saveAsWritesALocalFileThatTheDocumentFollows() throws Exception
	{
		SaveEditorPanel editor = open(new EditorHost(dir));
		File copy = new File(dir, "copy.png");
		CompletableFuture<Void> saving = save(editor, 3);
		choose(copy);
		saving.get();
		assertEquals(3, EditorHost.image(copy).getHeight());
		assertEquals(copy.getAbsolutePath(), editor.getPath());
	}

	@Test
	@Timeout(30)
	void saveAsAsksBeforeReplacingAFile() throws Exception
	{
		SaveEditorPanel editor = open(new EditorHost(dir));
		File other = EditorHost.png(new File(dir, "other.png"), 1, 1);
		for(String answer : new String[] {"OPTION_4", "OPTION_3"})
		{
			CompletableFuture<Void> saving = save(editor, 3);
			choose(other);
			EditorHost.click(showing(ChoiceDialog.class), Messages.getString(ChoiceDialog.class, answer));
			saving.get();
			// No keeps the 1x1 image, Yes replaces it
			assertEquals(answer.equals("OPTION_4") ? 1 : 4, EditorHost.image(other).getWidth());
		}
	}

	@Test
	@Timeout(60)
	void saveAsNetworkFileWritesOverSftp() throws Exception
	{
		assumeTrue(EditorHost.sshdUp(), "needs the sshd of .ci/start-sshd");
		SaveEditorPanel editor = open(new EditorHost(dir));
		// a path in the user's home folder
		String uri = "sftp://signer:signer-pw@127.0.0.1:2222/lf-editor-test-" + System.nanoTime() + ".png";
		CompletableFuture<Void> saving = save(editor, 4);
		VfsFileDialog dialog = showing(VfsFileDialog.class);
		edt(() -> find(dialog, JTextField.class, f -> true).setText(uri));
		EditorHost.click(dialog, UIManager.getString("FileChooser.saveButtonText"));
		saving.get();
		FileObject remote = VFSLibSettings.getManagerNetwork().resolveFile(uri);
		try(InputStream in = remote.getContent().getInputStream())
		{
			assertEquals(4, EditorHost.image(in.readAllBytes()).getWidth());
			assertEquals(remote.getName().getBaseName(), editor.getPath());
		}
		finally
		{
			remote.delete();
		}
	}

	@Test
	@Timeout(30)
	void printSaysThereIsNoPrinterOrPrintsToTheGivenOne() throws Exception
	{
		SaveEditorPanel editor = open(new EditorHost(dir));
		// no print service and no default printer: the print dialog says so
		assumeTrue(PrintServiceLookup.lookupPrintServices(null, null).length == 0, "a printer is installed");
		SwingUtilities.invokeLater(editor.buttonPrint_I18N::doClick);
		JDialog message = showing(JDialog.class);
		assertNotNull(find(message, JLabel.class, l -> "No print service found.".equals(l.getText())));
		EditorHost.click(message, UIManager.getString("OptionPane.okButtonText"));
		// a print service (PostScript into a file; such a service can't be looked up as the default printer)
		File ps = new File(dir, "shot.ps");
		try(FileOutputStream out = new FileOutputStream(ps))
		{
			SaveDialogs.printImage(editor.image, "Screen Shot", StreamPrintServiceFactory.lookupStreamPrintServiceFactories(DocFlavor.SERVICE_FORMATTED.PRINTABLE, "application/postscript")[0].getPrintService(out));
		}
		assertTrue(new String(Files.readAllBytes(ps.toPath())).startsWith("%!PS"));
	}
}
