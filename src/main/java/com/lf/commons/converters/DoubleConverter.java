/*
 * Converts a Double to text with Double.toString and back with Double.parseDouble, so NaN and
 * Infinity round-trip. A null, a non-Double or an unparsable string raises
 * IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

public class DoubleConverter implements Converter {

	@Override
	public String getTypeName() {
		return Double.class.getName();
	}
	
	@Override
	public Class getType() {
		return Double.class;
	}
	
	@Override
	public String encode(Object object) {
		try {
			return ((Double)object).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}
	
	@Override
	public Object decode(String string) {
		try {
			return Double.parseDouble(string);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
