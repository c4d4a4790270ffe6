/*
 * Appends the codes F and M with the localized SEX_F and SEX_M texts to a combo, after an optional
 * empty item that is never preselected. The item whose code equals selectedCode is selected.
 */
package com.lf.commons.combo;

import com.lf.commons.core.Messages;

import javax.swing.JComboBox;

final class SexPopulator implements Runnable {
	final boolean withEmpty;
	final JComboBox combo;
	final String selectedCode;

	SexPopulator(boolean withEmpty, JComboBox combo, String selectedCode) {
		this.withEmpty = withEmpty;
		this.combo = combo;
		this.selectedCode = selectedCode;
	}

	@Override
	public void run() {
		ComboItem selected = null;

		if (this.withEmpty) {
			this.combo.addItem(new ComboItem("", ""));
		}
		ComboItem itemF = new ComboItem("F", Messages.getString(ComboBoxUtil.class, "SEX_F"));
		this.combo.addItem(itemF);
		// Exact match only, so a lower-case "f" or a null code leaves the selection as adding the
		// items left it.
		if ((this.selectedCode != null) && (this.selectedCode.equals("F")))
			selected = itemF; 
		ComboItem itemM = new ComboItem("M", Messages.getString(ComboBoxUtil.class, "SEX_M"));
		this.combo.addItem(itemM);
		if ((this.selectedCode != null) && (this.selectedCode.equals("M")))
			selected = itemM; 
		if (selected != null)
			this.combo.setSelectedItem(selected);
	}
}
