package com.lf.commons.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.lf.commons.ui.status.StatusStyles;

class SplitPanelTest
{
	@Test
	void timedMessageClearsItselfUnlessReplaced() throws Exception
	{
		SplitPanel bar = new SplitPanel();
		SwingUtilities.invokeAndWait(() -> bar.showMessage("Saved", StatusStyles.SUCCESS, 200));
		assertEquals("Saved", bar.getMessageLabel().getText());
		assertNotNull(bar.getMessageLabel().getIcon());
		Thread.sleep(600);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(" ", bar.getMessageLabel().getText());
		assertNull(bar.getMessageLabel().getIcon());

		SwingUtilities.invokeAndWait(() -> {
			bar.showTimedMessage("Saved", StatusStyles.SUCCESS, 200);
			bar.setMessage("Reading");
		});
		Thread.sleep(600);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("Reading", bar.getMessageLabel().getText());
	}
}
