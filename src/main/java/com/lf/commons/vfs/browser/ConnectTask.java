package com.lf.commons.vfs.browser;

import com.lf.vfslib.net.VFSConnection;

/**
 * Connects a session tab off the event dispatch thread, see
 * {@link VFSSessionTab#connectSession(VFSConnection, String, String, boolean)}.
 */
class ConnectTask implements Runnable
{
	/**
	 * The fields are final and set once, so the task can be handed to another thread after
	 * construction; run passes them unchanged to connectSession.
	 */
	final VFSSessionTab session;
	final VFSConnection connection;
	final String title;
	final String description;
	final boolean entertainment;

	ConnectTask(VFSSessionTab session, VFSConnection connection, String title, String description, boolean entertainment)
	{
		this.session = session;
		this.connection = connection;
		this.title = title;
		this.description = description;
		this.entertainment = entertainment;
	}

	@Override
	public void run()
	{
		this.session.connectSession(this.connection, this.title, this.description, this.entertainment);
	}
}
