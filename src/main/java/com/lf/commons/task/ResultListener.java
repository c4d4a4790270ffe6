package com.lf.commons.task;

/**
 * Listens for the end of a task.
 */
public interface ResultListener
{
	/** @param result The result of the task that has ended */
	void resultChanged(ImportResult result);
}
