package com.lf.commons.vfs.browser;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Goes to the path typed into a session tab's path field when Enter is pressed, as the Go button
 * does.
 */
class PathKeyListener extends KeyAdapter
{
	final VFSSessionTab session;

	PathKeyListener(VFSSessionTab session)
	{
		this.session = session;
	}

	@Override
	public void keyPressed(KeyEvent ev)
	{
		// Only an active tab reacts. Enter is passed to the event handler as the Go button's own
		// action, with the button as source.
		if(ev.getKeyCode() == KeyEvent.VK_ENTER && this.session.isActive())
			this.session.eventHandler.actionPerformed(new ActionEvent(this.session.buttonGo_I18N, ActionEvent.ACTION_PERFORMED, this.session.buttonGo_I18N.getActionCommand()));
	}
}
