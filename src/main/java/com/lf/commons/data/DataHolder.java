package com.lf.commons.data;

import com.lf.commons.validation.Validator;

/**
 * The holder of the data a connection list is checked against: a
 * <code>ClientComboBox</code> strikes through every connection the holder does not allow.
 * The caller supplies it.
 */
public interface DataHolder extends Validator
{
}
