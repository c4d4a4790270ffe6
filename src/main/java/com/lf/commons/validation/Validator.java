package com.lf.commons.validation;

/**
 * Decides whether a value is allowed, e.g. whether a connection may be stored under its name
 * (<code>ConnectionProperties.validate</code> asks with index -1 and the connection).
 * The caller supplies the rules.
 */
public interface Validator
{
	/**
	 * @param index The position of the value among its kind, -1 if it has none
	 * @param value The value
	 * @return Whether the value is allowed
	 */
	boolean isValid(int index, Object value);
}
