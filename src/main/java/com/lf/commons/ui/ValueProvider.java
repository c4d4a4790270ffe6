package com.lf.commons.ui;

import java.awt.Component;

/**
 * Holds a value (e.g. the file a status line is about) and supplies a text for it, e.g. the tool
 * tip of a label ({@link ComponentUtils#installProvider(javax.swing.JComponent, ValueProvider)}).
 */
public interface ValueProvider
{
	/** @param value The value, <code>null</code> for none */
	void setValue(Object value);

	/** @return The value, <code>null</code> if none */
	Object getValue();

	/**
	 * @param component The component that shows the text
	 * @return The text for the value, <code>null</code> for none
	 */
	String getText(Component component);
}
