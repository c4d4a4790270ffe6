package com.lf.commons.gui;

import java.awt.Component;

import com.lf.commons.data.DataMessage;
import com.lf.commons.vfs.browser.FileBrowserListeners;

/**
 * Finds the desktop ({@link AppWindowContext}) of a component, and restores and stores the dock
 * properties of a window ({@link DeleteHost}) in the settings store under
 * <code>unitKey + ":window." + property</code> (width, height, dockSide, floating, posX, posY).
 */
public final class DockingConfig
{
	private DockingConfig()
	{
	}

	/**
	 * Walks up from a component through its parents (a window's parent is its owner) to the
	 * first one that is a desktop or a window attached to a desktop.
	 * @param comp The component, may be <code>null</code>
	 * @return The desktop, <code>null</code> if the component is in none
	 */
	public static AppWindowContext findContext(Component comp)
	{
		// The nearest match wins; the walk ends when c.getParent() gives null at the top.
		for(Component c = comp; c != null; c = c.getParent()) {
			if(c instanceof AppWindowContext) return (AppWindowContext)c;
			// A window not attached to a desktop is passed over, and the walk goes on to its
			// parent.
			if(c instanceof DeleteHost && ((DeleteHost)c).getContext() != null) return ((DeleteHost)c).getContext();
		}
		return null;
	}

	/** Same as {@link #findContext(Component)} */
	public static AppWindowContext getWindowContext(Component comp) { return findContext(comp); }
	/** Same as {@link #findContext(Component)} */
	public static AppWindowContext of(Component comp) { return findContext(comp); }
	/** Same as {@link #findContext(Component)} */
	public static AppWindowContext forComponent(Component comp) { return findContext(comp); }

	/**
	 * @param context A desktop, may be <code>null</code>
	 * @return The desktop's remote file browser (the first), <code>null</code> if it has none
	 */
	public static FileBrowserListeners findBrowser(AppWindowContext context)
	{
		// The cast holds because getService only returns instances of the type asked for.
		return context != null ? (FileBrowserListeners)context.getService(FileBrowserListeners.class) : null;
	}

	/** Same as {@link #findBrowser(AppWindowContext)} */
	public static FileBrowserListeners findFileBrowser(AppWindowContext context) { return findBrowser(context); }

	/**
	 * Restores the dock properties of a window; missing keys leave them as they are.
	 * @param unitKey The key of the window's unit
	 * @param store The settings store
	 * @param window The window
	 */
	public static void configure(String unitKey, DataMessage store, DeleteHost window)
	{
		// For unitKey "files" the width is kept under "files:window.width"; store must use the
		// same keys.
		String key = unitKey + ":window.";
		// The current value is the default, so a missing key leaves the property as it is.
		window.setWindowWidth(store.getInt(key + "width", window.getWindowWidth()));
		window.setWindowHeight(store.getInt(key + "height", window.getWindowHeight()));
		window.setDockSide(store.getInt(key + "dockSide", window.getDockSide()));
		window.setFloating(store.getBoolean(key + "floating", window.isFloating()));
		window.setPosX(store.getInt(key + "posX", window.getPosX()));
		window.setPosY(store.getInt(key + "posY", window.getPosY()));
	}

	/**
	 * Stores the dock properties of a window.
	 * @param unitKey The key of the window's unit
	 * @param store The settings store
	 * @param window The window
	 */
	public static void store(String unitKey, DataMessage store, DeleteHost window)
	{
		String key = unitKey + ":window.";
		store.setInt(key + "width", window.getWindowWidth());
		store.setInt(key + "height", window.getWindowHeight());
		store.setInt(key + "dockSide", window.getDockSide());
		store.setBoolean(key + "floating", window.isFloating());
		store.setInt(key + "posX", window.getPosX());
		store.setInt(key + "posY", window.getPosY());
	}
}
