/*
 * Shows the container's popup menu where the mouse was when a press or release is the popup
 * trigger.
 */
package com.lf.commons.tabbed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PopupTriggerListener extends MouseAdapter
{
	final TabbedContainer owner;
	
	PopupTriggerListener (TabbedContainer owner)
	{
		super ();
		this.owner = owner;
	}

	public void mousePressed (MouseEvent ev)
	{
		this.showPopupIfTrigger (ev);
	}
	
	public void mouseReleased (MouseEvent ev)
	{
		this.showPopupIfTrigger (ev);
	}
	
	/**
	 * Both events are checked because platforms differ in which one triggers.
	 */
	private void showPopupIfTrigger (MouseEvent ev)
	{
		if (ev.isPopupTrigger () == false)
			return;
		
		this.owner.popupMenu.show (ev.getComponent (), ev.getX (), ev.getY ());
	}
}
