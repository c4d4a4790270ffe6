package com.lf.commons.status;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.ui.ComponentUtils;
import com.lf.vfslib.core.VFSLibSettings;
import com.lf.vfslib.net.VFSConnection;
import com.lf.vfslib.net.VFSUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.vfs2.FileObject;

/**
 * Modal dialog in which the user chooses a VFS file (FTP, SFTP, ...): a connection and a path in it,
 * or a full URI if there is no connection, and a file filter. The path chosen last is kept in the
 * settings under <code>name.directory</code>.
 */
@SuppressWarnings("serial")
public class VfsFileDialog extends FileSystemDialog
{
	private VfsFileDialog(Component owner, String title, String helpId, FileExtensionFilter[] filters, ActionListener listener)
	{
		// The base class supplies approve, showDialog and the F1 help.
		super(owner, title, helpId, filters, listener);
	}

	/**
	 * Lets the user choose a VFS file (from any thread). The parameters follow
	 * {@link FileSystemDialog#showSaveDialog}; one path is typed, so selection mode and
	 * multi-selection don't apply.
	 * @param owner A component in the owner window (<code>null</code> for none)
	 * @param title The title
	 * @param helpId The help ID
	 * @param filters The filters offered (<code>null</code> for none)
	 * @param includeAll <code>true</code> to offer the "All files" filter too
	 * @param selected The filter selected first (<code>null</code> for the first)
	 * @param selectionMode Does not apply
	 * @param multiSelection Does not apply
	 * @param directory The folder path shown first (<code>null</code> for the one chosen last)
	 * @param settings The settings that keep the folder chosen last (<code>null</code> for none)
	 * @param name The name of the dialog, e.g. <code>"Commons_DefaultEditorSaveAs"</code>
	 * @param dialogType {@link #SAVE_DIALOG} or {@link javax.swing.JFileChooser#OPEN_DIALOG}, names the approve button
	 * @param fileName The file name suggested (<code>null</code> for none)
	 * @param accessory A component shown beside the fields (<code>null</code> for none)
	 * @param listener Told when the user approves, with the dialog as source (<code>null</code> for none)
	 * @param connections The saved connections to choose from (other elements are skipped)
	 * @param connection The connection selected first (<code>null</code> for the first of the list)
	 * @param context The desktop; not needed here
	 * @param onlyExisting <code>true</code> to accept only a file that exists
	 * @return The chosen file, <code>null</code> if the user cancelled
	 */
	public static FileObject[] showSaveDialog(Component owner, String title, String helpId, FileExtensionFilter[] filters, boolean includeAll, FileExtensionFilter selected,
		int selectionMode, boolean multiSelection, String directory, ConfigContext settings, String name, int dialogType, String fileName, JComponent accessory,
		ActionListener listener, Vector connections, VFSConnection connection, AppWindowContext context, boolean onlyExisting)
	{
		// Built and shown on the event thread, and the result is handed back to the calling
		// thread.
		return ComponentUtils.onEventThread(() -> {
			VfsFileDialog dialog = new VfsFileDialog(owner, title, helpId, filters, listener);
			Vector<VFSConnection> choices = new Vector<VFSConnection>();
			// The given connection comes first, so it is preselected. The same object in
			// connections is not added again.
			if(connection != null) choices.add(connection);
			if(connections != null) for(Object c : connections) if(c instanceof VFSConnection && c != connection) choices.add((VFSConnection)c);
			JComboBox<VFSConnection> box = new JComboBox<VFSConnection>(choices);
			DefaultListCellRenderer base = new DefaultListCellRenderer();
			// Shows each connection's name; a null entry shows empty.
			box.setRenderer((list, value, index, sel, focus) -> base.getListCellRendererComponent(list, value == null ? "" : value.getName(value.getDisplayURI()), index, sel, focus));
			String key = name + ".directory";
			// A given directory wins; the settings are read only when there is none.
			String dir = directory != null || settings == null ? directory : (String)settings.getDataMessage().get(key, String.class, null);
			// Example: dir "/pub/out" and fileName "a.txt" give "/pub/out/a.txt". If either is
			// null, the other alone is used.
			JTextField path = new JTextField(dir == null ? fileName : fileName == null ? dir : dir + "/" + fileName, 30);
			Vector<Object> filterChoices = new Vector<Object>(Arrays.asList(dialog.filters));
			// "All files" is only a string, so approve falls back to matching the file name
			// against the filters.
			if(includeAll) filterChoices.add(UIManager.getString("FileChooser.acceptAllFileFilterText"));
			JComboBox<Object> filterBox = new JComboBox<Object>(filterChoices);
			filterBox.setRenderer((list, value, index, sel, focus) -> base.getListCellRendererComponent(list, value instanceof FileFilter ? ((FileFilter)value).getDescription() : value, index, sel, focus));
			// If selected is not among the choices, the non-editable box keeps its first entry.
			if(selected != null) filterBox.setSelectedItem(selected);
			JPanel fields = new JPanel(new GridLayout(0, 1, 4, 4));
			// Without connections the connection row is left out and the field takes a full URI.
			// Otherwise it takes a path resolved against the connection's URI.
			if(!choices.isEmpty()) {
				fields.add(new JLabel(Messages.getString(VfsFileDialog.class, "CONNECTION")));
				fields.add(box);
			}
			fields.add(new JLabel(Messages.getString(VfsFileDialog.class, choices.isEmpty() ? "URI" : "PATH")));
			fields.add(path);
			fields.add(new JLabel(Messages.getString(VfsFileDialog.class, "FILTER")));
			fields.add(filterBox);
			// A one-element array, so the button's lambda can hand back the file.
			FileObject[] result = new FileObject[1];
			JButton ok = new JButton(UIManager.getString(dialogType == SAVE_DIALOG ? "FileChooser.saveButtonText" : "FileChooser.openButtonText"));
			ok.addActionListener(e -> {
				VFSConnection chosen = (VFSConnection)box.getSelectedItem();
				try {
					// With no connection, the text is resolved as a full URI by the network
					// manager.
					FileObject file = chosen == null ? VFSLibSettings.getManagerNetwork().resolveFile(path.getText())
						: chosen.getFileSystemManager().resolveFile(chosen.getURI(), chosen).resolveFile(path.getText());
					// Thrown so that the catch below shows the message and keeps the dialog open.
					if(onlyExisting && !VFSUtils.exists(file, false)) throw new IllegalArgumentException(Messages.getString(VfsFileDialog.class, "NOT_FOUND"));
					result[0] = file;
					int slash = path.getText().lastIndexOf('/');
					// Example: "/pub/a.txt" keeps "/pub". "a.txt" or "/a.txt" keeps nothing, since
					// slash must be past index 0.
					if(settings != null && slash > 0) settings.getDataMessage().put(key, path.getText().substring(0, slash));
					// The file's base name is used to find the matching filter when "All files" is
					// chosen.
					dialog.approve(filterBox.getSelectedItem(), file.getName().getBaseName());
				} catch(Exception ex) {
					// Any resolve or lookup failure is shown, and the dialog stays open for
					// another try.
					JOptionPane.showMessageDialog(dialog, ex.getMessage(), title, JOptionPane.ERROR_MESSAGE);
				}
			});
			JButton cancel = new JButton(UIManager.getString("FileChooser.cancelButtonText"));
			cancel.addActionListener(e -> dialog.dispose());
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			buttons.add(ok);
			buttons.add(cancel);
			JPanel content = new JPanel(new BorderLayout(8, 8));
			content.setBorder(BorderFactory.createEmptyBorder(12, 12, 6, 12));
			content.add(fields, BorderLayout.CENTER);
			if(accessory != null) content.add(accessory, BorderLayout.EAST);
			content.add(buttons, BorderLayout.SOUTH);
			dialog.setContentPane(content);
			// Enter triggers the approve button.
			dialog.getRootPane().setDefaultButton(ok);
			// The file is returned only when approve ran; cancelling or closing gives null.
			return dialog.showDialog(name) ? result : null;
		});
	}
}
