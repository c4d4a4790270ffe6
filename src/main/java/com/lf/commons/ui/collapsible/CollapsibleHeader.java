package com.lf.commons.ui.collapsible;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title bar of a {@link CollapsiblePanel}; a click on it expands or collapses the panel. Its
 * background runs from the title color at the top to the body color at the bottom.
 */
public class CollapsibleHeader extends JPanel
{
	final JLabel titleLabel = new JLabel();
	private Color titleBackground = new Color(0xdde6f0);
	/**
	 * Taken from the look and feel at construction; later changes of this panel's background do
	 * not reach the gradient.
	 */
	private Color bodyBackground = getBackground();

	CollapsibleHeader()
	{
		super(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(3, 5, 3, 5));
		add(titleLabel, BorderLayout.CENTER);
	}

	/** @param color The background at the top of the header */
	public void setTitleBackground(Color color)
	{
		titleBackground = color;
		repaint();
	}

	/** @param color The background at the bottom of the header */
	public void setBodyBackground(Color color)
	{
		bodyBackground = color;
		repaint();
	}

	/**
	 * Fills every pixel with the vertical gradient, so the look and feel's own background is never
	 * painted underneath.
	 */
	@Override
	protected void paintComponent(Graphics g)
	{
		((Graphics2D)g).setPaint(new GradientPaint(0, 0, titleBackground, 0, getHeight(), bodyBackground));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
