package com.lf.commons.ui.collapsible;

/**
 * Told when a {@link CollapsiblePanel} expands, collapses or changes its size.
 */
public interface CollapsibleListener
{
	/** @param panel The panel that shows its content now */
	void onExpanded(CollapsiblePanel panel);

	/** @param panel The panel that hides its content now */
	void onCollapsed(CollapsiblePanel panel);

	/** @param panel The panel whose size changed */
	void onResized(CollapsiblePanel panel);
}
