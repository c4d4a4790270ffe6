/*
 * Converts a java.sql.Timestamp to JDBC escape text, yyyy-mm-dd hh:mm:ss with optional fractional
 * seconds, and back via Timestamp.valueOf. Any other format, null or a non-Timestamp raises
 * IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

import java.sql.Timestamp;

public class TimestampConverter implements Converter {

	@Override
	public String getTypeName() {
		return Timestamp.class.getName();
	}

	@Override
	public Class getType() {
		return Timestamp.class;
	}

	@Override
	public String encode(Object object) {
		try {
			return ((Timestamp)object).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			return Timestamp.valueOf(string);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
