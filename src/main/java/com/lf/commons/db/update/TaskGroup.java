package com.lf.commons.db.update;

/**
 * A group of update tasks: a <code>taskgroup</code> element of the update descriptor.
 */
public class TaskGroup
{
	private final String description;
	private final boolean required;
	/**
	 * Stored as given, not copied, so later changes to the array show here. It keeps the order of
	 * the descriptor, which is the order the tasks are meant to run in.
	 */
	private final TaskItem[] tasks;

	/**
	 * @param description The description
	 * @param required Whether all tasks must be done (<code>required="yes"</code>)
	 * @param tasks The tasks, in order
	 */
	public TaskGroup(String description, boolean required, TaskItem[] tasks)
	{
		this.description = description;
		this.required = required;
		this.tasks = tasks;
	}

	/** @return The description */
	public String getDescription()
	{
		return description;
	}

	/** @return Whether all tasks must be done */
	public boolean isRequired()
	{
		return required;
	}

	/** @return The tasks, in order */
	public TaskItem[] getTasks()
	{
		return tasks;
	}
}
