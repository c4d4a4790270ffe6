/*
 * Fixed eight-color palettes for buttons, held in public final fields that button UIs read
 * directly; copyValues lists the themes and byName looks one up.
 */
package com.lf.commons.buttons;

import com.lf.commons.ui.ComponentUtils;

import java.awt.Color;

/**
 * Enum ButtonTheme
 * 
 */
public enum ButtonTheme {
	
	LIGHT(Color.WHITE, new Color(150,150,150), new Color(210,210,210), Color.WHITE, Color.BLACK, Color.WHITE, Color.BLACK, Color.PINK),
	
	GREY(new Color(180, 180, 180), new Color(150, 150, 150), new Color(210, 210, 210), new Color(180, 180, 180), Color.BLACK, Color.WHITE, Color.BLACK, Color.PINK),

	/**
	 * RED, GREEN and BLUE take their border and highlight as darker and brighter shades of one
	 * ComponentUtils base color.
	 */
	RED(ComponentUtils.RED, ComponentUtils.RED.darker(), ComponentUtils.RED.brighter(), Color.LIGHT_GRAY, Color.BLACK, Color.WHITE, Color.BLACK, Color.PINK),

	GREEN(ComponentUtils.GREEN, ComponentUtils.GREEN.darker(), ComponentUtils.GREEN.brighter(), Color.LIGHT_GRAY, Color.BLACK, Color.WHITE, Color.BLACK, Color.PINK),

	BLUE(ComponentUtils.BLUE, ComponentUtils.BLUE.darker(), ComponentUtils.BLUE.brighter(), Color.LIGHT_GRAY, Color.BLACK, Color.WHITE, Color.BLACK, Color.PINK),
	
	/**
	 * CONTRAST is the only theme with a black border and highlight and a white disabled color.
	 */
	CONTRAST(Color.WHITE, Color.BLACK, Color.BLACK, Color.LIGHT_GRAY, Color.BLACK, Color.WHITE, Color.WHITE, Color.PINK);
	
	public final Color background;
	
	public final Color border;
	
	public final Color highlight;
	
	public final Color shadow;
	
	public final Color foreground;
	
	public final Color rollover;
	
	public final Color disabled;
	
	public final Color focus;
	
	/**
	 * Clones the array from values(), so callers may reorder or overwrite the result without
	 * touching any other lookup.
	 */
	public static ButtonTheme[] copyValues() {
		return values().clone();
	}

	/**
	 * Matches the exact constant name, case included; an unknown name throws
	 * IllegalArgumentException.
	 */
	public static ButtonTheme byName(String name) {
		return Enum.valueOf(ButtonTheme.class, name);
	}

	ButtonTheme(Color background, Color border, Color highlight, Color shadow, Color foreground, Color rollover, Color disabled,
			Color focus) {
		this.background = background;
		this.border = border;
		this.highlight = highlight;
		this.shadow = shadow;
		this.foreground = foreground;
		this.rollover = rollover;
		this.disabled = disabled;
		this.focus = focus;
	}
}
