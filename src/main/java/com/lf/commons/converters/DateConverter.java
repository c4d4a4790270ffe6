/*
 * Converts a java.util.Date to its milliseconds since the epoch as decimal text and back. For
 * example, the epoch itself encodes as "0". Failures, including null input, become an
 * IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

import java.util.Date;

public class DateConverter implements Converter {
	
	@Override
	public String getTypeName() {
		return Date.class.getName();
	}

	@Override
	public Class getType() {
		return Date.class;
	}

	@Override
	public String encode(Object object) {
		try {
			return Long.valueOf(((Date)object).getTime()).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			return new Date(Long.parseLong(string));
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
