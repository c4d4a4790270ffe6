/*
 * Handles the menu entries built by EditorActions.addEditorMenus, whose action command is either
 * an editor class name alone or that name plus ':' and an item class name. The editor part picks
 * one of four branches and the item array to scan: the image items for SaveEditorPanel, the
 * general items for the rest. Each matching item gets a new editor, which is used only if it
 * supports the item. The editor then takes the interactive flag and a file filter from
 * EditorActions.findEditorForItem, and is queued on the host window as an EditorTask.
 */
package com.lf.commons.editor.actions;

import com.lf.commons.app.window.EditorWindow;
import com.lf.commons.app.window.EditorTask;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.io.EditorItem;
import com.lf.commons.io.FileExtensionFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * {@link ActionListener} to handle the event a menu item has been selected. 
 */
final class MenuActionListener implements ActionListener
{
	/** The parent items */
	final EditorItem[] items;
	/** Flag handed on to the editors */
	final boolean interactive;
	/** Host component */
	final EditorWindow host;
	/** The associated Notifications panel */
	final SplitPanel context;
	/** The parent image items */
	final EditorItem[] imageItems;
	
	/**
	 * Constructor to borrow references to local variables 
	 */
	MenuActionListener(
		EditorItem[] items, boolean interactive, EditorWindow host, SplitPanel context, EditorItem[] imageItems)
	{
		// Keeps the same arrays, window and panel it was given; nothing here copies them.
		super();
		// set local references 
		this.items = items;
		this.interactive = interactive;
		this.host = host;
		this.context = context;
		this.imageItems = imageItems;
	}
	
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) 
	{
		String[] actionCommand = e.getActionCommand().split(":");
		// "TextEditor:FileDocument" yields name "FileDocument", so only that item is opened; a
		// bare "TextEditor" (the all entry) yields null, so every supported item is tried; a
		// command with a second ':' also yields null.
		String name = actionCommand.length == 2 ? actionCommand[1] : null;
		// the editor class names serve as action commands
		if (actionCommand[0].equals(TextEditor.class.getSimpleName())) 
		{
			// An item is opened only if its name equals the class name placed in the command; an
			// item with a null name opens only from the all entry.
			for (EditorItem nextItem : items) 
			{
				// only display the particular item here
				if (name == null
						? true
						: nextItem.getName() == null
						? false
						: nextItem.getName().equals(name)
				)
				{
					try 
					{
						TextEditor editor = new TextEditor();
						if (editor.supports(nextItem))
						{
							// Here the interactive flag controls modality; the SaveEditorPanel
							// branch instead inverts it into read-only.
							editor.setModal(interactive);
							FileExtensionFilter filter = EditorActions.findEditorForItem(nextItem);
							// Null when no configured filter accepts the item's file or file
							// object; the editor then keeps its own filters.
							if (filter != null)
							{
								editor.setFileFilters(new FileExtensionFilter[] {filter}, filter);
							}
							host.addTask(
								new EditorTask(nextItem, editor, true, context)
							);
						}
					}
					catch (Exception ex)
					{
						// A failure is printed and the loop goes on, so one bad item doesn't stop
						// the remaining ones.
						ex.printStackTrace();
					}
				}
			}
		} 
		else if (actionCommand[0].equals(SaveEditorPanel.class.getSimpleName())) 
		{
			for (EditorItem nextItem : imageItems) 
			{
				// only display the particular item here
				if (name == null
						? true
						: nextItem.getName() == null
						? false
						: nextItem.getName().equals(name)
				)
				{
					try 
					{
						SaveEditorPanel editor = new SaveEditorPanel();
						if (editor.supports(nextItem))
						{
							// With interactive false the panel opens read-only.
							editor.setReadOnly(!interactive);
							FileExtensionFilter filter = EditorActions.findEditorForItem(nextItem);
							if (filter != null)
							{
								editor.setFileFilters(new FileExtensionFilter[] {filter}, filter);
							}
							host.addTask(
								new EditorTask(nextItem, editor, true, context)
							);
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		} 
		else if (actionCommand[0].equals(ArchiveEditor.class.getSimpleName())) 
		{
			for (EditorItem nextItem : items) 
			{
				// only display the particular item here
				if (name == null
						? true
						: nextItem.getName() == null
						? false
						: nextItem.getName().equals(name)
				)
				{
					try 
					{
						ArchiveEditor editor = new ArchiveEditor();
						if (editor.supports(nextItem))
						{
							editor.setModal(interactive);
							FileExtensionFilter filter = EditorActions.findEditorForItem(nextItem);
							if (filter != null)
							{
								editor.setFileFilters(new FileExtensionFilter[] {filter}, filter);
							}
							host.addTask(
								new EditorTask(nextItem, editor, true, context)
							);
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		} 
		else if (actionCommand[0].equals(KeystoreEditor.class.getSimpleName())) 
		{
			for (EditorItem nextItem : items) 
			{
				// only display the particular item here
				if (name == null
						? true
						: nextItem.getName() == null
						? false
						: nextItem.getName().equals(name)
				)
				{
					try 
					{
						KeystoreEditor editor = new KeystoreEditor();
						if (editor.supports(nextItem))
						{
							editor.setModal(interactive);
							FileExtensionFilter filter = EditorActions.findEditorForItem(nextItem);
							if (filter != null)
							{
								editor.setFileFilters(new FileExtensionFilter[] {filter}, filter);
							}
							host.addTask(
								new EditorTask(nextItem, editor, true, context)
							);
						}
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
				}
			}
		}
		// re-open the host window if it is not showing
		if (!host.isShowing() && host.hasTasks())
		{
			// Shown only when the host has tasks, so a selection that queued nothing leaves a
			// hidden host hidden.
			host.getWindowContext().showWindow(host);
		}
	}
}
