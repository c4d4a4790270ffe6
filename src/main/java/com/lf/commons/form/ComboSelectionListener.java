/*
 * Copies the data of the item picked in the owner's combo box into its text field, then enables
 * the owner's button only while that field holds non-blank text.
 */
package com.lf.commons.form;

import com.lf.commons.combo.ComboItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ComboSelectionListener implements ActionListener
{
	final FormPanel owner;

	ComboSelectionListener(FormPanel owner)
	{
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e)
	{
		ComboItem item = (ComboItem) owner.comboBox.getSelectedItem();
		if(item != null)
		{
			owner.textField.setText( (String) item.getData());
		}

		owner.button.setEnabled( !owner.textField.getText().trim().isEmpty());
	}
}
