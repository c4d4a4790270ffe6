/*
 * Sets the approve button of a FileChooserDialog or a JFileChooser to the localized search label;
 * any other component is left unchanged. The FileChooserDialog check comes first, so its own
 * setter is used when a component matches both types.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.dialogs.FileChooserDialog;
import com.lf.commons.dialog.ComponentCustomizer;

import java.awt.Component;

import javax.swing.JFileChooser;

class SearchButtonLabeler implements ComponentCustomizer {
	final FileBrowserDialog owner;
	
	SearchButtonLabeler(FileBrowserDialog owner){
		this.owner = owner;
	}

	@Override
	public void applySearchText(Component component) {
		String text = Messages.getString(FileBrowserDialog.class,"BUTTON_SEARCH");
		if (component instanceof FileChooserDialog)
			((FileChooserDialog)component).setApproveButtonText(text);
		else if (component instanceof JFileChooser)
			((JFileChooser)component).setApproveButtonText(text);
	}	
}
