/*
 * Records the selected tab's key in the container on each selection change.
 */
package com.lf.commons.tabbed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Tracks the current tab selection.
 */
class SelectionTracker implements ChangeListener 
{
	final TabbedContainer owner;
	
	SelectionTracker (TabbedContainer owner)
	{
		this.owner = owner;
	}
	
	public void stateChanged (ChangeEvent e)
	{
		String key = this.owner.getSelectedKey ();
		// A null key, when no tab is selected, keeps the prior key for storeUnit.
		if (key != null)
			this.owner.lastSelectedKey = key;
	}
}
