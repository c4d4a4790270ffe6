/*
 * Turns a DataMessage into text by writing it, gzipped and UTF-8, into a byte buffer and passing
 * the bytes to the byte[] converter from ConverterRegistry. Decode reverses this by decoding the
 * text to bytes and reading them into a fresh DataMessage. Encoding changes the message's
 * compression and encoding settings for a short time, so it holds a lock on the message while it
 * does so.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;
import com.lf.commons.data.ConverterRegistry;
import com.lf.commons.data.DataMessage;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class DataMessageConverter implements Converter {

	@Override
	public String getTypeName() {
		return DataMessage.class.getName();
	}

	@Override
	public Class getType() {
		return DataMessage.class;
	}

	@Override
	public String encode(Object object) {
		try {
			DataMessage dm = (DataMessage)object;
			// Other threads that synchronize on the same message cannot observe the temporary
			// GZIPPED/UTF-8 settings.
			synchronized(dm) {
				String comp = dm.getCompression();
				String encc = dm.getEncoding();
				String result = null;
				try {
					dm.setCompression("GZIPPED");
					dm.setEncoding("UTF-8");
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					dm.write(baos);
					result = ConverterRegistry.getConverter(byte[].class).encode(baos.toByteArray());
					baos.close();
				} catch(Exception e) {
				} finally {
					// restore the message's original settings
					if(comp != null) {
						dm.setCompression(comp);
					}
					if(encc != null) {
						try {
							dm.setEncoding(encc);
						} catch(Exception e) {
						}
					}
				}
				// result stays null when writing or byte encoding threw, so control falls through
				// to the IllegalArgumentException.
				if(result != null) return result;
			}
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			byte[] bytes = (byte[])ConverterRegistry.getConverter(byte[].class).decode(string);
			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
			DataMessage dm = new DataMessage();
			dm.read(bais);
			bais.close();
			return dm;
		} catch(Exception e) {
			e.printStackTrace();
		}
		throw new IllegalArgumentException();
	}

}
