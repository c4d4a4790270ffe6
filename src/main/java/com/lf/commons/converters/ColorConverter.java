/*
 * Converts a Color to its packed ARGB integer written as decimal text, and parses that number
 * back; a cast, null or parse failure becomes an IllegalArgumentException.
 */
package com.lf.commons.converters;

import com.lf.commons.data.Converter;

import java.awt.Color;

public class ColorConverter implements Converter {

	@Override
	public String getTypeName() {
		return Color.class.getName();
	}
	
	@Override
	public Class getType() {
		return Color.class;
	}
	
	@Override
	public String encode(Object object) {
		try {
			// getRGB puts alpha in the top byte, so opaque colors give negative numbers: opaque
			// red is 0xFFFF0000, which is -65536.
			return Integer.toString(((Color)object).getRGB());
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}
	
	@Override
	public Object decode(String string) {
		try {
			// The hasalpha flag keeps the alpha bits, so decoded colors keep their
			// transparency.
			return new Color(Integer.parseInt(string), true);
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}
	
}
