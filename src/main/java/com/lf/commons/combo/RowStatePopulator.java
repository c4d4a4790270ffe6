package com.lf.commons.combo;

import com.lf.commons.core.Messages;

import javax.swing.JComboBox;

final class RowStatePopulator implements Runnable {
	final int rowState;
	final JComboBox combo;
	final String selectedCode;

	RowStatePopulator(int rowState, JComboBox combo, String selectedCode) {
		this.rowState = rowState;
		this.combo = combo;
		this.selectedCode = selectedCode;
	}

	@Override
	public void run() {
		ComboItem selected = null;

		if ((this.rowState & 1) == 1) {
			ComboItem itemA = new ComboItem("A", Messages.getString(ComboBoxUtil.class, "ROWSTATE_A"));
			this.combo.addItem(itemA);
			if ((this.selectedCode != null) && (this.selectedCode.equals("A")))
				selected = itemA; 
		}
		if ((this.rowState & 2) == 2) {
			ComboItem itemI = new ComboItem("I", Messages.getString(ComboBoxUtil.class, "ROWSTATE_I"));
			this.combo.addItem(itemI);
			if ((this.selectedCode != null) && (this.selectedCode.equals("I")))
				selected = itemI; 
		}
		// Bits above 4 are not tested, so 7 and 15 both give all three items.
		if ((this.rowState & 0x4) == 4) {
			ComboItem itemD = new ComboItem("D", Messages.getString(ComboBoxUtil.class, "ROWSTATE_D"));
			this.combo.addItem(itemD);
			if ((this.selectedCode != null) && (this.selectedCode.equals("D")))
				selected = itemD; 
		}
		if (selected != null)
			this.combo.setSelectedItem(selected);
	}
}
