/*
 * Converts a java.sql.Time to hh:mm:ss text and back with Time.valueOf. Any other format, null, or
 * an object of another type ends in an IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

import java.sql.Time;

public class SqlTimeConverter implements Converter {

	@Override
	public String getTypeName() {
		return Time.class.getName();
	}

	@Override
	public Class getType() {
		return Time.class;
	}

	@Override
	public String encode(Object object) {
		try {
			return ((Time)object).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			return Time.valueOf(string);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
