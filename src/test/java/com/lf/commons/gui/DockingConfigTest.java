package com.lf.commons.gui;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class DockingConfigTest
{
	static class Desktop extends JPanel implements TestDesktop { }

	@Test
	void findsTheDesktopOfANestedComponent()
	{
		Desktop desktop = new Desktop();
		JPanel window = new JPanel();
		JLabel label = new JLabel();
		window.add(label);
		desktop.add(window);
		assertSame(desktop, DockingConfig.findContext(label));
		assertSame(desktop, DockingConfig.of(window));
		assertNull(DockingConfig.findContext(new JPanel().add(new JLabel())));
	}
}
