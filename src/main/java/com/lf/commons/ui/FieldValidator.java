package com.lf.commons.ui;

import javax.swing.JTextField;

/**
 * Checks the text of an input field.
 */
public interface FieldValidator
{
	/**
	 * @param field The field
	 * @return <code>true</code> if its text is valid
	 */
	boolean isValid(JTextField field);
}
