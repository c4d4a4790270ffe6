package com.lf.commons.status;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.io.FileHelper;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.GridLayout;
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
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.vfs2.FileObject;

/**
 * Static dialogs that save a stream to a local or VFS file the user chooses, and print images.
 */
public final class SaveDialogs
{
	private SaveDialogs()
	{
	}

	/**
	 * @param component A component, a window or <code>null</code>
	 * @return The window of the component (the window itself), to own a dialog; <code>null</code> if none
	 */
	public static Window forOwner(Component component)
	{
		return component == null || component instanceof Window ? (Window)component : SwingUtilities.getWindowAncestor(component);
	}

	/**
	 * Lets the user choose a local file, asks before an existing file is replaced and writes the
	 * stream into it (the stream is closed). The folder chosen last is kept in the settings under
	 * <code>name.directory</code>.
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
		String key = name + ".directory";
		String dir = context == null ? null : (String)context.getDataMessage().get(key, String.class, null);
		JFileChooser chooser = new JFileChooser(dir);
		chooser.setDialogTitle(Messages.getString(SaveDialogs.class, "DATA_TITLE"));
		chooser.setAcceptAllFileFilterUsed(allFilter);
		if(filters != null) for(FileExtensionFilter filter : filters) chooser.addChoosableFileFilter(filter);
		if(selected != null) chooser.setFileFilter(selected);
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), fileName));
		Messages.registerDialog(name, chooser);
		int option = chooser.showSaveDialog(parent);
		Messages.unregisterDialog(name);
		File file = chooser.getSelectedFile();
		if(option != JFileChooser.APPROVE_OPTION || file == null) return false;
		if(context != null) context.getDataMessage().put(key, file.getParent());
		if(file.exists() && !ChoiceDialog.confirmFileOverwrite(parent, file, Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE"))) return false;
		files.addElement(file);
		return FileHelper.writeFile(file.getPath(), in);
	}

	/**
	 * Lets the user choose a VFS file (a connection and a path in it, or a full URI if there is no
	 * connection), asks before an existing file is replaced and writes the stream into it (the
	 * stream is closed).
	 * @param in The content
	 * @param parent The parent component of the dialog
	 * @param name The name of the dialog, e.g. <code>"Commons_DefaultEditorSaveAsURL"</code>
	 * @param context The settings; not needed here
	 * @param fileName The suggested file name
	 * @param filters The file filters; not needed here
	 * @param allFilter Whether "All files" is offered; not needed here
	 * @param selected The filter selected first; not needed here
	 * @param files Receives the chosen {@link FileObject} at index 0, also when writing fails
	 * @param connections The saved connections to choose from (other elements are skipped)
	 * @param connection The connection selected first (<code>null</code> for the first saved one)
	 * @param appContext The window context; not needed here
	 * @param onlyExisting A flag of the caller's VFS dialog; not needed here
	 * @return <code>true</code> if the stream was saved
	 * @throws IOException If the chosen file can't be resolved or the stream can't be read
	 */
	public static boolean saveRemote(InputStream in, Component parent, String name, ConfigContext context, String fileName, FileExtensionFilter[] filters, boolean allFilter, FileExtensionFilter selected, Vector files, Vector connections, VFSConnection connection, AppWindowContext appContext, boolean onlyExisting) throws IOException
	{
		Vector<VFSConnection> choices = new Vector<VFSConnection>();
		if(connection != null) choices.add(connection);
		for(Object c : connections) if(c instanceof VFSConnection && c != connection) choices.add((VFSConnection)c);
		JComboBox<VFSConnection> box = new JComboBox<VFSConnection>(choices);
		DefaultListCellRenderer base = new DefaultListCellRenderer();
		box.setRenderer((list, value, index, sel, focus) -> base.getListCellRendererComponent(list, value == null ? "" : value.getName(value.getDisplayURI()), index, sel, focus));
		JTextField path = new JTextField(fileName, 30);
		JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
		if(!choices.isEmpty()) {
			panel.add(new JLabel(Messages.getString(SaveDialogs.class, "CONNECTION")));
			panel.add(box);
		}
		panel.add(new JLabel(Messages.getString(SaveDialogs.class, choices.isEmpty() ? "URI" : "PATH")));
		panel.add(path);
		Messages.registerDialog(name, panel);
		int option = JOptionPane.showConfirmDialog(parent, panel, Messages.getString(SaveDialogs.class, "DATA_TITLE_URL"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
		Messages.unregisterDialog(name);
		if(option != JOptionPane.OK_OPTION || path.getText().isBlank()) return false;
		VFSConnection chosen = (VFSConnection)box.getSelectedItem();
		FileObject file = chosen == null ? VFSLibSettings.getManagerNetwork().resolveFile(path.getText())
			: chosen.getFileSystemManager().resolveFile(chosen.getURI(), chosen).resolveFile(path.getText());
		if(VFSUtils.exists(file, false) && !ChoiceDialog.confirmVfsOverwrite(parent, file, chosen, Messages.getHelpId("COMMONS_HELP_ID_CHOICE_DIALOG_OVERWRITE"))) return false;
		files.addElement(file);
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
			if(page > 0) return Printable.NO_SUCH_PAGE;
			double scale = Math.min(1, Math.min(format.getImageableWidth() / image.getWidth(), format.getImageableHeight() / image.getHeight()));
			Graphics2D g = (Graphics2D)graphics;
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
			Messages.log(Level.WARNING, "Printing " + jobName + " failed: " + e);
		}
	}
}
