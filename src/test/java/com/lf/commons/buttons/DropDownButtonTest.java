/*
 * Checks a drop-down button that is split into a main area and a right-hand arrow strip. Releasing
 * the mouse over the strip opens a popup of its items, and picking an enabled item runs the
 * button's action listeners with that item's command. The picked command then stays the button's
 * action command for later clicks on the main area. Each step runs on the event thread inside a
 * shown frame.
 */
package com.lf.commons.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DropDownButtonTest
{
	/**
	 * Sends a button-1 release at (x, 5) and returns the first element of the menu selection path,
	 * which is the popup the release opened; it throws if no popup opened.
	 */
	private static JPopupMenu release(DropDownButton button, int x)
	{
		button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, x, 5, 1, false, MouseEvent.BUTTON1));
		return (JPopupMenu)MenuSelectionManager.defaultManager().getSelectedPath()[0];
	}

	@Test
	void popupShowsItemsAndSelectionRunsTheListeners() throws Exception
	{
		DropDownButton button = new DropDownButton("Run");
		assertEquals("Run", button.getText().trim());
		List<String> commands = new ArrayList<String>();
		button.addActionListener(e -> commands.add(e.getActionCommand()));
		button.addItem(new DropDownItem("Copy", null, "copy", null, null));
		button.addItem(DropDownItem.SEPARATOR);
		// The predicate receives "locked", so it yields false and "Move" is expected to be
		// disabled.
		button.addItem(new DropDownItem("Move", null, "move", data -> !"locked".equals(data), "locked"));
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			// At 120 pixels wide, x = 115 falls in the arrow strip and x = 10 falls left of it.
			button.setPreferredSize(new Dimension(120, 25));
			frame.add(button);
			frame.pack();
			frame.setVisible(true);
		});
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				JPopupMenu popup = release(button, 115);
				assertEquals(3, popup.getComponentCount());
				assertInstanceOf(JPopupMenu.Separator.class, popup.getComponent(1));
				assertTrue(popup.getComponent(0).isEnabled());
				assertFalse(popup.getComponent(2).isEnabled(), "condition not met");
				((JMenuItem)popup.getComponent(0)).doClick(0);
				popup.setVisible(false);
			});
			// The empty task lets events queued by the click run before the listener list is read.
			SwingUtilities.invokeAndWait(() -> { });
			assertEquals(List.of("copy"), commands);
			assertEquals("copy", button.getActionCommand());
			SwingUtilities.invokeAndWait(() -> {
				// A click left of the arrow strip runs the listeners with the selected command.
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 10, 5, 1, false, MouseEvent.BUTTON1));
				JPopupMenu popup = release(button, 115);
				// The popup marks the current command's item by wrapping its label in HTML
				// italics.
				assertEquals("<html><i>Copy</i></html>", ((JMenuItem)popup.getComponent(0)).getText());
				popup.setVisible(false);
			});
			assertEquals(List.of("copy", "copy"), commands);
			SwingUtilities.invokeAndWait(() -> {
				// A disabled button neither runs the listeners nor opens its popup.
				button.setEnabled(false);
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 10, 5, 1, false, MouseEvent.BUTTON1));
				button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 115, 5, 1, false, MouseEvent.BUTTON1));
				// An empty selection path means no popup was opened.
				assertEquals(0, MenuSelectionManager.defaultManager().getSelectedPath().length);
			});
			assertEquals(List.of("copy", "copy"), commands);
		}
		finally
		{
			// Disposing in finally keeps the window from outliving a failed assertion.
			SwingUtilities.invokeAndWait(frame::dispose);
		}
	}
}
