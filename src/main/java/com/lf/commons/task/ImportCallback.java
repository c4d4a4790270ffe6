package com.lf.commons.task;

/**
 * Called when a task has finished.
 */
public interface ImportCallback
{
	/** @param result The result of the finished task */
	void onFinished(ImportResult result);
}
