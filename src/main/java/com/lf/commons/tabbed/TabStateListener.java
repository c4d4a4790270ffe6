package com.lf.commons.tabbed;

import com.lf.commons.ui.TabComponent;

import java.awt.event.MouseListener;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * When the tab changes notifies the previous and the newly selected unit.
 */
class TabStateListener implements ChangeListener
{
	final TabbedContainer owner;
	
	TabStateListener (TabbedContainer container)
	{
		this.owner = container;
	}
	
	public void stateChanged (ChangeEvent arg0)
    {
		int count = this.owner.tabbedPane.getTabCount ();
		for (int i = 0; i < count; i++)
		{
			// Tab header components are assumed to be TabComponent; any other kind makes this cast
			// throw.
			TabComponent component = (TabComponent)this.owner.tabbedPane.getTabComponentAt (i);
			if (component != null)
			{
				component.refresh ();

				// Removes every mouse listener on the pane except the tooltip manager and the
				// listeners of the named classes, which includes the popup listener added in the
				// constructor.
				MouseListener[] listeners = this.owner.tabbedPane.getMouseListeners ();
				for (MouseListener listener : listeners)
				{
					String className = listener.getClass ().getName ();
					if ((className.equals ("javax.swing.ToolTipManager") == false) &&
						(className.startsWith ("com.lf.commons.tabbed.") == false))
						this.owner.tabbedPane.removeMouseListener (listener);
				}				
			}
		}

		// The old tab gets deactivate; the new tab gets beforeShow, show and then
		// activate. Each call is guarded on its own so one failure does not skip the rest.
		if (this.owner.lastActiveTab != null)
		{
			try
			{
				this.owner.lastActiveTab.deactivate ();
			}
			catch (Exception ex)
			{
				ex.printStackTrace ();
			}
		}
			
		TabUnit tu = this.owner.getSelectedTab ();
		if (tu != null)
		{
			try
			{
				tu.beforeShow ();
			}
			catch (Exception ex)
			{
				ex.printStackTrace ();
			}

			try
			{
				tu.show ();
			}
			catch (Exception ex)
			{
				ex.printStackTrace ();
			}

			try
			{
				tu.activate ();
			}
			catch (Exception ex)
			{
				ex.printStackTrace ();
			}
		}

		// Saved even when it is null, so the next change skips the deactivate step.
		this.owner.lastActiveTab = tu;
    }
}
