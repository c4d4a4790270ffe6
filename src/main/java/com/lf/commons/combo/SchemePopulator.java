/*
 * Appends scheme names to a combo in sorted order, each name serving as both data and text. The
 * names come from the given VFS FileSystemManager, or from VFSLibSettings' network manager when
 * none is given. The first of selectedSchemes that is a known scheme is then selected. Any
 * exception ends the work, keeping the items added so far.
 */
package com.lf.commons.combo;

import com.lf.vfslib.core.VFSLibSettings;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComboBox;

import org.apache.commons.vfs2.FileSystemManager;

final class SchemePopulator implements Runnable {
	final FileSystemManager manager;
	final JComboBox combo;
	final String[] selectedSchemes;

	SchemePopulator(FileSystemManager manager, JComboBox combo, String[] selectedSchemes) {
		this.manager = manager;
		this.combo = combo;
		this.selectedSchemes = selectedSchemes;
	}

	@Override
	public void run() {
		try {
			Vector schemes = com.lf.commons.util.StringUtils.toVector(this.manager != null ? this.manager.getSchemes() : VFSLibSettings.getManagerNetwork().getSchemes());
			// Natural String order, which is case-sensitive.
			Collections.sort(schemes);
			for (Iterator i = schemes.iterator(); i.hasNext();) {
				String scheme = (String )i.next();
				this.combo.addItem(new ComboItem(scheme, scheme));
			}
			if (this.selectedSchemes != null) {
				// the first known scheme of the given ones is selected
				for (String selectedScheme : this.selectedSchemes) {
					if ((selectedScheme != null) && (schemes.contains(selectedScheme))) {
						ComboItem cbi = ComboBoxUtil.findItemByKey(this.combo, selectedScheme);
						if (cbi != null)
							this.combo.setSelectedItem(cbi);
						// The loop stops at the first known scheme even when findItemByKey returns
						// no item for it, so later entries are not tried.
						break;
					}
				}
			}
			schemes.removeAllElements();
		}
		catch (Exception e) {}
	}
}
