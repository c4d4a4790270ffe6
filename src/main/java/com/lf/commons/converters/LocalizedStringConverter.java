/*
 * Converts a LocaleCatalog to text with its toString and back with LocaleCatalog.fromString, so a
 * round trip works only if fromString accepts what toString produces. Any failure becomes an
 * IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;
import com.lf.commons.i18n.LocaleCatalog;

public class LocalizedStringConverter implements Converter {

	@Override
	public String getTypeName() {
		return LocaleCatalog.class.getName();
	}

	@Override
	public Class getType() {
		return LocaleCatalog.class;
	}

	@Override
	public String encode(Object object) {
		try {
			return ((LocaleCatalog)object).toString();
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

	@Override
	public Object decode(String string) { 
		try {
			return LocaleCatalog.fromString(string);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}

}
