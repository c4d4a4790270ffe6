package com.lf.commons.tasks;

import com.lf.commons.task.ImportResult;

/**
 * Listens for the end of a task.
 */
public interface TaskListener
{
	/** @param result The result of the task that has ended */
	void taskFinished(ImportResult result);
}
