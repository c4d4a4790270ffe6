package com.lf.commons.ui.input;

import java.awt.BorderLayout;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JToggleButton;
import javax.swing.text.JTextComponent;

/**
 * A password field with a toggle button that shows the password in clear text while selected.
 */
public class PasswordFieldButton extends JPanel
{
	private final JPasswordField field = new JPasswordField();

	/**
	 * Creates an empty field.
	 */
	public PasswordFieldButton()
	{
		super(new BorderLayout(2, 0));
		// Saved before any toggle, so deselecting brings back the look and feel's echo character.
		char echo = field.getEchoChar();
		JToggleButton button = new JToggleButton(new ImageIcon(PasswordFieldButton.class.getResource("/com/lf/commons/resource/text_normal_16.png")));
		// Echo character 0 shows the text as typed. The listener runs on both select and deselect.
		button.addItemListener(e -> field.setEchoChar(button.isSelected() ? (char)0 : echo));
		add(field, BorderLayout.CENTER);
		add(button, BorderLayout.EAST);
	}

	/** @return The password field */
	public JTextComponent getField()
	{
		return field;
	}
}
