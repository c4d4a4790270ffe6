package com.lf.commons.status;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.io.FileHelper;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.logging.Level;

import javax.print.PrintService;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.apache.commons.vfs2.FileObject;

/**
 * Static dialogs that save a stream to a local or VFS file the user chooses, and print images.
 */
public final class SaveDialogs
{
	/**
	 * Static methods only; no instances.
	 */
	private SaveDialogs()
	{
	}

	/**
	 * @param component A component, a window or <code>null</code>
	 * @return The window of the component (the window itself), to own a dialog; <code>null</code> if none
	 */
	public static Window forOwner(Component component)
	{
		// A window is returned as is. A component outside any window gives null.
		return component == null || component instanceof Window ? (Window)component : SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * Lets the user choose a local file in a {@link FileSystemDialog}, asks before an existing file is
	 * replaced and writes the stream into it (the stream is closed). The folder chosen last is kept
	 * in the settings under <code>name.directory</code>.
	 * @param in The content
	 * @param parent The parent component of the dialog
	 * @param name The name of the dialog, e.g. <code>"Commons_DefaultEditorSaveAs"</code>
	 * @param context The settings (<code>null</code> for none)
	 * @param fileName The suggested file name
	 * @param filters The file filters (<code>null</code> for none)
	 * @param allFilter <code>true</code> to offer the "All files" filter
	 * @param selected The filter selected first (<code>null</code> for the default)
	 * @param files Receives the chosen file at index 0, also when writing fails
	 * @return <code>true</code> if the stream was saved
	 */
	public static boolean saveLocal(InputStream in, Component parent, String name, ConfigContext context, String fileName, FileExtensionFilter[] filters, boolean allFilter, FileExtensionFilter selected, Vector files)
	{
		// Only a single file can be chosen. No listener or accessory is used.
		File[] chosen = FileSystemDialog.showSaveDialog(parent, Messages.getString(SaveDialogs.class, "DATA_TITLE"), Messages.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_DATA"),
			filters, allFilter, selected, JFileChooser.FILES_ONLY, false, null, context, name, FileSystemDialog.SAVE_DIALOG, fileName, null, null, null);
		// On cancel, files is left untouched.
		if(chosen == null) return false;
		File file = chosen[0];
		if(file.exists() && !ChoiceDialog.confirmFileOverwrite(parent, file, Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE"))) return false;
		// Added before writing, so the caller sees the chosen file even when writing fails.
		files.addElement(file);
		return FileHelper.writeFile(file.getPath(), in);
	}

	/**
	 * Lets the user choose a VFS file in a {@link VfsFileDialog}, asks before an existing file is
	 * replaced and writes the stream into it (the stream is closed).
	 * @param in The content
	 * @param parent The parent component of the dialog
	 * @param name The name of the dialog, e.g. <code>"Commons_DefaultEditorSaveAsURL"</code>
	 * @param context The settings that keep the folder chosen last (<code>null</code> for none)
	 * @param fileName The suggested file name
	 * @param filters The file filters (<code>null</code> for none)
	 * @param allFilter <code>true</code> to offer the "All files" filter
	 * @param selected The filter selected first (<code>null</code> for the first)
	 * @param files Receives the chosen {@link FileObject} at index 0, also when writing fails
	 * @param connections The saved connections to choose from (other elements are skipped)
	 * @param connection The connection selected first (<code>null</code> for the first of the list)
	 * @param appContext The desktop; not needed here
	 * @param onlyExisting <code>true</code> to accept only a file that exists
	 * @return <code>true</code> if the stream was saved
	 * @throws IOException If the chosen file can't be resolved or the stream can't be read
	 */
	public static boolean saveRemote(InputStream in, Component parent, String name, ConfigContext context, String fileName, FileExtensionFilter[] filters, boolean allFilter, FileExtensionFilter selected, Vector files, Vector connections, VFSConnection connection, AppWindowContext appContext, boolean onlyExisting) throws IOException
	{
		FileObject[] chosen = VfsFileDialog.showSaveDialog(parent, Messages.getString(SaveDialogs.class, "DATA_TITLE_URL"), Messages.getHelpId("COMMONS_HELP_ID_FILE_SYSTEM_DIALOG_DATA"),
			filters, allFilter, selected, JFileChooser.FILES_ONLY, false, null, context, name, FileSystemDialog.SAVE_DIALOG, fileName, null, null, connections, connection, appContext, onlyExisting);
		if(chosen == null) return false;
		FileObject file = chosen[0];
		if(VFSUtils.exists(file, false) && !ChoiceDialog.confirmVfsOverwrite(parent, file, connection, Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE"))) return false;
		files.addElement(file);
		// The whole stream is read into memory, so its length is known for writeFile.
		byte[] data = FileHelper.readAll(in);
		in.close();
		return VFSUtils.writeFile(file, new ByteArrayInputStream(data), data.length);
	}

	/**
	 * Prints an image on one page, scaled down to fit the printable area.
	 * @param image The image
	 * @param jobName The name of the print job
	 * @param service The printer to print on without asking; <code>null</code> to let the user choose in the print dialog
	 */
	public static void printImage(BufferedImage image, String jobName, PrintService service)
	{
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setJobName(jobName);
		job.setPrintable((graphics, format, page) -> {
			// Only page 0 exists.
			if(page > 0) return Printable.NO_SUCH_PAGE;
			// The image is only ever shrunk. Example: a 468x648 printable area and a 936x648 image
			// give min(1, min(0.5, 1.0)) = 0.5.
			double scale = Math.min(1, Math.min(format.getImageableWidth() / image.getWidth(), format.getImageableHeight() / image.getHeight()));
			Graphics2D g = (Graphics2D)graphics;
			// The offset is applied before scaling, so the margin itself is not scaled.
			g.translate(format.getImageableX(), format.getImageableY());
			g.scale(scale, scale);
			g.drawImage(image, 0, 0, null);
			return Printable.PAGE_EXISTS;
		});
		try {
			if(service != null) job.setPrintService(service);
			else if(!job.printDialog()) return;
			job.print();
		} catch(PrinterException e) {
			// Failures are logged only, not thrown to the caller.
			Messages.log(Level.WARNING, "Printing " + jobName + " failed: " + e);
		}
	}
}
