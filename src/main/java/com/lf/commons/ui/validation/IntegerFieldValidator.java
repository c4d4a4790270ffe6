package com.lf.commons.ui.validation;

import com.lf.commons.ui.FieldValidator;

import javax.swing.JTextField;

/**
 * Accepts a whole number (an int); blanks around it are allowed.
 */
public class IntegerFieldValidator implements FieldValidator
{
	@Override
	public boolean isValid(JTextField field)
	{
		try
		{
			// Empty text and numbers outside the int range fail to parse and count as invalid.
			Integer.parseInt(field.getText().trim());
			return true;
		}
		catch(NumberFormatException ex)
		{
			return false;
		}
	}
}
