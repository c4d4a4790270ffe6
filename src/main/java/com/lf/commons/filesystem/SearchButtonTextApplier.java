/*
 * Sets the localized BUTTON_SEARCH text as the approve button label of a FileChooserDialog or a
 * JFileChooser, and leaves any other component unchanged; the FileChooserDialog test is made
 * first.
 */
package com.lf.commons.filesystem;

import com.lf.commons.core.Messages;
import com.lf.commons.dialog.ComponentCustomizer;
import com.lf.commons.dialogs.FileChooserDialog;

import java.awt.Component;

import javax.swing.JFileChooser;

class SearchButtonTextApplier implements ComponentCustomizer {

	final FileSystemController c;

	SearchButtonTextApplier(FileSystemController c) {
		this.c = c;
	}

	@Override
	public void applySearchText(Component autoSearchComp) {
		final String search = Messages.getString(FileSystemController.class, "BUTTON_SEARCH");
		if (autoSearchComp instanceof FileChooserDialog) {
			((FileChooserDialog) autoSearchComp).setApproveButtonText(search);
		} else if (autoSearchComp instanceof JFileChooser) {
			((JFileChooser) autoSearchComp).setApproveButtonText(search);
		}
	}
}
