/*
 * Checks that ChoiceDialog.getResult blocks until the user answers. It returns the position of the
 * clicked button, or -1 when the window is closed, whether it is called from a worker thread or
 * from the event thread.
 */
package com.lf.commons.status;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class ChoiceDialogTest
{
	@Test
	@Timeout(20)
	void resultIsClickedButtonOrMinusOneWhenClosed() throws Exception
	{
		// asked from a worker thread: the position of the clicked button
		ChoiceDialog dialog = ChoiceDialog.create(null);
		dialog.addButton(ChoiceDialog.RETRY);
		AbstractButton skip = dialog.addButton(ChoiceDialog.SKIP);
		dialog.addButton(ChoiceDialog.CANCEL);
		// skip was added second, so its position is 1.
		whenShown(dialog, skip::doClick);
		assertEquals(1, dialog.getResult());

		// asked on the event thread and closed by the window: -1
		ChoiceDialog closed = ChoiceDialog.create(null);
		closed.addButton(ChoiceDialog.YES);
		whenShown(closed, () -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		int[] result = {0};
		// Here getResult is called on the event thread, and the array lets the lambda hand the
		// value back.
		SwingUtilities.invokeAndWait(() -> result[0] = closed.getResult());
		assertEquals(-1, result[0]);
	}

	private static void whenShown(JDialog dialog, Runnable action)
	{
		// The action needs its own thread because getResult blocks the caller until the dialog is
		// answered; the thread polls every 20 ms and then queues the action on the event thread.
		new Thread(() -> {
			while(!dialog.isShowing()) {
				try {
					Thread.sleep(20);
				} catch(InterruptedException e) {
					return;
				}
			}
			SwingUtilities.invokeLater(action);
		}).start();
	}
}
