package com.lf.commons.ui.editor;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * Shows the components of an {@link ItemGroup} under the group's title; collapsed, only the title
 * is left.
 */
@SuppressWarnings("serial")
public class GroupScrollPane extends JScrollPane
{
	private final ItemGroup group;

	/**
	 * @param group The group
	 * @param view The component that shows the group's documents
	 */
	public GroupScrollPane(ItemGroup group, Component view)
	{
		// No horizontal bar, so a view wider than the pane is cut off.
		super(view, VERTICAL_SCROLLBAR_AS_NEEDED, HORIZONTAL_SCROLLBAR_NEVER);
		this.group = group;
		setBorder(BorderFactory.createTitledBorder(group.getName()));
	}

	/** @return The group */
	public ItemGroup getGroup()
	{
		return group;
	}

	/** @param expanded Whether the group's documents are shown */
	public void setExpanded(boolean expanded)
	{
		getViewport().setVisible(expanded);
		revalidate();
	}

	/** @return Whether the group's documents are shown */
	public boolean isExpanded()
	{
		// The state lives only in the viewport's visibility.
		return getViewport().isVisible();
	}

	/** @return The size of the documents' view, of the title alone when collapsed */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		// Collapsed, only the border is left; e.g. a titled border with insets 20 and 2 gives a
		// height of 22.
		if(!isExpanded()) size.height = getInsets().top + getInsets().bottom;
		return size;
	}

	/** @return As wide as can be, as high as preferred */
	@Override
	public Dimension getMaximumSize()
	{
		// A box layout can then stretch the pane across but never taller than preferred.
		return new Dimension(Integer.MAX_VALUE, getPreferredSize().height);
	}
}
