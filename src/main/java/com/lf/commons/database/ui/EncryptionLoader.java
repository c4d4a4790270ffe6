/*
 * Defers populateEncryption: the panel posts this through invokeLater, and run then calls the
 * method again on the event thread.
 */
package com.lf.commons.database.ui;

class EncryptionLoader implements Runnable
{
	EncryptionLoader(DatabaseConnectionPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public void run()
	{
		this.panel.populateEncryption();
	}

	final DatabaseConnectionPanel panel;
}
