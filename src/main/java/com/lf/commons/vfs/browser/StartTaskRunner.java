package com.lf.commons.vfs.browser;

/**
 * Starts a thread of a session tab from the event dispatch thread, after the events queued before.
 */
class StartTaskRunner implements Runnable
{
	final VFSSessionTab session;
	final Thread thread;

	StartTaskRunner(VFSSessionTab session, Thread thread)
	{
		this.session = session;
		this.thread = thread;
	}

	@Override
	public void run()
	{
		// A Thread can be started only once, so this runner may run only once.
		this.thread.start();
	}
}
