package com.lf.commons.files;

import java.awt.Component;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JFileChooser;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.dialog.ComponentCustomizer;
import com.lf.commons.dialogs.FileChooserDialog;
import com.lf.commons.io.FileExtensionFilter;

/**
 * Lets the user choose local files to open.
 */
public final class FileChooser
{
	/** The selection mode of a dialog that opens files: files only */
	public static final int DEFAULT_OPTIONS = JFileChooser.FILES_ONLY;

	/**
	 * No instances: the class only holds static methods.
	 */
	private FileChooser()
	{
	}

	/**
	 * Shows an open dialog; the arguments are those of {@link FileChooserDialog#showDialog}.
	 * @return The chosen files, <code>null</code> if the dialog was cancelled
	 */
	public static File[] showOpenDialog(Component parent, String title, String helpId, FileExtensionFilter[] filters, boolean allFilter,
		FileExtensionFilter selectedFilter, int type, boolean multiSelection, File directory, ConfigContext settings, String key,
		int selectionMode, JComponent accessory, String approveText, File selectedFile, ComponentCustomizer customizer)
	{
		// Passes every argument on unchanged; the result, including null on cancel, is the
		// dialog's.
		return FileChooserDialog.showDialog(parent, title, helpId, filters, allFilter, selectedFilter, type, multiSelection, directory, settings, key,
			selectionMode, accessory, approveText, selectedFile, customizer);
	}
}
