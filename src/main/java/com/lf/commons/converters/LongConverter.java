/*
 * Converts a Long to decimal text and back with Long.parseLong. Null input, a non-Long object, or
 * text that is non-numeric or beyond the long range raises IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

public class LongConverter implements Converter {

	@Override
	public String getTypeName() {
		return Long.class.getName();
	}

	@Override
	public Class getType() {
		return Long.class;
	}

	@Override
	public String encode(Object object) {
		try {
			return ((Long)object).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			return Long.parseLong(string);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
