package com.lf.commons.status;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.io.FileHelper;
import com.lf.commons.ui.ComponentUtils;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileView;

/**
 * Modal dialog in which the user chooses local files to open or save, with file filters; the
 * folder chosen last is kept in the settings under <code>name.directory</code>. The listener given
 * to {@link #showSaveDialog} is told when the user approves, with the dialog as source, so it can
 * read the {@link #getSelectedFilter() chosen filter}.
 */
@SuppressWarnings("serial")
public class FileSystemDialog extends JDialog
{
	/** Dialog type for saving */
	public static final int SAVE_DIALOG = JFileChooser.SAVE_DIALOG;

	/** The filters offered */
	protected final FileExtensionFilter[] filters;
	/** The filter chosen, set when the user approves */
	protected FileExtensionFilter selectedFilter = null;
	private final ActionListener listener;
	private boolean approved = false;

	/**
	 * @param owner A component in the owner window (<code>null</code> for none)
	 * @param title The title
	 * @param helpId The help ID, shown on F1
	 * @param filters The filters offered (<code>null</code> for none)
	 * @param listener Told when the user approves (<code>null</code> for none)
	 */
	protected FileSystemDialog(Component owner, String title, String helpId, FileExtensionFilter[] filters, ActionListener listener)
	{
		// Application modal, so setVisible in showDialog blocks until the dialog is disposed. The
		// owner may be null, a window, or any component inside one.
		super(SaveDialogs.forOwner(owner), title, ModalityType.APPLICATION_MODAL);
		// Null becomes an empty array, so the filter loop in showSaveDialog and
		// FileHelper.findFilter never get a null array.
		this.filters = filters != null ? filters : new FileExtensionFilter[0];
		this.listener = listener;
		// Bound on the root pane, so F1 works wherever the focus is in the dialog.
		ComponentUtils.bindKey(getRootPane(), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help", () -> Messages.showHelp(helpId));
		// Closing the window disposes the dialog without calling approve, so showDialog returns
		// false.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/** @return The filter the user chose, or else the offered filter that matches the chosen file; <code>null</code> if none */
	public FileExtensionFilter getSelectedFilter()
	{
		return selectedFilter;
	}

	/**
	 * Closes the dialog as approved: keeps the filter and tells the listener.
	 * @param filter The filter chosen (any other object for none)
	 * @param fileName The name of the chosen file, to find the matching filter if none was chosen
	 */
	protected void approve(Object filter, String fileName)
	{
		// The chooser's current filter may be the "All files" filter, or the "All files" string in
		// VfsFileDialog. Neither is a FileExtensionFilter, so the offered filter whose extension
		// matches the file name is used instead.
		selectedFilter = filter instanceof FileExtensionFilter ? (FileExtensionFilter)filter : FileHelper.findFilter(filters, fileName);
		// Must be set before dispose, because dispose ends the modal setVisible and showDialog
		// reads the flag right after.
		approved = true;
		// The listener runs before dispose and after selectedFilter is set, so it can call
		// getSelectedFilter on the event's source.
		if(listener != null) listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "approve"));
		dispose();
	}

	/**
	 * Shows the dialog modally, registered under a name.
	 * @param name The name, e.g. <code>"Commons_DefaultEditorSaveAs"</code>
	 * @return Whether the user approved
	 */
	protected boolean showDialog(String name)
	{
		// The dialog is registered only while it is shown; setVisible returns only after the modal
		// dialog is gone.
		Messages.registerDialog(name, this);
		pack();
		// pack comes first so that the dialog's size is known when it is centred on the owner.
		setLocationRelativeTo(getOwner());
		setVisible(true);
		Messages.unregisterDialog(name);
		return approved;
	}

	/**
	 * Lets the user choose local files (from any thread).
	 * @param owner A component in the owner window (<code>null</code> for none)
	 * @param title The title
	 * @param helpId The help ID
	 * @param filters The filters offered (<code>null</code> for none)
	 * @param includeAll <code>true</code> to offer the "All files" filter too
	 * @param selected The filter selected first (<code>null</code> for the default)
	 * @param selectionMode {@link JFileChooser#FILES_ONLY}, {@link JFileChooser#DIRECTORIES_ONLY} or {@link JFileChooser#FILES_AND_DIRECTORIES}
	 * @param multiSelection Whether several files can be chosen
	 * @param directory The folder shown first (<code>null</code> for the one chosen last)
	 * @param settings The settings that keep the folder chosen last (<code>null</code> for none)
	 * @param name The name of the dialog, e.g. <code>"Commons_DefaultEditorSaveAs"</code>
	 * @param dialogType {@link #SAVE_DIALOG} or {@link JFileChooser#OPEN_DIALOG}
	 * @param fileName The file name suggested (<code>null</code> for none)
	 * @param accessory A component shown beside the files (<code>null</code> for none)
	 * @param view Gives names and icons of the files (<code>null</code> for the default)
	 * @param listener Told when the user approves, with the dialog as source (<code>null</code> for none)
	 * @return The chosen files, <code>null</code> if the user cancelled
	 */
	public static File[] showSaveDialog(Component owner, String title, String helpId, FileExtensionFilter[] filters, boolean includeAll, FileExtensionFilter selected,
		int selectionMode, boolean multiSelection, File directory, ConfigContext settings, String name, int dialogType, String fileName, JComponent accessory, FileView view,
		ActionListener listener)
	{
		// Swing objects are built and shown on the event thread, and the lambda's result is handed
		// back to the caller.
		return ComponentUtils.onEventThread(() -> {
			// For example, "Commons_DefaultEditorSaveAs.directory".
			String key = name + ".directory";
			// The stored folder is read only when no directory is given. A given directory always
			// wins.
			String dir = directory == null && settings != null ? (String)settings.getDataMessage().get(key, String.class, null) : null;
			// A null start folder lets JFileChooser open its default directory.
			JFileChooser chooser = new JFileChooser(directory != null ? directory : dir != null ? new File(dir) : null);
			FileSystemDialog dialog = new FileSystemDialog(owner, title, helpId, filters, listener);
			chooser.setDialogType(dialogType);
			chooser.setFileSelectionMode(selectionMode);
			chooser.setMultiSelectionEnabled(multiSelection);
			chooser.setAccessory(accessory);
			chooser.setFileView(view);
			// Set before the filters are added. Each addChoosableFileFilter call makes the added
			// filter current, so without a selected filter the last offered one is preselected.
			chooser.setAcceptAllFileFilterUsed(includeAll);
			for(FileExtensionFilter filter : dialog.filters) chooser.addChoosableFileFilter(filter);
			if(selected != null) chooser.setFileFilter(selected);
			// Must come after the start folder is set, because the suggested name is resolved
			// against the chooser's current directory.
			if(fileName != null) chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), fileName));
			chooser.addActionListener(e -> {
				// Any command other than APPROVE_SELECTION, such as Cancel, closes the dialog
				// without approving.
				if(JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand())) dialog.approve(chooser.getFileFilter(), chooser.getSelectedFile().getName());
				else dialog.dispose();
			});
			dialog.setContentPane(chooser);
			if(!dialog.showDialog(name)) return null;
			// A single selection is wrapped in a one-element array, so callers always read index
			// 0.
			File[] files = multiSelection ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()};
			// Only the parent folder of the first chosen file is kept.
			if(settings != null) settings.getDataMessage().put(key, files[0].getParent());
			return files;
		});
	}
}
