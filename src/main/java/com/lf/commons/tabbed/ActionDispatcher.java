/*
 * Maps one action event to a close operation on the owning container: menu items carry
 * closeSelectedTab, closeOtherTabs or closeAllTabs, while buttons carry the tab close command or
 * closeAllTabs. TabbedContainer.actionPerformed queues it with SwingUtilities.invokeLater, so the
 * close runs after the current event has finished.
 */
package com.lf.commons.tabbed;

import com.lf.commons.ui.TabComponent;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JMenuItem;

/**
 * Parses an ActionEvent and performs the appropriate actions. 
 */
class ActionDispatcher implements Runnable
{
	final TabbedContainer owner;
	final ActionEvent ev;
	
	ActionDispatcher (TabbedContainer owner, ActionEvent ev)
	{
		this.owner = owner;
		this.ev = ev;
	}
	
	public void run ()
	{
		Object source = this.ev.getSource ();

		if (source instanceof JMenuItem)
		{
			String actionCommand = ((JMenuItem)source).getActionCommand ();
			
			if (actionCommand.equals ("closeSelectedTab")) //$NON-NLS-1$
			{
				this.owner.closeSelectedTab ();
			}
			else if (actionCommand.equals ("closeOtherTabs")) //$NON-NLS-1$
			{
				this.owner.closeOtherTabs ();
			}
			else if (actionCommand.equals ("closeAllTabs")) //$NON-NLS-1$
			{
				this.owner.closeAllTabs ();
			}			
		}
		else if (source instanceof JButton)
		{
			String actionCommand = ((JButton)source).getActionCommand ();
			
			// Any other command, or a source that is neither kind, is ignored.
			if (actionCommand.equals (TabComponent.getCloseCommand ()))
			{
				this.owner.closeSelectedTab ();
			}
			else if (actionCommand.equals ("closeAllTabs")) //$NON-NLS-1$
			{
				this.owner.closeAllTabs ();
			}						
		}
	}
}
