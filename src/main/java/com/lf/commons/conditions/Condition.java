package com.lf.commons.conditions;

/**
 * A condition that decides whether something applies, e.g. whether a drop-down item is enabled.
 */
public interface Condition
{
	/**
	 * @param data The data the condition is tested on (the item's condition data, may be <code>null</code>)
	 * @return Whether the condition is met
	 */
	boolean isMet(Object data);
}
