package com.lf.commons.ui;

import javax.swing.AbstractButton;

/**
 * An entry of the host's menus, named as a {@link Window} asks for it in
 * {@link Window#getMenuNames()}, with the buttons (menu item, tool bar button) that show it.
 */
public class MenuItem
{
	private final String name;
	private final AbstractButton[] buttons;

	/**
	 * @param name The name
	 * @param buttons The buttons that show the entry
	 */
	public MenuItem(String name, AbstractButton... buttons)
	{
		this.name = name;
		// The array is kept as given, not copied; findButtons hands out this same array.
		this.buttons = buttons;
	}

	/** @return The name */
	public String getName()
	{
		return name;
	}

	/** Same as {@link #getName()} */
	public String getActionName() { return getName(); }

	/** @param enabled Whether the entry's buttons are enabled */
	public void setEnabled(boolean enabled)
	{
		for(AbstractButton button : buttons) button.setEnabled(enabled);
	}

	/** Same as {@link #setEnabled(boolean)} */
	public void setActive(boolean active) { setEnabled(active); }

	/**
	 * @param items The entries, may be <code>null</code>
	 * @param name A name
	 * @return The first entry with the name, <code>null</code> if there is none
	 */
	public static MenuItem find(MenuItem[] items, String name)
	{
		// A null array counts as empty. Names match with equals, and on duplicate names the first
		// entry wins. An entry with a null name throws NullPointerException.
		for(int i = 0; items != null && i < items.length; i++) {
			if(items[i].name.equals(name)) return items[i];
		}
		return null;
	}

	/** Same as {@link #find(MenuItem[], String)} */
	public static MenuItem findByName(MenuItem[] items, String name) { return find(items, name); }

	/**
	 * @param items The entries, may be <code>null</code>
	 * @param name A name
	 * @return The buttons of the first entry with the name, <code>null</code> if there is none
	 */
	public static AbstractButton[] findButtons(MenuItem[] items, String name)
	{
		MenuItem item = find(items, name);
		// A missing name gives null, not an empty array, so callers must check.
		return item != null ? item.buttons : null;
	}
}
