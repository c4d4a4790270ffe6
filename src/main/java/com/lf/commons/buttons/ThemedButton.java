/*
 * A JButton painted by an ImageButtonUI, with its component border cleared on every constructor
 * path. The standard constructors go through init and the LIGHT theme. The color and theme
 * constructors install their own ImageButtonUI instead. main shows a grid of sixteen LIGHT
 * buttons.
 */
package com.lf.commons.buttons;

import com.lf.commons.ui.button.ImageButtonUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class ThemedButton extends JButton {

	public ThemedButton() {
		super();
		init();
	}

	public ThemedButton(Action a) {
		super(a);
		init();
	}

	public ThemedButton(Icon icon) {
		super(icon);
		init();
	}

	public ThemedButton(String text) {
		super(text);
		init();
	}

	public ThemedButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public ThemedButton(Color background, Color shadow, Color border, Color foreground, Color highlight, Color rollover,
			Color disable, Color focus) {
		super.setUI(new ImageButtonUI(background, shadow, border, foreground, highlight, rollover, disable, focus));
		// The border is cleared after setUI, so the button keeps no Border insets or outline of
		// its own.
		this.setBorder(null);
	}

	public ThemedButton(ButtonTheme theme) {
		// Passes the theme's colors in ButtonTheme's declaration order, starting with background,
		// border, highlight and shadow.
		super.setUI(new ImageButtonUI(theme.background, theme.border, theme.highlight, theme.shadow, theme.foreground,
				theme.rollover, theme.disabled, theme.focus));
		this.setBorder(null);
	}

	/**
	 * Initializes this button for use.
	 */
	protected void init() {
		super.setUI(new ImageButtonUI(ButtonTheme.LIGHT));
		this.setBorder(null);
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}

	/**
	 * Visual Testing
	 * 
	 * @param args
	 */
	public static void main(String[] args) {
		final int width = 4;
		final int height = 4;
		try {
			JPanel panel = new JPanel();
			panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			// Rows come first in GridLayout, so width sets the row count; equal sizes keep the 4
			// by 4 layout either way.
			panel.setLayout(new GridLayout(width, height, 10, 10));
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					ThemedButton button = new ThemedButton(ButtonTheme.LIGHT);
					// Buttons fill one row per x, so labels read column then row; unlike the
					// border variant, no line border is added.
					button.setText("[" + y + "," + x + "]");
					if ((x == 0) && (y == 0)) {
						button.setEnabled(false);
					}
					panel.add(button);
				}
			}
			JFrame appFrame = new JFrame();
			appFrame.setContentPane(panel);
			appFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			appFrame.setTitle(ThemedButton.class.getName());
			appFrame.setIconImage(
					new ImageIcon(ThemedButton.class.getResource("/com/lf/commons/resource/cubes_16.png")).getImage());
			appFrame.pack();
			Dimension screenSize = appFrame.getToolkit().getScreenSize();
			int w = 500;
			int h = 500;
			// For a 1600 by 900 screen, x = (1600 - 500) / 2 = 550 and y = (900 - 500) / 2 - 10 =
			// 190.
			int x = (int) ((screenSize.width - w) / 2.0);
			int y = (int) ((screenSize.height - h) / 2.0) - 10;
			appFrame.setSize(w, h);
			appFrame.setLocation(x, y);
			appFrame.setVisible(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
