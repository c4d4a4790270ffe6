package com.lf.commons.buttons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * Handles an action event of a {@link DropDownButton} on the event thread. A popup entry's selection
 * makes its command the button's current one and runs the button's listeners with it; the button's
 * own events are left alone, since its mouse handler already ran the listeners for clicks outside
 * the arrow strip.
 */
class DropDownActionTask implements Runnable
{
	private final DropDownButton button;
	private final ActionEvent event;

	/**
	 * @param button The button
	 * @param event The event of the button or of one of its popup entries
	 */
	DropDownActionTask(DropDownButton button, ActionEvent event)
	{
		this.button = button;
		this.event = event;
	}

	public void run()
	{
		// Only popup entries go on; the button's own events were already handled, and passing them
		// would run the listeners twice.
		if(!(event.getSource() instanceof JMenuItem)) return;
		String command = event.getActionCommand();
		// Set first, so listeners reading the button's command see the new selection.
		button.setActionCommand(command);
		// The button is the new source, not the menu item; time and modifiers carry over.
		ActionEvent selection = new ActionEvent(button, ActionEvent.ACTION_PERFORMED, command, event.getWhen(), event.getModifiers());
		for(Object listener : button.listeners)
		{
			((ActionListener) listener).actionPerformed(selection);
		}
	}
}
