package com.lf.commons.dialog;

import java.awt.Component;

/**
 * Adapts a component that a dialog creates before the dialog is shown, e.g. the approve text of a file chooser.
 */
public interface ComponentCustomizer
{
	/** @param component The component */
	void applySearchText(Component component);
}
