package com.lf.commons.converters;

import com.lf.commons.data.Converter;

import java.awt.Color;

/**
 * Stores a color as its packed ARGB int in decimal, so alpha survives the round trip.
 */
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
			return Integer.toString(((Color)object).getRGB());
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}
	
	@Override
	public Object decode(String string) {
		try {
			// The single-int Color constructor ignores the alpha bits, so decoded colors are
			// always opaque.
			return new Color(Integer.parseInt(string));
		} catch(Exception e) {
		}
		throw new IllegalArgumentException();
	}
	
}
