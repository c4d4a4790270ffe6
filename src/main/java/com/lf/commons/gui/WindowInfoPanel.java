package com.lf.commons.gui;

import java.awt.Component;
import java.awt.LayoutManager;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import com.lf.commons.ui.IconCache;

/**
 * A panel that is a closable dockable window of the desktop ({@link DeleteHost}) and keeps its
 * properties in {@link #settings}. Of the desktop's calls only attach and detach do something
 * (they set the desktop); subclasses add to them.
 */
public abstract class WindowInfoPanel extends JPanel implements DeleteHost
{
	/** Title, dock properties, menus and desktop of the window */
	protected final WindowInfo settings = new WindowInfo();

	/** @param layout The layout of the panel */
	protected WindowInfoPanel(LayoutManager layout)
	{
		super(layout);
	}

	/**
	 * Reads the file-system-window fields of WindowInfo (id, toolTip, x, y), not the dock-panel
	 * ones (key, description, posX, posY).
	 */
	@Override
	public String getPanelKey() { return settings.id; }
	@Override
	public String getTitle() { return settings.title; }
	@Override
	public String getDescription() { return settings.toolTip; }
	/**
	 * settings.iconUrl must be set first, and the cast needs the cache to hold an ImageIcon for
	 * that URL.
	 */
	@Override
	public ImageIcon getIcon() { return (ImageIcon)IconCache.getInstance().request(settings.iconUrl.toString()); }
	@Override
	public Component getComponent() { return this; }
	@Override
	public AppWindowContext getContext() { return settings.context; }
	/**
	 * Worked out from the desktop on each call, -1 while detached.
	 */
	@Override
	public int getIndex() { return settings.context != null ? settings.context.indexOf(this) : -1; }
	@Override
	public int getWindowWidth() { return settings.width; }
	@Override
	public void setWindowWidth(int value) { settings.width = value; }
	@Override
	public int getWindowHeight() { return settings.height; }
	@Override
	public void setWindowHeight(int value) { settings.height = value; }
	@Override
	public int getDockSide() { return settings.dockSide; }
	@Override
	public void setDockSide(int value) { settings.dockSide = value; }
	@Override
	public boolean isFloating() { return settings.floating; }
	@Override
	public void setFloating(boolean value) { settings.floating = value; }
	@Override
	public int getPosX() { return settings.x; }
	@Override
	public void setPosX(int value) { settings.x = value; }
	@Override
	public int getPosY() { return settings.y; }
	@Override
	public void setPosY(int value) { settings.y = value; }
	/**
	 * Always true here, whatever the closable flag of settings holds.
	 */
	@Override
	public boolean isClosable() { return true; }
	@Override
	public void attach(AppWindowContext context, int index) { settings.context = context; }
	/**
	 * Clears the desktop whatever context is passed, so afterwards getContext() is null and
	 * getIndex() is -1.
	 */
	@Override
	public void detach(AppWindowContext context, int index) { settings.context = null; }
	@Override
	public void onCreate(int index) { }
	@Override
	public void onShow(int index) { }
	@Override
	public void onHide(int index) { }
	@Override
	public void onSelect(int index) { }
	@Override
	public void onDeselect(int index) { }
	@Override
	public void onClose(int index) { }
}
