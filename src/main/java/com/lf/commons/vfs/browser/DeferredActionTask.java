package com.lf.commons.vfs.browser;

/**
 * Checks the search field and the buttons of a session tab after its search options were
 * applied.
 */
class DeferredActionTask implements Runnable
{
	final DeferredActionListener listener;

	DeferredActionTask(DeferredActionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		// Without checks, the pattern is only checked as a regular expression if the on-the-fly
		// option is set.
		this.listener.owner.eventHandler.updateSearch(false);
		this.listener.owner.updateButtons();
	}
}
