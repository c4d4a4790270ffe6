package com.lf.commons.ui;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Checks the input of a text field.
 */
public interface InputValidator
{
	/**
	 * @param field The field
	 * @return <code>true</code> if its text is valid
	 */
	boolean validate(JTextField field);

	/**
	 * @param field The password field
	 * @return <code>true</code> if its password is valid
	 */
	boolean isValid(JPasswordField field);
}
