/*
 * Converts an Integer to decimal text and back with Integer.parseInt. Values outside the int
 * range, such as "2147483648", non-numeric text, null or a non-Integer raise
 * IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

public class IntegerConverter implements Converter {

	@Override
	public String getTypeName() {
		return Integer.class.getName();
	}
	
	@Override
	public Class getType() {
		return Integer.class;
	}
	
	@Override
	public String encode(Object object) {
		try {
			return ((Integer)object).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}
	
	@Override
	public Object decode(String string) {
		try {
			return Integer.parseInt(string);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
