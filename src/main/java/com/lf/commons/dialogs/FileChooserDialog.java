package com.lf.commons.dialogs;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.KeyStroke;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Messages;
import com.lf.commons.dialog.ComponentCustomizer;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.ui.ComponentUtils;

/**
 * A file chooser dialog for local files and directories that remembers the directory it was left
 * in, see {@link #showDialog}.
 */
public class FileChooserDialog extends JFileChooser
{
	/** Dialog type of {@link #showDialog}: a dialog that opens files */
	public static final int TYPE_OPEN = 0;
	/** Dialog type of {@link #showDialog}: a dialog that chooses entries for an action, whose approve text the customizer sets */
	public static final int TYPE_SELECT = 1;

	private FileChooserDialog(File directory)
	{
		super(directory);
	}

	/**
	 * Shows the dialog modally (from any thread).
	 * @param parent The parent component
	 * @param title The title
	 * @param helpId The help ID shown by F1
	 * @param filters The file filters offered, <code>null</code> for none
	 * @param allFilter Whether the "all files" filter is offered too
	 * @param selectedFilter The filter selected first, <code>null</code> for the first
	 * @param type {@link #TYPE_OPEN} or {@link #TYPE_SELECT}
	 * @param multiSelection Whether several entries can be chosen
	 * @param directory The directory shown first, <code>null</code> for the one remembered (else the home directory)
	 * @param settings Where the directory the dialog was left in is kept (under <code>key + ".directory"</code>), <code>null</code> for nowhere
	 * @param key The key the dialog is registered under while it shows
	 * @param selectionMode {@link #FILES_ONLY}, {@link #DIRECTORIES_ONLY} or {@link #FILES_AND_DIRECTORIES}
	 * @param accessory An accessory component, <code>null</code> for none
	 * @param approveText The text of the approve button, <code>null</code> for the default
	 * @param selectedFile The entry selected first, <code>null</code> for none
	 * @param customizer Adapts the dialog before it is shown, <code>null</code> for none
	 * @return The chosen entries, <code>null</code> if the dialog was cancelled
	 */
	public static File[] showDialog(Component parent, String title, String helpId, FileExtensionFilter[] filters, boolean allFilter,
		FileExtensionFilter selectedFilter, int type, boolean multiSelection, File directory, ConfigContext settings, String key,
		int selectionMode, JComponent accessory, String approveText, File selectedFile, ComponentCustomizer customizer)
	{
		// All Swing work runs on the event thread; the lambda's result (the files, or null) is
		// what showDialog returns.
		return ComponentUtils.onEventThread(() -> {
			// The directory is remembered per dialog key, e.g. the key "import" uses
			// "import.directory".
			String dirKey = key + ".directory";
			File start = directory;
			// An explicit directory wins over the remembered one. Without either, start stays
			// null, which JFileChooser takes as the user's default directory.
			if(start == null && settings != null) start = new File((String)settings.getDataMessage().get(dirKey, String.class, System.getProperty("user.home")));
			FileChooserDialog chooser = new FileChooserDialog(start);
			chooser.setDialogTitle(title);
			chooser.setDialogType(type == TYPE_SELECT ? CUSTOM_DIALOG : OPEN_DIALOG);
			chooser.setFileSelectionMode(selectionMode);
			chooser.setMultiSelectionEnabled(multiSelection);
			chooser.setAcceptAllFileFilterUsed(allFilter);
			for(int i = 0; filters != null && i < filters.length; i++) chooser.addChoosableFileFilter(filters[i]);
			// This runs after the filters are added. With no selected filter given, the first
			// offered filter is selected rather than "all files".
			if(selectedFilter != null) chooser.setFileFilter(selectedFilter);
			else if(filters != null && filters.length > 0) chooser.setFileFilter(filters[0]);
			if(accessory != null) chooser.setAccessory(accessory);
			if(approveText != null) chooser.setApproveButtonText(approveText);
			if(selectedFile != null) chooser.setSelectedFile(selectedFile);
			// This comes last before showing, so the customizer sees all the settings above and
			// can override them.
			if(customizer != null) customizer.applySearchText(chooser);
			ComponentUtils.bindKey(chooser, KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), "help", () -> Messages.showHelp(helpId));
			// Registered only while showing; it is unregistered as soon as showDialog returns, on
			// approve and on cancel alike.
			Messages.registerDialog(key, chooser);
			int answer = chooser.showDialog(parent, chooser.getApproveButtonText());
			Messages.unregisterDialog(key);
			// The directory is saved on cancel too, so the next dialog opens where this one was
			// left.
			if(settings != null && chooser.getCurrentDirectory() != null) settings.getDataMessage().setString(dirKey, chooser.getCurrentDirectory().getAbsolutePath());
			if(answer != APPROVE_OPTION) return null;
			// With single selection the array holds exactly one entry.
			return multiSelection ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()};
		});
	}
}
