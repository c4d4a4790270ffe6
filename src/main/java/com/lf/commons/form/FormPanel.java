package com.lf.commons.form;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.lf.commons.core.Messages;

/**
 * A form of two rows. Name: choosing a locale code (item data such as <code>"deu_DE"</code>) and
 * leaving the box fills the empty name field with the translated name of the code. Value: choosing
 * an item copies its data into the text field, and the button is enabled while that text is not
 * blank. The creator fills the combo boxes and acts on the button.
 */
public class FormPanel extends JPanel
{
	/** The codes to name */
	protected final JComboBox nameComboBox = new JComboBox();
	/** The name, filled from the name box if empty */
	protected final JTextField targetField = new JTextField(20);
	/** The values to choose from */
	protected final JComboBox comboBox = new JComboBox();
	/** The value chosen or typed */
	protected final JTextField textField = new JTextField(20);
	/** Applies the value */
	protected final JButton button = new JButton(Messages.getString(FormPanel.class, "BUTTON_APPLY"));

	/**
	 * Creates the empty form.
	 */
	public FormPanel()
	{
		// The GridBagLayout is required, since addRow places every cell with GridBagConstraints.
		super(new GridBagLayout());
		// The name row has no button, so column 3 stays empty in that row.
		addRow(0, "LABEL_NAME", nameComboBox, targetField, null);
		addRow(1, "LABEL_VALUE", comboBox, textField, button);
		nameComboBox.addFocusListener(new FocusAutoFillAdapter(this));
		comboBox.addActionListener(new ComboSelectionListener(this));
		// Starts disabled because the value text is empty; the button is enabled only while that
		// text is not blank.
		button.setEnabled(false);
	}

	private void addRow(int row, String key, JComboBox box, JTextField field, JButton action)
	{
		JLabel label = new JLabel(Messages.getString(FormPanel.class, key));
		label.setLabelFor(field);
		Insets insets = new Insets(2, 2, 2, 2);
		add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
		add(box, new GridBagConstraints(1, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		// Only the text field has horizontal weight 1, so extra width goes to column 2 while
		// labels, boxes and the button keep their size.
		add(field, new GridBagConstraints(2, row, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, insets, 0, 0));
		if(action != null) add(action, new GridBagConstraints(3, row, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE, insets, 0, 0));
	}
}
