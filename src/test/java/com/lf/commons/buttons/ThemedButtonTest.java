/*
 * Checks the themed buttons by painting them into images and reading pixels. openDemo runs a demo
 * main method and finds its showing frame by title on the event dispatch thread. It checks that
 * each enabled button without focus paints differently from the panel background, and then returns
 * the buttons. The other test paints single buttons of given themes and compares their colours.
 */
package com.lf.commons.buttons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import com.lf.commons.ui.button.ColorButtonUI;
import com.lf.commons.ui.button.ImageButtonUI;

class ThemedButtonTest
{
	private static BufferedImage paint(Component c)
	{
		// The image takes the component's current size, and BufferedImage rejects a width or
		// height of zero, so a component must be sized before it is painted.
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		c.paint(g);
		g.dispose();
		return img;
	}

	private static Color pixel(Component c, int x, int y)
	{
		return new Color(paint(c).getRGB(x, y));
	}

	/** Runs a demo main and returns its frame's buttons after checking that they are painted over the panel */
	private static List<JButton> openDemo(Runnable main, String title) throws Exception
	{
		SwingUtilities.invokeAndWait(main);
		// The empty call lets work that the demo queued on the event dispatch thread run before
		// the frame is looked up.
		SwingUtilities.invokeAndWait(() -> { });
		List<JButton> buttons = new ArrayList<JButton>();
		SwingUtilities.invokeAndWait(() -> {
			JFrame frame = null;
			// If several showing frames have the title, the last one wins; the cast requires the
			// demo to have opened a JFrame.
			for(Frame f : Frame.getFrames()) if(f.isShowing() && title.equals(f.getTitle())) frame = (JFrame)f;
			assertNotNull(frame, title);
			assertNotNull(frame.getIconImage());
			BufferedImage img = paint(frame.getContentPane());
			// Pixel (3, 3) is taken as the panel's background, so no button may cover that corner.
			Color panel = new Color(img.getRGB(3, 3));
			for(Component c : frame.getContentPane().getComponents())
			{
				JButton b = (JButton)c;
				buttons.add(b);
				// Each button is sampled at its horizontal centre, four pixels below its top edge;
				// disabled and focused buttons are not checked.
				if(b.isEnabled() && !b.hasFocus()) assertNotEquals(panel, new Color(img.getRGB(b.getX() + b.getWidth() / 2, b.getY() + 4)), b.getText());
			}
			// Disposing the frame keeps it from being found again by a later openDemo with the
			// same title.
			frame.dispose();
		});
		return buttons;
	}

	@Test
	void demoWindowsOpenAndPaint() throws Exception
	{
		List<JButton> image = openDemo(() -> ThemedButton.main(new String[0]), ThemedButton.class.getName());
		assertEquals(16, image.size());
		assertInstanceOf(ImageButtonUI.class, image.get(0).getUI());
		List<JButton> color = openDemo(() -> ThemedBorderButton.main(new String[0]), ThemedBorderButton.class.getName());
		assertEquals(16, color.size());
		assertInstanceOf(ColorButtonUI.class, color.get(0).getUI());
		assertEquals(Color.WHITE, color.get(5).getBackground());
		// ImageButtonUI's demo opens a frame titled with ThemedButton's class name, holding a
		// single button that has an icon.
		List<JButton> single = openDemo(() -> ImageButtonUI.main(new String[0]), ThemedButton.class.getName());
		assertEquals(1, single.size());
		assertNotNull(single.get(0).getIcon());
	}

	@Test
	void themesTintTheButtons() throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			ThemedButton red = new ThemedButton(ButtonTheme.RED);
			ThemedButton blue = new ThemedButton(ButtonTheme.BLUE);
			red.setSize(100, 40);
			blue.setSize(100, 40);
			Color r = pixel(red, 50, 20);
			Color b = pixel(blue, 50, 20);
			// At the centre pixel, red must exceed both green and blue by more than 40, and blue
			// only has to exceed red by that margin.
			assertTrue(r.getRed() > r.getGreen() + 40 && r.getRed() > r.getBlue() + 40, r.toString());
			assertTrue(b.getBlue() > b.getRed() + 40, b.toString());
		});
		ThemedBorderButton green = new ThemedBorderButton(ButtonTheme.GREEN);
		// The green button is created off the event dispatch thread, and the empty call lets
		// anything it queued there run before it is sized and painted.
		SwingUtilities.invokeAndWait(() -> { });
		green.setSize(100, 40);
		// For the border button, the centre pixel must equal the theme's background colour
		// exactly.
		assertEquals(ButtonTheme.GREEN.background, pixel(green, 50, 20));
	}
}
