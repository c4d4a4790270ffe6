/*
 * Tests TabbedContainer attached to a stub dock window inside a visible frame, with every step run
 * on the event thread through edt. Adding tabs gives them increasing string keys, and long titles
 * are shortened. The tab pane's right-click menu closes the selected tab, the other tabs or all
 * tabs, and a tab that can't be closed blocks closing all. Selection is stored and restored
 * through ConfigContext, and selecting a tab calls its show. Hide Window goes to the dock's
 * desktop, and detaching releases every tab.
 */
package com.lf.commons.tabbed;

import static com.lf.commons.gui.TestDesktop.edt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.docking.window.DockWindow;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.TestDesktop;
import com.lf.commons.gui.WindowInfoPanel;
import com.lf.commons.ui.MenuItem;
import com.lf.commons.ui.TabComponent;
import com.lf.commons.ui.Window;

/**
 * On the class, the 20-second timeout applies to each test method.
 */
@Timeout(20)
class TabbedContainerTest
{
	/** The host's dock window, a window of a desktop that records the windows it hides. */
	static class Dock extends WindowInfoPanel implements DockWindow
	{
		/**
		 * Counts refresh calls so the close test can check how often the dock was refreshed.
		 */
		int refreshed;
		final List<Object> hidden = new ArrayList<>();
		/**
		 * Records instead of hiding, which makes the Hide Window test observable without a real
		 * desktop.
		 */
		final TestDesktop desktop = new TestDesktop() { @Override public void hideWindow(Object window) { hidden.add(window); } };
		Dock() { super(new BorderLayout()); }
		@Override public AppWindowContext getAppWindowContext() { return desktop; }
		@Override public void refresh() { refreshed++; }
		@Override public String getHelpId() { return null; }
		@Override public Component getActiveContainer() { return null; }
	}

	static class Tab extends TabUnit
	{
		/**
		 * A plain panel gives the tabbed pane a component to display. The lifecycle hooks below do
		 * nothing.
		 */
		Tab(String title, boolean closable) { super(title, null, closable, null); component = new JPanel(); }
		@Override public void unload() { }
		@Override public void beforeShow() { }
		@Override public void show() { }
		@Override public void activate() { }
		@Override public void deactivate() { }
		@Override public void refresh() { }
		@Override public Window getContent() { return null; }
	}

	/**
	 * JUnit makes a new test instance per method by default, so each test gets a fresh dock and
	 * hidden list.
	 */
	private final Dock dock = new Dock();
	private TabbedContainer container;
	private JFrame frame;

	@BeforeEach
	void open() throws Exception
	{
		edt(() -> {
			// Attached under "tables", the same name the selection test registers with the config
			// context.
			container = new TabbedContainer(null, "Tables", null, true);
			container.attach(dock, "tables");
			frame = new JFrame();
			frame.add(container);
			frame.setSize(500, 300);
			frame.setVisible(true);
		});
	}

	@AfterEach
	void close() throws Exception
	{
		edt(() -> frame.dispose());
	}

