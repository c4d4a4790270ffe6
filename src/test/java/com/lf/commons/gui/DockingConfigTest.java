package com.lf.commons.gui;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.SplitPanel;

class DockingConfigTest
{
	static class Desktop extends JPanel implements AppWindowContext
	{
		@Override public SplitPanel getStatusBar() { return null; }
		@Override public ConfigContext getConfigContext() { return null; }
		@Override public void addComponent(Component comp) { }
		@Override public void activate(Object window) { }
		@Override public void hideWindow(Object window) { }
		@Override public void refreshWindow(Object window) { }
		@Override public DeleteHost getActiveWindow() { return null; }
		@Override public DeleteHost[] findWindows(Class type) { return new DeleteHost[0]; }
		@Override public void showTask(ImportResult result, Icon icon, String helpId, Component owner) { }
	}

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
