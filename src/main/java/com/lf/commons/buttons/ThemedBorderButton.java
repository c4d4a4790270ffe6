/*
 * A JButton painted by a ColorButtonUI. The standard JButton constructors call init, which
 * installs the LIGHT theme. The color and theme constructors build their own ColorButtonUI and
 * skip init. main lays out sixteen LIGHT buttons for a visual check.
 */
package com.lf.commons.buttons;

import com.lf.commons.info.JarInfo;
import com.lf.commons.ui.button.ColorButtonUI;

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

public class ThemedBorderButton extends JButton {

	public ThemedBorderButton() {
		super();
		init();
	}

	public ThemedBorderButton(Action a) {
		super(a);
		init();
	}

	public ThemedBorderButton(Icon icon) {
		super(icon);
		init();
	}

	public ThemedBorderButton(String text) {
		super(text);
		init();
	}

	public ThemedBorderButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

	public ThemedBorderButton(Color background, Color shadow, Color border, Color foreground, Color highlight,
			Color rollover, Color disable, Color focus) {
		super.setUI(new ColorButtonUI(background, shadow, border, foreground, highlight, rollover, disable, focus));
	}

	public ThemedBorderButton(ButtonTheme theme) {
		// Theme fields are passed in the order ButtonTheme declares them: background, border,
		// highlight, shadow, foreground, rollover, disabled, focus.
		super.setUI(new ColorButtonUI(theme.background, theme.border, theme.highlight, theme.shadow, theme.foreground,
				theme.rollover, theme.disabled, theme.focus));
	}

	/**
	 * Initializes this button for use.
	 */
	protected void init() {
		super.setUI(new ColorButtonUI(ButtonTheme.LIGHT));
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
			// GridLayout takes rows before columns, so width is the row count; with both at 4 the
			// grid is 4 by 4 either way.
			panel.setLayout(new GridLayout(width, height, 10, 10));
			for (int x = 0; x < width; x++) {
				for (int y = 0; y < height; y++) {
					ThemedBorderButton button = new ThemedBorderButton(ButtonTheme.LIGHT);
					// The outer loop fills one grid row per x, so each label reads as column then
					// row.
					button.setText("[" + y + "," + x + "]");
					button.setBorder(BorderFactory.createLineBorder(Color.GRAY));
					if ((x == 0) && (y == 0)) {
						// Disabling the top-left button puts the theme's disabled look next to
						// fifteen enabled buttons for comparison.
						button.setEnabled(false);
					}
					panel.add(button);
				}
			}
			JFrame appFrame = new JFrame();
			appFrame.setContentPane(panel);
			appFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			appFrame.setTitle(ThemedBorderButton.class.getName());
			appFrame.setIconImage(
					new ImageIcon(JarInfo.class.getResource("/com/lf/commons/resource/cubes_16.png")).getImage());
			appFrame.pack();
			Dimension screenSize = appFrame.getToolkit().getScreenSize();
			int w = 500;
			int h = 500;
			// Centers a 500 by 500 frame, raised 10 pixels: on a 1920 by 1080 screen x is (1920 -
			// 500) / 2 = 710 and y is (1080 - 500) / 2 - 10 = 280.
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
