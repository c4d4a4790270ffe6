/*
 * Defers populateConnectAs: the panel posts this through invokeLater, and run then calls the
 * method again on the event thread.
 */
package com.lf.commons.database.ui;

class ConnectAsLoader implements Runnable
{
	ConnectAsLoader(DatabaseConnectionPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		this.panel.populateConnectAs();
	}

	final DatabaseConnectionPanel panel;
}
