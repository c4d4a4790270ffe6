package com.lf.commons.buttons;

import com.lf.commons.conditions.Condition;

import javax.swing.ImageIcon;

/**
 * An entry of a {@link DropDownButton}'s popup: text, icon, the action command it selects, and an
 * optional condition that decides (on the condition data) whether the entry is enabled.
 */
public class DropDownItem
{
	/** Added as an item, it shows as a separator line (compared by identity) */
	public static final DropDownItem SEPARATOR = new DropDownItem(null, null, null, null, null);

	private final String text;
	private final ImageIcon icon;
	private final String actionCommand;
	private final Condition condition;
	/** The data the condition is tested on */
	final Object conditionData;

	/**
	 * @param text The text of the menu entry
	 * @param icon The icon, or <code>null</code>
	 * @param actionCommand The command set on the button when the entry is selected
	 * @param condition The condition that enables the entry, or <code>null</code> for always enabled
	 * @param conditionData The data handed to the condition
	 */
	public DropDownItem(String text, ImageIcon icon, String actionCommand, Condition condition, Object conditionData)
	{
		// Any field may be null. SEPARATOR is built with nulls and is told apart only by identity,
		// so an item with the same null values is an ordinary entry.
		this.text = text;
		this.icon = icon;
		this.actionCommand = actionCommand;
		this.condition = condition;
		// Package-visible and read directly within the package; it has no getter.
		this.conditionData = conditionData;
	}

	/** @return The text of the menu entry */
	public String getText()
	{
		return text;
	}

	/** @return The icon, or <code>null</code> */
	public ImageIcon getIcon()
	{
		return icon;
	}

	/** @return The command this entry selects */
	public String getActionCommand()
	{
		return actionCommand;
	}

	/** @return The condition that enables the entry, or <code>null</code> */
	public Condition getCondition()
	{
		return condition;
	}
}