	/** Right-clicks the tab pane and chooses the menu item with the command. */
	private void chooseFromTabMenu(String command) throws Exception
	{
		edt(() -> {
			// A button-3 press at (5,5) marked as a popup trigger, which opens the container's tab
			// menu.
			container.tabbedPane.dispatchEvent(new MouseEvent(container.tabbedPane, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
				InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
			assertTrue(container.popupMenu.isVisible());
			for(Component item : container.popupMenu.getComponents()) {
				// Items are matched by action command, and doClick fires the matching item's
				// action.
				if(((JMenuItem)item).getActionCommand().equals(command)) ((JMenuItem)item).doClick();
			}
			container.popupMenu.setVisible(false);
		});
		edt(() -> { }); // the chosen action runs later on the event thread
	}

	@Test
	void addsTabsAndClosesThemFromTheTabMenu() throws Exception
	{
		// The fourth title has 31 characters, enough to trigger shortening.
		Tab[] tabs = {new Tab("a", true), new Tab("b", true), new Tab("c", true), new Tab("a title longer than twenty-five", true)};
		edt(() -> {
			// Hiding and reshowing the container checks that it is still showing afterwards.
			container.setVisible(false);
			container.setVisible(true);
			assertTrue(container.isShowing());
			container.setTrackingEnabled(true);
			// Keys are handed out as "1" to "4" in the order the tabs are added.
			for(int i = 0; i < tabs.length; i++) assertEquals(String.valueOf(i + 1), container.addTab(tabs[i]));
			// The first 25 characters, "a title longer than twent", plus "...".
			assertEquals("a title longer than twent...", container.tabbedPane.getTitleAt(3));
			// The tab added last is the selected one.
			assertSame(tabs[3], container.getSelectedTab());
			container.selectTab("2");
		});
		chooseFromTabMenu("closeOtherTabs");
		edt(() -> {
			assertEquals(1, container.tabbedPane.getTabCount());
			assertSame(tabs[1], container.getTabByKey("2"));
			assertNull(container.getTabByKey("1"));
			assertNull(tabs[0].getOwner());
			// Keys keep counting up: freed keys 1, 3 and 4 are not reused, so the next tab gets
			// "5".
			assertEquals("5", container.addTab(new Tab("e", true)));
		});
		chooseFromTabMenu("closeSelectedTab");
		// Closing the selected tab "e" moves the selection back to the remaining tab "2".
		edt(() -> assertEquals("2", container.getSelectedKey()));
		chooseFromTabMenu("closeAllTabs");
		edt(() -> {
			assertEquals(0, container.tabbedPane.getTabCount());
			assertNull(container.getTabByKey("2"));
			// By this point the dock has been refreshed three times, the same count as the menu
			// close actions chosen.
			assertEquals(3, dock.refreshed);
		});
	}

	@Test
	void closingTheLastTabLeavesAnEmptyContainer() throws Exception
	{
		Tab fixed = new Tab("fixed", false), last = new Tab("last", true);
		edt(() -> {
			container.addTab(fixed);
			container.addTab(last);
		});
		chooseFromTabMenu("closeAllTabs"); // a tab that can't be closed keeps all
		edt(() -> {
			// Both tabs are still present.
			assertEquals(2, container.tabbedPane.getTabCount());
			// Removed directly, which bypasses the closable check that kept it during close-all.
			container.removeTabUnit(fixed);
			// the close button of the header closes the selected tab
			TabComponent header = (TabComponent)container.tabbedPane.getTabComponentAt(0);
			((JButton)header.getComponent(1)).doClick();
		});
		// A separate call, so the click's effects have finished before the checks run.
		edt(() -> {
			assertEquals(0, container.tabbedPane.getTabCount());
			assertNull(container.getSelectedTab());
			assertNull(last.getOwner());
		});
		chooseFromTabMenu("closeSelectedTab");
		edt(() -> {
			// With no tabs left, every menu item is disabled.
			for(Component item : container.popupMenu.getComponents()) assertFalse(item.isEnabled());
			// Refreshing an empty container must not throw.
			container.refresh();
		});
	}

	@Test
	void storesAndRestoresTheSelectedTab() throws Exception
	{
		edt(() -> {
			ConfigContext config = new ConfigContext(null, null);
			for(String title : new String[] {"a", "b", "c"}) container.addTab(new Tab(title, true));
			container.selectTab("2");
			config.register("tables", container);
			config.storeUnits();
			// The selection is stored under the registration name plus ":selection".
			assertEquals("2", config.getDataMessage().get("tables:selection", String.class));

			TabbedContainer again = new TabbedContainer(null, "Tables", null, true);
			again.attach(dock, "tables");
			for(String title : new String[] {"a", "b", "c"}) again.addTab(new Tab(title, true));
			// Until it is restored, the newly filled container has its last added tab selected.
			assertEquals("3", again.getSelectedKey());
			config.register("tables", again);
			// Registering under the same name applies the stored key "2".
			assertEquals("2", again.getSelectedKey());
		});
	}

	@Test
	void switchingTabsShowsTheNewTab() throws Exception
	{
		List<String> shown = new ArrayList<>();
		edt(() -> {
			container.setTrackingEnabled(false);
			for(String title : new String[] {"a", "b"}) container.addTab(new Tab(title, true) { @Override public void show() { shown.add(getTitle()); } });
			// Adding the tabs may already call show, so the list is cleared and only the explicit
			// selection counts.
			shown.clear();
			container.selectTab("1");
			// Selecting key "1" shows only tab "a", once.
			assertEquals(List.of("a"), shown);
		});
	}

	@Test
	void hideWindowHidesTheDockWindow() throws Exception
	{
		edt(() -> {
			// The Hide Window item passes the dock itself to its desktop's hideWindow.
			container.handleMenuItem(new MenuItem("Hide Window"));
			assertEquals(List.of(dock), dock.hidden);
		});
	}

	@Test
	void detachReleasesAllTabs() throws Exception
	{
		Tab a = new Tab("a", true), b = new Tab("b", false);
		edt(() -> {
			container.addTab(a);
			container.addTab(b);
			// Detaching releases even "b", which can't be closed, and clears its owner.
			container.detach(dock, "tables");
			assertNull(container.getTabByKey("1"));
			assertNull(container.getTabByKey("2"));
			assertEquals(0, container.tabbedPane.getTabCount());
			assertNull(a.getOwner());
			assertNull(b.getOwner());
		});
	}
}
