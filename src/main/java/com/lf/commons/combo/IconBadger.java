package com.lf.commons.combo;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Draws icons indented by their level, so that the folders of a path listed in a combo box look
 * like a tree.
 */
final class IconBadger
{
	/** The indentation of one level in pixels */
	static final int INDENT = 10;

	private IconBadger()
	{
	}

	/**
	 * @param icon The icon
	 * @param level The level, 0 for no indentation
	 * @param observer The component the icon is painted for
	 * @return The icon moved right by {@link #INDENT} pixels per level
	 */
	static Icon indent(ImageIcon icon, int level, Component observer)
	{
		// Negative levels count as 0. Example: level 2 gives x = 20, so a 16-pixel icon becomes a
		// 36-pixel image painted at 20.
		int x = Math.max(0, level) * INDENT;
		// ARGB keeps the indent area transparent.
		BufferedImage image = new BufferedImage(icon.getIconWidth() + x, icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.createGraphics();
		icon.paintIcon(observer, g, x, 0);
		g.dispose();
		return new ImageIcon(image);
	}
}
