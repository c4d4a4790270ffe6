package com.lf.commons.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.SwingUtilities;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.core.Application;
import com.lf.commons.i18n.LocaleCatalog;
import com.lf.commons.task.ImportResult;
import com.lf.commons.ui.SplitPanel;

/**
 * The host of the UI tests: a desktop that is also the application. Each call that a test host
 * does not override does nothing (no status bar, no settings, no windows). With helpers that run
 * code on the event dispatch thread, wait for conditions and windows, and find components and fields.
 */
public interface TestDesktop extends AppWindowContext, Application
{
	/** Code for {@link #edt} that may throw */
	interface EdtAction { void run() throws Exception; }

	@Override default AppWindowContext getAppWindowContext() { return this; }
	@Override default String getCopyright() { return "test"; }
	@Override default SplitPanel getStatusBar() { return null; }
	@Override default ConfigContext getConfigContext() { return null; }
	@Override default void addComponent(Component comp) { }
	@Override default void activate(Object window) { }
	@Override default void hideWindow(Object window) { }
	@Override default void refreshWindow(Object window) { }
	@Override default DeleteHost getActiveWindow() { return null; }
	@Override default DeleteHost[] findWindows(Class type) { return new DeleteHost[0]; }
	@Override default void showTask(ImportResult result, Icon icon, String helpId, Component owner) { }

	/** @return An application without desktop whose locale catalog is English (US) */
	static Application english()
	{
		return new Application()
		{
			@Override public AppWindowContext getAppWindowContext() { return null; }
			@Override public String getCopyright() { return "(c) test"; }
			@Override public LocaleCatalog getLocaleCatalog() { return LocaleCatalog.fromString("eng_US"); }
		};
	}

	/**
	 * Runs code on the event dispatch thread and waits; an exception of the code is thrown here.
	 * @return What the code returns
	 */
	static <T> T onEdt(Callable<T> call) throws Exception
	{
		// One-element arrays carry the result out of the lambda, because a lambda can only capture
		// effectively final locals.
		Object[] result = new Object[1];
		Exception[] error = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = call.call();
			} catch(Exception e) {
				error[0] = e;
			}
		});
		// Rethrown unwrapped on the caller's thread.
		if(error[0] != null) throw error[0];
		// Unchecked cast: a wrong T shows up as a ClassCastException where the caller uses the
		// result.
		return (T)result[0];
	}

	/** Same as {@link #onEdt} for code without result */
	static void edt(EdtAction action) throws Exception
	{
		onEdt(() -> {
			action.run();
			return null;
		});
	}

	/**
	 * Waits (60 s at most) until the condition, checked on the event dispatch thread, holds.
	 * @param what What is waited for, named when it times out
	 */
	static void waitFor(BooleanSupplier condition, String what) throws Exception
	{
		// The condition is checked before the deadline, so one that already holds returns at once.
		// Each check is a separate event, and an exception in the condition ends the wait. The
		// deadline is checked only between polls 50 ms apart, so a wait can run a little over 60
		// s.
		for(long end = System.currentTimeMillis() + 60000; !onEdt(condition::getAsBoolean);) {
			if(System.currentTimeMillis() > end) throw new AssertionError("Timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** Same as {@link #waitFor(BooleanSupplier, String)} */
	static void waitFor(BooleanSupplier condition) throws Exception
	{
		waitFor(condition, "a condition");
	}

	/** @return The window of the type that shows (the one opened last), waited for as {@link #waitFor} does */
	static <T extends Window> T showing(Class<T> type) throws Exception
	{
		Window[] found = new Window[1];
		waitFor(() -> {
			// Keeps the last match in the list, not the first. Once found, it stays set.
			for(Window w : Window.getWindows()) if(type.isInstance(w) && w.isShowing()) found[0] = w;
			return found[0] != null;
		}, "a " + type.getSimpleName());
		return type.cast(found[0]);
	}

	/**
	 * Runs the action on the event dispatch thread once a window of the type shows (within 60 s),
	 * watching from a thread of its own: for a dialog that blocks the caller.
	 */
	static void answer(Class<? extends Window> type, Consumer<Window> action)
	{
		// Watches from a thread of its own, because the caller blocks while a modal dialog shows.
		// When nothing shows within 60 s or the thread is interrupted, it just ends without an
		// error.
		new Thread(() -> {
			for(long end = System.currentTimeMillis() + 60000; System.currentTimeMillis() < end;) {
				for(Window window : Window.getWindows()) {
					if(type.isInstance(window) && window.isShowing()) {
						// The action runs once, on the event dispatch thread, for the first
						// showing match only.
						SwingUtilities.invokeLater(() -> action.accept(window));
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch(InterruptedException e) {
					return;
				}
			}
		}).start();
	}

	/** @return The first component of the type that passes the test in the tree of the root (the root too), depth first; null if none */
	static <T> T find(Component root, Class<T> type, Predicate<T> test)
	{
		// Pre-order: the root is tested before its children.
		if(type.isInstance(root) && test.test(type.cast(root))) return type.cast(root);
		for(Component child : root instanceof Container ? ((Container)root).getComponents() : new Component[0]) {
			T found = find(child, type, test);
			if(found != null) return found;
		}
		return null;
	}

	/** @return The first component of the type in the tree of the root, see {@link #find(Component, Class, Predicate)} */
	static <T> T find(Component root, Class<T> type)
	{
		return find(root, type, c -> true);
	}

	/** @return The first button with the text in the tree of the root */
	static AbstractButton button(Component root, String text)
	{
		// text.equals keeps a button without text from throwing, but text itself must not be null.
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** @return The value of the field of the object's class, a private one too */
	static <T> T field(Object owner, String name) throws Exception
	{
		// Only the object's own class is searched. An inherited field throws NoSuchFieldException.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T)f.get(owner);
	}

	/** @return All buttons in the tree of the root, depth first */
	static List<AbstractButton> buttons(Component root)
	{
		List<AbstractButton> list = new ArrayList<AbstractButton>();
		find(root, AbstractButton.class, b -> !list.add(b)); // collects every button, finds none
		return list;
	}
}
