package com.lf.commons.data;

/**
 * Converts objects of one type to text and back.
 * Both directions throw {@link IllegalArgumentException} if the value can't be converted.
 */
public interface Converter
{
	/** @return The name of the converted type (its class name) */
	String getTypeName();

	/** @return The converted type */
	Class getType();

	/**
	 * @param object A value of the type
	 * @return Its text
	 */
	String encode(Object object);

	/**
	 * @param string The text of a value
	 * @return The value
	 */
	Object decode(String string);
}
