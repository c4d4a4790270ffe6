/*
 * Keeps the log panel's title in step with its state, setting the localized EXPANDED or COLLAPSED
 * text on the owner's collapsible panel each time it opens or closes, while a resize changes
 * nothing.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.collapsible.CollapsibleListener;
import com.lf.commons.ui.collapsible.CollapsiblePanel;

class CollapsibleStateListener implements CollapsibleListener
{
	/**
	 * Panel whose title label is rewritten on each state change.
	 */
	final CollapsibleLogPanel owner;

	CollapsibleStateListener(CollapsibleLogPanel owner)
	{
		this.owner = owner;
	}

	@Override
	public void onExpanded(CollapsiblePanel p)
	{
		String title = Messages.get(CollapsibleLogPanel.class, "EXPANDED");
		owner.collapsiblePanel.getTitleLabel().setText(title);
	}

	@Override
	public void onCollapsed(CollapsiblePanel p)
	{
		String title = Messages.get(CollapsibleLogPanel.class, "COLLAPSED");
		owner.collapsiblePanel.getTitleLabel().setText(title);
	}

	@Override
	public void onResized(CollapsiblePanel p)
	{
		// Do nothing
	}
}
