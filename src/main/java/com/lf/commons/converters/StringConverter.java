/*
 * Passes strings through unchanged in both directions. Encode casts, so a non-String raises
 * IllegalArgumentException, while decode rejects only null.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

public class StringConverter implements Converter {

	@Override
	public String getTypeName() {
		return String.class.getName();
	}

	@Override
	public Class getType() {
		return String.class;
	}

	@Override
	public String encode(Object object) {
		try {
			return (String)object;
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			if(string != null) {
				return string;
			}
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
