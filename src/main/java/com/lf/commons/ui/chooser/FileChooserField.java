package com.lf.commons.ui.chooser;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Input of a file: its path and its type (the extension, e.g. <code>csv</code>); the button opens
 * a file chooser that fills both.
 */
public class FileChooserField extends JPanel
{
	private final JTextField pathField = new JTextField();
	private final JTextField typeField = new JTextField(5);

	/**
	 * Creates an empty field.
	 */
	public FileChooserField()
	{
		super(new BorderLayout(5, 0));
		JButton button = new JButton("...");
		button.addActionListener(e -> choose());
		JPanel east = new JPanel(new BorderLayout(5, 0));
		east.add(typeField, BorderLayout.CENTER);
		east.add(button, BorderLayout.EAST);
		add(pathField, BorderLayout.CENTER);
		add(east, BorderLayout.EAST);
	}

	/** @return The field of the path */
	public JTextField getPathField()
	{
		return pathField;
	}

	/** @return The field of the type */
	public JTextField getTypeField()
	{
		return typeField;
	}

	private void choose()
	{
		JFileChooser chooser = new JFileChooser(pathField.getText());
		// Cancel or an error leaves both fields as they were.
		if(chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		// The type is the text after the last dot. "report.2.csv" gives "csv", and "name." gives
		// an empty type. A name whose only dot comes first, such as ".profile", has no type.
		int dot = file.getName().lastIndexOf('.');
		pathField.setText(file.getPath());
		typeField.setText(dot > 0 ? file.getName().substring(dot + 1) : "");
	}
}
