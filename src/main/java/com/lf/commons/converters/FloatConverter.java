/*
 * Converts a Float to text using Float.toString and back using Float.parseFloat. A non-Float, a
 * null value or an unparsable string each end in an IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

public class FloatConverter implements Converter {

	@Override
	public String getTypeName() {
		return Float.class.getName();
	}
	
	@Override
	public Class getType() {
		return Float.class;
	}

	@Override
	public String encode(Object object) {
		try {
			return ((Float)object).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			return Float.parseFloat(string);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
