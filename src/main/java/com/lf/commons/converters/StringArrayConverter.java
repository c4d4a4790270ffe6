/*
 * Packs a String array into a gzipped UTF-8 DataMessage and encodes it with the registered
 * DataMessage converter. The message holds a COUNT entry plus one FIELD_n entry per element,
 * numbered from 1. Decode reads COUNT and collects FIELD_1 through FIELD_COUNT back into an array.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;
import com.lf.commons.data.ConverterRegistry;
import com.lf.commons.data.DataMessage;

public class StringArrayConverter implements Converter {

	@Override
	public String getTypeName() {
		return String[].class.getName();
	}

	@Override
	public Class getType() {
		return String[].class;
	}

	@Override
	public String encode(Object object) {
		try {
			DataMessage payload = new DataMessage();
			payload.setCompression("GZIPPED");
			payload.setEncoding("UTF-8");
			String[] values = (String[])object;
			payload.put("COUNT", values.length);
			for(int i = 0; i < values.length; i++) {
				// For example, {"a","b"} is stored as COUNT=2, FIELD_1="a" and FIELD_2="b".
				payload.put("FIELD_"+(i+1), values[i]);
			}
			return ConverterRegistry.getConverter(DataMessage.class).encode(payload);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			DataMessage payload = (DataMessage)ConverterRegistry.getConverter(DataMessage.class).decode(string);
			// An empty array round-trips as COUNT=0 with no FIELD entries, and decodes to a
			// zero-length array.
			int count = payload.getInt("COUNT");
			String[] values = new String[count];
			for(int i = 1; i <= count; i++) {
				values[i-1] = (String)payload.get("FIELD_"+i, String.class);
			}
			return values;
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
