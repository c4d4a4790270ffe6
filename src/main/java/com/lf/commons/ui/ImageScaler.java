package com.lf.commons.ui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Pixel and size operations on images.
 */
public final class ImageScaler
{
	private ImageScaler()
	{
	}

	/**
	 * @param image An image
	 * @param factor The enlargement factor, e.g. 3 for three times the width and height
	 * @return A new ARGB image with the image drawn enlarged (bicubic interpolation)
	 */
	public static BufferedImage scale(BufferedImage image, int factor)
	{
		// E.g. a 16x16 image with factor 3 gives 48x48. A factor below 1 gives a zero or negative
		// size, which BufferedImage rejects.
		int width = image.getWidth() * factor;
		int height = image.getHeight() * factor;
		BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = result.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		g.drawImage(image, 0, 0, width, height, null);
		g.dispose();
		return result;
	}

	/**
	 * Recolours a pixel: its grey level scales the colour, its alpha is kept.
	 * @param argb The pixel (ARGB)
	 * @param color The tint
	 * @return The tinted pixel, e.g. white becomes the tint, mid grey the half-dark tint, black stays black
	 */
	public static Color tintPixel(int argb, Color color)
	{
		// Plain average of red, green and blue; e.g. grey 128 with tint (200,100,0) gives
		// (100,50,0).
		int grey = (((argb >> 16) & 0xff) + ((argb >> 8) & 0xff) + (argb & 0xff)) / 3;
		// The unsigned shift keeps alpha in 0..255. A signed shift would go negative for alpha 128
		// and up, which Color rejects.
		return new Color(color.getRed() * grey / 255, color.getGreen() * grey / 255, color.getBlue() * grey / 255, argb >>> 24);
	}
}
