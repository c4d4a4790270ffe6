/*
 * Fills one panel with a label and field pair for each kind of input component, plus a label that
 * belongs to no field, and checks the rows that ComponentValues.collectSections returns for that
 * panel's section.
 */
package com.lf.commons.form;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import com.lf.commons.combo.ComboItem;
import com.lf.commons.ui.chooser.FileChooserField;
import com.lf.commons.ui.input.PasswordFieldButton;
import com.lf.commons.util.ColumnDataMap;

class ComponentValuesTest
{
	/**
	 * setLabelFor pairs the label with its field; the rows are built from these pairs.
	 */
	private static void addRow(JPanel panel, String label, JComponent field)
	{
		JLabel l = new JLabel(label);
		l.setLabelFor(field);
		panel.add(l);
		panel.add(field);
	}

	@Test
	void collectsTheValuesOfLabeledComponentsPerSection()
	{
		JPanel panel = new JPanel();
		addRow(panel, "Host", new JTextField("db.example"));
		addRow(panel, "Save", new JCheckBox("", true));
		JComboBox<ComboItem> combo = new JComboBox<ComboItem>(new ComboItem[] { new ComboItem("EUR", "Euro") });
		addRow(panel, "Currency", combo);
		addRow(panel, "Note", new JTextArea("a\nb"));
		PasswordFieldButton password = new PasswordFieldButton();
		password.getField().setText("secret");
		addRow(panel, "Password", password);
		FileChooserField file = new FileChooserField();
		file.getPathField().setText("/tmp/data");
		file.getTypeField().setText("csv");
		addRow(panel, "File", file);
		// Not paired with a field, so no row comes from it.
		panel.add(new JLabel("decoration only"));

		ColumnDataMap panels = new ColumnDataMap(1);
		panels.put("Server", panel);
		// The result maps each section name to the rows collected from its panel.
		String[][] rows = (String[][])ComponentValues.collectSections(panels, null, null).get("Server");

		// The check box gives "Yes", the combo box its display text "Euro" rather than its key,
		// the text area one row per line with a null label after the first, and the file field its
		// path and type joined by a space.
		assertArrayEquals(new String[][] { { "Host", "db.example" }, { "Save", "Yes" }, { "Currency", "Euro" },
			{ "Note", "a" }, { null, "b" }, { "Password", "secret" }, { "File", "/tmp/data csv" } }, rows);
	}
}
