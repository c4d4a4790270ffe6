package com.lf.commons.ui;

import java.awt.Component;

/**
 * Holds the component that gets the focus token of its window: creating the holder moves the
 * keyboard focus to the component, e.g. to the Close button of a dialog just shown.
 */
public class TokenHolder
{
	/** The component holding the focus */
	protected final Component component;

	/**
	 * Moves the focus to the component within its window.
	 * @param component The component
	 */
	public TokenHolder(Component component)
	{
		this.component = component;
		// Has no effect while the component is not showing or not focusable, so create the holder
		// after the window is shown.
		component.requestFocusInWindow();
	}
}
