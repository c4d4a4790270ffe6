package com.lf.commons.swing;

import com.lf.commons.ui.ValueProvider;

/**
 * A {@link ValueProvider} that keeps its value; subclasses turn it into text.
 */
public abstract class TextProvider implements ValueProvider
{
	/**
	 * volatile, so a value set on one thread is seen by others without locking.
	 */
	private volatile Object value;

	@Override
	public void setValue(Object value)
	{
		this.value = value;
	}

	@Override
	public Object getValue()
	{
		return value;
	}
}
