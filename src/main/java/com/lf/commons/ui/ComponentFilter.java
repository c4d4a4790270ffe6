package com.lf.commons.ui;

import com.lf.commons.gui.ComponentTextFilter;

import java.util.Vector;

/**
 * Filters collected components by the texts they show, see {@link ComponentTextFilter}.
 */
public final class ComponentFilter
{
	/**
	 * The class holds only static aliases and is not meant to be instantiated.
	 */
	private ComponentFilter()
	{
	}

	/** Same as {@link ComponentTextFilter#filter(Vector, String)} */
	public static void exclude(Vector components, String text) { ComponentTextFilter.filter(components, text); }

	/** Same as {@link ComponentTextFilter#shrink(Vector, String)} */
	public static void release(Vector components, String text) { ComponentTextFilter.shrink(components, text); }
}
