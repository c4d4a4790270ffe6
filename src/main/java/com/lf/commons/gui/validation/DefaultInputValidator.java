package com.lf.commons.gui.validation;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import com.lf.commons.ui.InputValidator;

/**
 * Accepts a whole number of zero or more, e.g. a count of seconds; blanks around it are allowed.
 */
public class DefaultInputValidator implements InputValidator
{
	@Override
	public boolean validate(JTextField field)
	{
		// Nine digits at most, so the value always fits in an int (at most 999,999,999).
		return field.getText().trim().matches("\\d{1,9}");
	}

	@Override
	public boolean isValid(JPasswordField field)
	{
		return validate(field);
	}
}
