/*
 * Converts a java.sql.Date to its yyyy-mm-dd text and back with Date.valueOf. Text in any other
 * shape, null, or an object that is not a SQL date raises IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

import java.sql.Date;

public class SqlDateConverter implements Converter {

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
			return ((Date)object).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			return Date.valueOf(string);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
