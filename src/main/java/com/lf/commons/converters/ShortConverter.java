/*
 * Converts a Short to decimal text and back with Short.parseShort, which rejects values outside
 * -32768 to 32767. For example, "40000" raises IllegalArgumentException, as do null and non-Short
 * input.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

public class ShortConverter implements Converter {

	@Override
	public String getTypeName() {
		return Short.class.getName();
	}

	@Override
	public Class getType() {
		return Short.class;
	}

	@Override
	public String encode(Object object) {
		try {
			return ((Short)object).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			return Short.parseShort(string);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
