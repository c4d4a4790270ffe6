package com.lf.commons.gui;

import com.lf.commons.status.IconKeys;

import java.awt.Component;

/**
 * A component that a host embeds in its status area and refreshes from outside.
 */
public interface StatusComponent
{
	/** @return The component to embed */
	Component getComponent();

	/** @param iconKeys The icons to show */
	void addIcons(IconKeys iconKeys);

	/** @param iconKeys The icons to stop showing */
	void removeIcons(IconKeys iconKeys);

	/** Brings the component up to date */
	void refresh();
}
