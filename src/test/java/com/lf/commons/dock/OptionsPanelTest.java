package com.lf.commons.dock;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.lf.commons.gui.TestDesktop;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.SplitPanel;

class OptionsPanelTest
{
	/** The host's desktop: records the components the options window tells it about. */
	static class Desktop implements TestDesktop
	{
		final SplitPanel statusBar = new SplitPanel();
		final List<Component> added = new ArrayList<>();
		@Override public SplitPanel getStatusBar() { return statusBar; }
		@Override public void addComponent(Component comp) { added.add(comp); }
	}

	/** An options panel that records the keys it was added and removed under. */
	static class Card implements DockablePanel
	{
		final JLabel label;
		String addedKey, removedKey;
		Card(String text) { label = new JLabel(text); }
		@Override public Component getComponent() { return label; }
		@Override public void onAdded(OptionsPanel owner, String key) { addedKey = key; }
		@Override public void onRemoved(OptionsPanel owner, String key) { removedKey = key; }
	}

	@Test
	@Timeout(20)
	void addsShowsAndRemovesPanels() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			Desktop desktop = new Desktop();
			OptionsPanel options = new OptionsPanel() { };
			options.attach(desktop, 0);
			JFrame frame = new JFrame();
			frame.add(options);
			frame.setSize(400, 300);
			frame.setVisible(true);
			try {
				Card first = new Card("first"), second = new Card("second");
				assertEquals("1", options.addPanel(first));
				assertEquals("2", options.addPanel(second));
				assertEquals("1", first.addedKey);
				assertEquals(List.of(first.label, second.label), desktop.added);
				assertSame(second, options.getVisiblePanel());

				options.showPanel("1");
				assertSame(first, options.getVisiblePanel());
				assertFalse(second.label.isShowing());

				// a removed panel leaves the window and the next one is shown
				assertSame(first, options.removePanel("1"));
				assertEquals("1", first.removedKey);
				assertNull(first.label.getParent());
				assertSame(second, options.getVisiblePanel());
				assertNull(options.removePanel("1"));

				// with none left, the empty card shows
				options.removePanelInstance(second);
				assertEquals("2", second.removedKey);
				assertNull(second.label.getParent());
				assertNull(options.getVisiblePanel());
				Vector labels = new Vector();
				ComponentUtils.collectComponents(options, labels, JLabel.class.getName());
				assertTrue(((JLabel)labels.get(0)).isShowing());
			} finally {
				frame.dispose();
			}
		});
	}
}
