package com.lf.commons.gui;

import java.awt.Component;

import javax.swing.ImageIcon;

/**
 * A dockable window as the host's desktop ({@link AppWindowContext}) sees it: its content, its
 * title and dock properties, and the calls the desktop makes when it attaches, shows, selects
 * and closes the window. The <code>int</code> argument of the calls is the desktop's index or
 * layout of the window. Properties that not every window has default to "not set" (-1 or
 * <code>false</code>); their setters then do nothing.
 */
public interface DeleteHost
{
	/** @return The key of the window, unique in the desktop */
	String getPanelKey();
	/** @return The title */
	String getTitle();
	/** @return The description, shown as tool tip */
	String getDescription();
	/** @return The icon */
	ImageIcon getIcon();
	/** @return The content of the window */
	Component getComponent();
	/** @return The desktop the window is attached to, <code>null</code> if none */
	AppWindowContext getContext();
	/** @return The desktop's index of the window, -1 if it is not attached */
	int getIndex();

	/** @return The width of the docked window */
	int getWindowWidth();
	/** @param value The width of the docked window */
	void setWindowWidth(int value);
	/** @return The height of the docked window */
	int getWindowHeight();
	/** @param value The height of the docked window */
	void setWindowHeight(int value);
	/** @return The side of the desktop the window is docked at */
	int getDockSide();
	/** @param value The side of the desktop the window is docked at */
	void setDockSide(int value);
	/** @return Whether the window floats outside the desktop */
	boolean isFloating();
	/** @param value Whether the window floats outside the desktop */
	void setFloating(boolean value);
	/** @return The x position of the window, -1 if not set */
	int getPosX();
	/** @param value The x position of the window */
	void setPosX(int value);
	/** @return The y position of the window, -1 if not set */
	int getPosY();
	/** @param value The y position of the window */
	void setPosY(int value);

	/**
	 * Called when the desktop has attached the window.
	 * @param context The desktop
	 * @param index The desktop's index of the window
	 */
	void attach(AppWindowContext context, int index);
	/**
	 * Called when the desktop has detached the window.
	 * @param context The desktop
	 * @param index The desktop's index of the window
	 */
	void detach(AppWindowContext context, int index);
	/** @param index The desktop's index; called when the desktop has created the window's place */
	void onCreate(int index);
	/** @param index The desktop's index; called when the window is shown */
	void onShow(int index);
	/** @param index The desktop's index; called when the window is hidden */
	void onHide(int index);
	/** @param index The desktop's index; called when the window is selected */
	void onSelect(int index);
	/** @param index The desktop's index; called when another window is selected */
	void onDeselect(int index);
	/** @param index The desktop's index; called when the window is closed */
	void onClose(int index);

	/** @param index The desktop's index; called when the window gets the focus */
	default void onFocus(int index) { }
	/** @param index The desktop's index; called when the desktop has saved its layout */
	default void layoutSaved(int index) { }
	/** Reloads the content of the window. */
	default void reload() { }
	/** Releases the window's resources. */
	default void dispose() { }
	/** @return Whether the window hides itself when it loses the focus */
	default boolean isAutoHide() { return false; }
	/** @param value Whether the window hides itself when it loses the focus */
	default void setAutoHide(boolean value) { }
	/** @return Whether the window is collapsed to its title */
	default boolean isCollapsed() { return false; }
	/** @param value Whether the window is collapsed to its title */
	default void setCollapsed(boolean value) { }
	/** @return Whether the title bar is shown */
	default boolean isShowTitle() { return false; }
	/** @param value Whether the title bar is shown */
	default void setShowTitle(boolean value) { }
	/** @return Whether the window can be docked */
	default boolean isDockable() { return false; }
	/** @param value Whether the window can be docked */
	default void setDockable(boolean value) { }
	/** @return Whether the window can be maximized */
	default boolean isMaximizable() { return false; }
	/** @param value Whether the window can be maximized */
	default void setMaximizable(boolean value) { }
	/** @return Whether the window can't be moved */
	default boolean isLocked() { return false; }
	/** @param value Whether the window can't be moved */
	default void setLocked(boolean value) { }
	/** @return Whether the window is shown when the desktop starts */
	default boolean isInitiallyVisible() { return false; }
	/** @param value Whether the window is shown when the desktop starts */
	default void setInitiallyVisible(boolean value) { }
	/** @return Whether the window is enabled when the desktop starts */
	default boolean isDefaultEnabled() { return false; }
	/** @param value Whether the window is enabled when the desktop starts */
	default void setDefaultEnabled(boolean value) { }
	/** @return Whether the user can close the window */
	default boolean isClosable() { return false; }
	/** @param value Whether the user can close the window */
	default void setClosable(boolean value) { }
	/** @return Whether the window has no content */
	default boolean isEmpty() { return false; }
	/** @param value Whether the window has no content */
	default void setEmpty(boolean value) { }
	/** @return The desktop's state of the window, -1 if not set */
	default int getState() { return -1; }
	/** @param value The desktop's state of the window */
	default void setState(int value) { }
	/** @return The grid column of the window, -1 if not set */
	default int getGridX() { return -1; }
	/** @param value The grid column of the window */
	default void setGridX(int value) { }
	/** @return The grid row of the window, -1 if not set */
	default int getGridY() { return -1; }
	/** @param value The grid row of the window */
	default void setGridY(int value) { }
	/** @return The z-order of the window, -1 if not set */
	default int getZOrder() { return -1; }
	/** @param value The z-order of the window */
	default void setZOrder(int value) { }
	/** @return The group of the window, -1 if not set */
	default int getGroupId() { return -1; }
	/** @param value The group of the window */
	default void setGroupId(int value) { }
	/** @return The order of the window in its group, -1 if not set */
	default int getOrderId() { return -1; }
	/** @param value The order of the window in its group */
	default void setOrderId(int value) { }
}
