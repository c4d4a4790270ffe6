package com.lf.commons.ui.editor;

import com.lf.commons.io.EditorItem;

import java.util.Vector;

/** A named group of documents, e.g. the status snapshots or the attached files. */
public class ItemGroup
{
	private final String name;
	private final Vector<EditorItem> items = new Vector<EditorItem>();

	/**
	 * @param name The name shown as the group's title
	 * @param items The documents
	 */
	public ItemGroup(String name, EditorItem[] items)
	{
		this.name = name;
		// Copied into the vector, so later changes to the array do not reach the group; a null
		// array throws NullPointerException.
		for(EditorItem item : items) this.items.addElement(item);
	}

	/** @return The name */
	public String getName()
	{
		return name;
	}

	/** @return The documents */
	public EditorItem[] getItems()
	{
		// A new array on each call; changing it does not change the group.
		return items.toArray(new EditorItem[0]);
	}

	/** @param item A document added at the end */
	public void addItem(EditorItem item)
	{
		items.addElement(item);
	}
}
