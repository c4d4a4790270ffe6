package com.lf.commons.db.update;

/**
 * Actions run before or after the version updates: a <code>pre_action</code> or
 * <code>post_action</code> element of the update descriptor.
 */
public class PrePostAction
{
	private final String description;
	/**
	 * A mixed array of SqlGroup and TaskGroup; callers tell them apart by type and run them in
	 * array order.
	 */
	private final Object[] actions;

	/**
	 * @param description The description
	 * @param actions The {@link SqlGroup}s and {@link TaskGroup}s, in order
	 */
	public PrePostAction(String description, Object[] actions)
	{
		this.description = description;
		this.actions = actions;
	}

	/** @return The description */
	public String getDescription()
	{
		return description;
	}

	/** @return The {@link SqlGroup}s and {@link TaskGroup}s, in order */
	public Object[] getActions()
	{
		return actions;
	}
}
