package com.lf.commons.vfs.browser;

import javax.swing.SwingUtilities;

/**
 * Waits off the event dispatch thread until a session tab has listed the folder it loads, then
 * lets a {@link ShowFileTask} select the file on the event dispatch thread.
 */
class ShowFileRunner implements Runnable
{
	final VFSSessionTab session;
	final ShowFileTask task;

	ShowFileRunner(VFSSessionTab session, ShowFileTask task)
	{
		this.session = session;
		this.task = task;
	}

	@Override
	public void run()
	{
		try
		{
			// the folder load is followed by the table listing (searching), so both are waited for
			do Thread.sleep(50);
			while(this.session.busy || this.session.searching);
			// After an interrupt the task is never posted.
			SwingUtilities.invokeLater(this.task);
		}
		catch(InterruptedException exc)
		{
			// not shown
		}
	}
}
