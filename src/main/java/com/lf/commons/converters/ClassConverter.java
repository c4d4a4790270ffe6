/*
 * Converts a Class to text as its fully qualified name and resolves such names back through
 * DataMessage.classForName; a null or unknown name, or an object that is not a Class, ends in an
 * IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;
import com.lf.commons.data.DataMessage;

public class ClassConverter implements Converter {

	@Override
	public String getTypeName() {
		return Class.class.getName();
	}

	@Override
	public Class getType() {
		return Class.class;
	}

	@Override
	public String encode(Object object) {
		try {
			return ((Class)object).getName();
		} catch(Exception e) {
			throw new IllegalArgumentException();
		}
	}

	@Override
	public Object decode(String string) { 
		try {
			if(string == null) {
				throw new IllegalArgumentException();
			}
			return(DataMessage.classForName(string));
		} catch(Exception e) {
			throw new IllegalArgumentException();
		}
	}
	
}
