package com.lf.commons.gui;

import java.awt.Component;
import java.lang.reflect.Array;
import java.util.Arrays;

import javax.swing.Icon;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.SplitPanel;

/**
 * The host's desktop that the library's windows, panels and tasks live in; the host program
 * hands it in. Windows are the {@link DeleteHost}s the host shows (and other objects the host
 * docks); the host attaches them with {@link DeleteHost#attach(AppWindowContext, int)}.
 */
public interface AppWindowContext
{
	/** @return The status bar of the desktop */
	SplitPanel getStatusBar();

	/** @return The settings manager of the application */
	ConfigContext getConfigContext();

	/**
	 * Tells the desktop about a component that a window has just added to its content, e.g. a
	 * new tab or card.
	 * @param comp The component
	 */
	void addComponent(Component comp);

	/**
	 * Shows a window if it is hidden and brings it to the front.
	 * @param window The window
	 */
	void activate(Object window);

	/**
	 * Hides a window; {@link #activate(Object)} shows it again.
	 * @param window The window
	 */
	void hideWindow(Object window);

	/**
	 * Updates what the desktop shows of a window (title, icon, menus) after its state changed.
	 * @param window The window
	 */
	void refreshWindow(Object window);

	/** @return The window in front, <code>null</code> if there is none */
	DeleteHost getActiveWindow();

	/**
	 * @param type A class or interface
	 * @return The windows of the desktop that are instances of the type, in the desktop's order
	 */
	DeleteHost[] findWindows(Class type);

	/**
	 * Shows a task (e.g. in a task dialog or the status bar) and starts it with
	 * {@link ImportResult#start(AppWindowContext)}.
	 * @param result The task
	 * @param icon The icon of the task, may be <code>null</code>
	 * @param helpId The help id of the task dialog, may be <code>null</code>
	 * @param owner The component the task belongs to, may be <code>null</code>
	 */
	void showTask(ImportResult result, Icon icon, String helpId, Component owner);

	/**
	 * @param window A window
	 * @return The position of the window among {@link #findWindows(Class)} of all windows, -1 if it is not there
	 */
	default int indexOf(Object window)
	{
		// Object.class matches every window, so this searches all of them. equals decides the
		// match, and an object that is not among the windows gives -1.
		return Arrays.asList(findWindows(Object.class)).indexOf(window);
	}

	/**
	 * @param type A class or interface
	 * @return The first window that is an instance of the type, <code>null</code> if there is none
	 */
	default Object getService(Class type)
	{
		DeleteHost[] found = findWindows(type);
		// Takes the first window in the desktop's order; an empty result gives null.
		return found.length > 0 ? found[0] : null;
	}

	/**
	 * @param type A class or interface
	 * @return {@link #findWindows(Class)} as an array of the type
	 */
	default <T> T[] findHosts(Class<T> type)
	{
		DeleteHost[] found = findWindows(type);
		// Copying into an array whose runtime class is T[] lets callers assign the result to T[];
		// casting the DeleteHost[] itself would fail with ClassCastException. The zero-length
		// array only supplies that class. A found element that is not a T would throw
		// ArrayStoreException.
		return Arrays.copyOf(found, found.length, (Class<T[]>)Array.newInstance(type, 0).getClass());
	}

	/**
	 * @param window A window, shown when active is <code>true</code>
	 * @param active Whether to activate the window; <code>false</code> leaves it as it is
	 */
	default void setActive(Object window, boolean active)
	{
		// false does not hide the window; use hideWindow for that.
		if(active) activate(window);
	}

	/** Same as {@link #setActive(Object, boolean)} */
	default void bindWindow(Object window, boolean active) { setActive(window, active); }
	/** Same as {@link #activate(Object)} */
	default void showWindow(Object window) { activate(window); }
	/** Same as {@link #activate(Object)} */
	default void activateWindow(Object window) { activate(window); }
	/** Same as {@link #hideWindow(Object)} */
	default void hide(Object window) { hideWindow(window); }
	/** Same as {@link #hideWindow(Object)} */
	default void closeWindow(Object window) { hideWindow(window); }
	/** Same as {@link #hideWindow(Object)} */
	default void removeHost(Object window) { hideWindow(window); }
	/** Same as {@link #refreshWindow(Object)} */
	default void updateWindowState(Object window) { refreshWindow(window); }
	/** Same as {@link #refreshWindow(Object)} */
	default void updateHolder(Object window) { refreshWindow(window); }
	/** Same as {@link #refreshWindow(Object)} */
	default void fireStateChanged(Object window) { refreshWindow(window); }
	/** Same as {@link #findWindows(Class)} */
	default DeleteHost[] getWindows(Class type) { return findWindows(type); }
	/** Same as {@link #findWindows(Class)} */
	default DeleteHost[] getHosts(Class type) { return findWindows(type); }
	/** Same as {@link #findWindows(Class)} */
	default DeleteHost[] getInstances(Class type) { return findWindows(type); }
	/** Same as {@link #getStatusBar()} */
	default SplitPanel getSplitPanel() { return getStatusBar(); }
	/** Same as {@link #getStatusBar()} */
	default SplitPanel getWorkspace() { return getStatusBar(); }
	/** Same as {@link #showTask(ImportResult, Icon, String, Component)} */
	default void showTaskDialog(ImportResult result, Icon icon, String helpId, Component owner) { showTask(result, icon, helpId, owner); }
	/** Same as {@link #showTask(ImportResult, Icon, String, Component)} */
	default void startTask(ImportResult result, Icon icon, String helpId, Component owner) { showTask(result, icon, helpId, owner); }

	/**
	 * Same as {@link #showTask(ImportResult, Icon, String, Component)} without icon; the task
	 * carries its docking key itself.
	 * @param result The task
	 * @param dockingKey The docking key of the task, {@link ImportResult#getDockingKey()}
	 * @param helpId The help id of the task dialog
	 * @param owner The component the task belongs to, may be <code>null</code>
	 */
	default void addWindow(ImportResult result, String dockingKey, String helpId, Component owner) { showTask(result, null, helpId, owner); }

	/**
	 * @param comp A component inside a window of a desktop
	 * @param type A class or interface
	 * @return The windows of the component's desktop that are instances of the type; none if
	 * the component is in no desktop
	 */
	static DeleteHost[] findWindows(Component comp, Class type)
	{
		// Resolved on each call from the component's parents, so a component moved to another
		// desktop gets that desktop's windows.
		AppWindowContext context = DockingConfig.findContext(comp);
		// A component outside any desktop gets an empty array, not null, so callers can loop
		// without a check.
		return context != null ? context.findWindows(type) : new DeleteHost[0];
	}

	/**
	 * @param window A window
	 * @return Whether the window exists and, if it is a {@link DeleteHost}, is attached to a desktop
	 */
	static boolean isAttached(Object window)
	{
		// null is never attached. Any other object that is not a DeleteHost counts as attached,
		// and a DeleteHost counts only while its getContext() is set.
		return window != null && (!(window instanceof DeleteHost) || ((DeleteHost)window).getContext() != null);
	}

	/** Same as {@link #isAttached(Object)} */
	static boolean isOpen(Object window) { return isAttached(window); }
	/** Same as {@link #isAttached(Object)} */
	static boolean isRemovable(Object window) { return isAttached(window); }
	/** Same as {@link #isAttached(Object)} */
	static boolean isUsable(Object window) { return isAttached(window); }
	/** Same as {@link #isAttached(Object)} */
	static boolean isSearchPanel(Object window) { return isAttached(window); }
}
