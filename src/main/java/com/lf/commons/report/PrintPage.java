package com.lf.commons.report;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.IconCache;
import com.lf.commons.util.StringUtils;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.jasperreports.engine.JRElement;
import net.sf.jasperreports.engine.JRImageRenderer;
import net.sf.jasperreports.engine.base.JRBasePrintImage;
import net.sf.jasperreports.engine.base.JRBasePrintLine;
import net.sf.jasperreports.engine.base.JRBasePrintPage;
import net.sf.jasperreports.engine.base.JRBasePrintRectangle;
import net.sf.jasperreports.engine.base.JRBasePrintText;
import net.sf.jasperreports.engine.base.JRBaseStyle;
import net.sf.jasperreports.engine.design.JRDesignStyle;
import net.sf.jasperreports.engine.util.JRImageLoader;

/**
 * Print page with drawing helpers. Positions are given in cm, the y position before the x position.
 */
public class PrintPage extends JRBasePrintPage {
	public byte orientation;
	public int paper;

	// Header position, stored by drawHeader3 for drawPageIndex
	public Double headerX = null;
	public Double headerY = null;
	public Double headerMargin = null;

	public static final int PAPER_A4 = 6;
	public static final int PAPER_LETTER = 17;

	public static final int POINTS_PER_INCH = 72;

	public static final int DPI_150 = 150;
	public static final int DPI_300 = 300;
	public static final int DPI_600 = 600;
	public static final int DPI_1200 = 1200;

	public static final double ROTATION_0_ = Math.toRadians(0.0);

	public static final double ROTATION_90_ = Math.toRadians(90.0);

	/**
	 * Resolved once at class load; null when the resource is absent, which makes drawHeader3 fail
	 * when it needs the default logo.
	 */
	public static final URL LOGO_URL = PrintPage.class.getResource("/com/lf/commons/resource/cubes_128.png");

	/**
	 * PrintPage Constructor. Only usable at design time, otherwise an InstantiationException is thrown.
	 */
	public PrintPage() {
		try {
			// if not in design time, throw an exception
			if (!Beans.isDesignTime()) {
				throw new InstantiationException("Do not use this constructor!");
			}
		} catch (Throwable e) {
			// Checked exceptions such as InstantiationException are rethrown unwrapped, so callers
			// see the original exception type.
			throw rethrow(e);
		}
	}

	/**
	 * PrintPage constructor
	 * @param orientation byte, must be PageLayout.ORIENTATION_PORTRAIT or PageLayout.ORIENTATION_LANDSCAPE
	 * @param paper int, must be PrintPage.PAPER_A4 or PrintPage.PAPER_LETTER
	 */
	public PrintPage(final byte orientation, final int paper) {
		// The byte orientation is compared with the int constants of PageLayout after widening, so
		// only the values 1 and 2 pass.
		if (orientation != PageLayout.ORIENTATION_PORTRAIT && orientation != PageLayout.ORIENTATION_LANDSCAPE) {
			throw new IllegalArgumentException("Parameter orientation is invalid, must be ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE");
		}
		if (paper != PrintPage.PAPER_A4 && paper != PrintPage.PAPER_LETTER) {
			throw new IllegalArgumentException("Parameter paper is invalid, must be PAPER_A4 or PAPER_LETTER");
		}

		// Only this constructor sets the fields, so the page size getters always see a valid paper
		// and orientation pair.
		this.orientation = orientation;
		this.paper = paper;
	}

	/**
	 * @param y position in cm
	 * @param x position in cm
	 * @param image image location
	 * @param width width in points, only used at 72 dpi
	 * @param height height in points, only used at 72 dpi
	 * @param dpi resolution of the image
	 * @return true if everything worked OK, false if an exception occured
	 */
	public boolean drawImage(final double y, final double x, final URL image, final int width, final int height, final int dpi) {
		// Both coordinates are truncated to whole points; 1.0 cm becomes 28 points, since 1.0 * 72
		// / 2.54 is about 28.35.
		return drawImage(ReportUtils.cmToPoints(y), ReportUtils.cmToPoints(x), image, width, height, dpi);
	}

	private boolean drawImage(final int y, final int x, final URL image, final int width, final int height, final int dpi) {
		try {
			final JRBasePrintImage img = new JRBasePrintImage(new JRBaseStyle().getDefaultStyleProvider());

			img.setX(x);
			img.setY(y);

			final byte[] imageData = JRImageLoader.loadImageDataFromURL(image);
			final JRImageRenderer rend = JRImageRenderer.getInstance(imageData);

			// Size from the image's own resolution, unless given directly at 72 dpi
			if (dpi != 72) {
				// Points = pixels * 72 / dpi; a 300 pixel wide image at 150 dpi becomes 144 points
				// wide, and the width and height arguments are ignored.
				img.setWidth((int)(rend.getDimension().getWidth() * 72.0 / dpi));
				img.setHeight((int)(rend.getDimension().getHeight() * 72.0 / dpi));
			} else {
				// Only at 72 dpi are the given point sizes used as they are; a zero size gives an
				// element with no visible area.
				img.setWidth(width);
				img.setHeight(height);
			}
			img.setRenderer(rend);

			// Any loading or rendering failure is caught before addElement, so a failed image is
			// never added to the page.
			addElement(img);

			return true;
		} catch (Exception e) {
 			e.printStackTrace();
		}

		return false;
	}

	/**
	 * @param y position in cm
	 * @param x position in cm
	 * @param image image to draw
	 * @param width width in points, only used at 72 dpi
	 * @param height height in points, only used at 72 dpi
	 * @param dpi resolution of the image
	 * @return true if everything worked OK, false if an exception occured
	 */
	public boolean drawImage(final double y, final double x, final BufferedImage image, final int width, final int height, final int dpi) {
		return drawImage(ReportUtils.cmToPoints(y), ReportUtils.cmToPoints(x), image, width, height, dpi);
	}

	private boolean drawImage(final int y, final int x, final BufferedImage image, final int width, final int height, final int dpi) {
		try {
			final JRBasePrintImage img = new JRBasePrintImage(new JRBaseStyle().getDefaultStyleProvider());

			img.setX(x);
			img.setY(y);

			// The AWT image is encoded to image bytes first, because the renderer is built from
			// data and not from the image object.
			final byte[] imageData = JRImageLoader.loadImageDataFromAWTImage(image, JRImageRenderer.IMAGE_TYPE_PNG);
			final JRImageRenderer rend = JRImageRenderer.getInstance(imageData);

			// Size from the image's own resolution, unless given directly at 72 dpi
			if (dpi != 72) {
				img.setWidth((int)(rend.getDimension().getWidth() * 72.0 / dpi));
				img.setHeight((int)(rend.getDimension().getHeight() * 72.0 / dpi));
			} else {
				img.setWidth(width);
				img.setHeight(height);
			}
			img.setRenderer(rend);

			addElement(img);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean drawLine(final double y, final double x, final double width, final double rotation, final byte pen, final Color forecolor) {
		return drawLine(ReportUtils.cmToPoints(y), ReportUtils.cmToPoints(x), ReportUtils.cmToPoints(width), rotation, pen, forecolor);
	}

	private boolean drawLine(final int y, final int x, final int width, final double rotation, final byte pen, final Color forecolor) {
		try {
			final JRBasePrintLine line = new JRBasePrintLine(new JRBaseStyle().getDefaultStyleProvider());

			line.setX(x);
			line.setY(y);
			line.setForecolor(forecolor);
			line.setPen(pen);

			// Rounded to the nearest point; at 90 degrees a width of 100 gives height 100 and
			// width 0, a vertical line.
			line.setHeight((int)(width * Math.sin(rotation) + 0.5));
			// Together with the height line above, this defines a line by its bounding box, so
			// only angles from 0 to 90 degrees give positive sizes.
			line.setWidth((int)(width * Math.cos(rotation) + 0.5));

			addElement(line);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Draw rectangle on page
	 * @param backColor null for transparent rectangle
	 * @param radius corner radius, used if >= 1
	 * @return true if everything worked OK, false if an exception occured
	 */
	public boolean drawRectangle(final double y, final double x, final double width, final double height, final byte pen, final Color foreColor, final Color backColor, final int radius) {
		return drawRectangle(ReportUtils.cmToPoints(y), ReportUtils.cmToPoints(x), ReportUtils.cmToPoints(width), ReportUtils.cmToPoints(height), pen, foreColor, backColor, radius);
	}

	private boolean drawRectangle(final int y, final int x, final int width, final int height, final byte pen, final Color foreColor, final Color backColor, final int radius) {
		try {
			final JRBasePrintRectangle rectangle = new JRBasePrintRectangle(new JRBaseStyle().getDefaultStyleProvider());

			rectangle.setX(x);
			rectangle.setY(y);

			// A radius below 1 leaves the default corners, so 0 and negative values both draw
			// square corners.
			if (radius >= 1) {
				rectangle.setRadius(radius);
			}

			rectangle.setForecolor(foreColor);

			// With no back color the rectangle is set transparent, so only its outline in the fore
			// color is drawn.
			if (backColor == null) {
				rectangle.setMode(JRElement.MODE_TRANSPARENT);
			} else {
				rectangle.setBackcolor(backColor);
			}

			rectangle.setPen(pen);
			rectangle.setHeight(height);
			rectangle.setWidth(width);

			addElement(rectangle);

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean drawText(final double y, final double x, final String text, final Font font, final byte rotation, final byte alignment, final Color fore, final Color back) {
		try {
			final String fontKey = ReportUtils.getFontKey(font);
			// The style is looked up under the same key that getFontKey builds, so fonts that
			// differ only in size or weight get separate styles.
			final JRDesignStyle style = (JRDesignStyle)StyleCache.getInstance().request(fontKey);

			// Add text
			addElement(createTextElement(y, x, text, font, style, rotation, alignment, fore, back));

			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Draws the text and a line of the text's width across it.
	 * @return true if everything worked OK, false if an exception occured
	 */
	public boolean drawUnderlinedText(double y, final double x, final String text, final Font font, final byte pen, final byte rotation, final byte alignment, final Color fore, final Color back) {
		try {
			// The line is still measured after drawText fails, but the && keeps it from being
			// drawn and the result is false.
			boolean ret = drawText(y, x, text, font, rotation, alignment, fore, back);

			final double width = ReportUtils.getTextWidth(text, font);
			final double height = ReportUtils.getFontHeightCm(font);

			// The line is placed a third of the font height above the bottom of the text box, so
			// it runs through the text and works as a strike through.
			return ret && drawLine(y + height - height / 3, x, width, ROTATION_0_, pen, fore);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Unlike the other draw methods, the first parameter here is the vertical position and the
	 * second the horizontal one; rightBorder limits the second.
	 */
	public boolean drawTextFitted(final double x, final double y, String text, final Font font, final double rightBorder, final byte rotation, final byte alignment, final Color fore, final Color back) {
		try {
			final byte penSize = 1;

			// HACK: Autodetect strike through (bad code)
			boolean strike = text.toLowerCase().startsWith("<html><strike>");

			// Strip away markup for correct width calculation
			if (strike) {
				text = StringUtils.stripHtml(text);
			}

			double width = ReportUtils.getTextWidth(text, font);

			// Truncate the text until it fits
			while (y + width > rightBorder) {
				// Stop once the text is empty
				if (text.length() < 1) {
					break;
				}

				// Try substracting one char
				text = text.substring(0, text.length() - 1);
				width = ReportUtils.getTextWidth(text, font);

			}

			boolean ret = false;

			if (strike) {
				// The pen for the strike line is fixed at size 1, whatever the caller uses for
				// other lines.
				ret = drawUnderlinedText(x, y, text, font, penSize, rotation, alignment, fore, back);
			} else {
				ret = drawText(x, y, text, font, rotation, alignment, fore, back);
			}

			return ret;
		} catch(Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	protected JRBasePrintText createTextElement(final double y, final double x, final String text, final Font font, final JRDesignStyle style, final byte rotation, final byte alignment, final Color fore, final Color back) {
		final JRBasePrintText element = new JRBasePrintText(new JRBaseStyle().getDefaultStyleProvider());

		// Sizes are measured in pixels, 20 percent too wide, and used directly as points with no
		// conversion.
		final int width = ReportUtils.getTextWidthPx(text, font);
		final int height = ReportUtils.getFontHeightPx(font);

		element.setX(ReportUtils.cmToPoints(x));
		element.setY(ReportUtils.cmToPoints(y));

		// Rotation 0 keeps width and height as measured; any other rotation swaps them, because
		// the text then runs vertically.
		if (rotation == 0) {
			element.setWidth(width);
			element.setHeight(height);
		} else {
			element.setWidth(height);
			element.setHeight(width);
		}

		// HACK: Manual position correction
		if (alignment == 3) {
			if (rotation == 0) {
				element.setX(element.getX() - 3);
			} else if (rotation == 2) {
				element.setY(element.getY() - 7);
			} else if (rotation == 1) {
				element.setY(element.getY() + 7);
			}
		}

		// The text height is set after the width and height swap above, so for rotated text it
		// follows the measured width.
		element.setTextHeight(element.getHeight());
		element.setHorizontalAlignment(alignment);

		element.setForecolor(fore);
		if (back != null) {
			element.setBackcolor(back);
		} else {
			element.setMode(JRElement.MODE_TRANSPARENT);
		}

		element.setLeftPadding(0);
		element.setRightPadding(0);

		// The explicit font settings below are applied after the shared style and take precedence
		// over it for this element.
		element.setStyle(style);

		element.setFontName(font.getName());
		element.setFontSize(font.getSize());
		if (font.isBold()) {
			element.setBold(true);
		}
		if (font.isItalic()) {
			element.setItalic(true);
		}
		if (rotation != 0) {
			element.setRotation(rotation);
		}

		element.setText(text);

		return element;
	}

	public boolean drawHeader2(final String title, final String name, final String username, final BufferedImage logo, final String copyright, final String application, final int radius) {
		return drawHeader3(title, name, username, logo, copyright, application, 1.0, 1.0, 1.0, radius);
	}

	public boolean drawHeader3(final String title, final String name, final String username, BufferedImage logo, String copyright, final String application, final double x, final double y, final double margin, final int radius) {
		// Sanity check
		if (headerX != null) {
			throw new IllegalArgumentException("Method drawHeader() must not be called twice (overpainting)");
		}
		try {
			final Date date = new Date();
			String prefix = "";

			if ((username != null) && !username.trim().isEmpty()) {
				// CREATED_BY gets the user name put into its placeholder; a blank or null name
				// falls back to the plain CREATED text.
				prefix = Messages.getFormattedString(getClass(), "CREATED_BY", new String[]{"(%username%)"}, new String[]{username});
			} else {
				prefix = Messages.getString(getClass(), "CREATED");
			}
			SimpleDateFormat sdf = new SimpleDateFormat(Messages.getString(getClass(), "DATE_FORMAT"));

			String created = prefix + ' '+ sdf.format(date);
			// Only append application web / name if provided
			if (application != null) {
				created += ' ' + Messages.getString(getClass(), "WITH") + ' ' + application;
			}

			if (copyright == null) {
				copyright = Messages.getInstance().getResources().getCopyright().replaceAll("(^[(][cC][)][ ]*)", "\u00A9 ");
			}

			final Color color = Color.BLACK;
			final Color back = Color.LIGHT_GRAY;
			final byte pen = 1;

			// Right border of the header
			final double right = getPageWidthCm() - margin;

			boolean ret = true;

			// paint the header around topLeft / margin
			double posX = x;
			double posY = y;

			// Draw the box
			ret &= drawRectangle(posX, posY, right - posY, 1.85, pen, back, null, radius);

			// Aligned underneath the box
			ret &= (ret && drawLine(posX + 1.35, posY, right - posY - 2.9, PrintPage.ROTATION_0_, pen, back));

			// Vertical divider 2.9 cm left of the right border, separating the logo area from the
			// text area.
			ret &= (ret && drawLine(posX, right - 2.9, 1.85, PrintPage.ROTATION_90_, pen, back));

			if (logo == null) {
				// Without a logo from the caller the bundled cube image is used; the image cache
				// and the conversion are assumed to succeed.
				logo = ComponentUtils.toBufferedImage(IconCache.getIcon(LOGO_URL.toString()));

			}
			// At 72 dpi the logo is drawn at a fixed 80 by 40 points, whatever its size in pixels.
			ret &= (ret && drawImage(posX + 0.1, right - 2.75, logo, 80, 40, PrintPage.POINTS_PER_INCH));

			// Boldify application title
			if (title != null) {
				// Titles and names are truncated to end before the logo divider, 2.9 cm from the
				// right border.
				ret &= (ret && drawTextFitted(posX + 1.0 - 0.4, posY + 0.2, title, new Font("Arial", Font.BOLD, 14), right - 2.9, (byte)0, (byte)1, color, null));
			}
			if (name != null) {
				ret &= (ret && drawTextFitted(posX + 1.6 - 0.4, posY + 0.2, name, new Font("Arial", Font.PLAIN, 11), right - 2.9, (byte)0, (byte)1, color, null));
			}

			ret &= (ret && drawText(posX + 2.1 - 0.4, posY + 0.2, created, new Font("Arial", Font.PLAIN, 8), (byte)0, (byte)1, color, null));
			ret &= (ret && drawTextFitted(posX + 2.1 - 0.4, right - 2.8, copyright, new Font("Arial", Font.PLAIN, 6), right, (byte)0, (byte)1, color, null));

			// Store the header position for drawPageIndex
			if (ret) {
				headerX = x;
				headerY = y;
				headerMargin = margin;
			}

			return ret;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public boolean drawPageIndex(final int index, final int totalPages) {
		if (index <= 0) {
			throw new IllegalArgumentException("Parameter index is invalid, must be >= 1");
		}
		// -1 stands for an unknown page count
		if (totalPages != -1 && ((totalPages == 0) || (totalPages < index))) {
			throw new IllegalArgumentException("Parameter totalpages is invalid, must be >= 1 and >= index");
		}
		// Needs the position stored by a successful drawHeader3; without it the page index has
		// nothing to align to.
		if (headerX == null) {
			throw new IllegalArgumentException("Method drawHeader() must be called first");
		}
		try {
			String text;

			if (totalPages >= 1) {
				text = Messages.getFormattedString(getClass(), "INDEX_OF", new String[]{"(%index%)", "(%totalpages%)"}, new String[]{String.valueOf(index), String.valueOf(totalPages)});
			} else {
				text = Messages.getFormattedString(getClass(), "INDEX", new String[]{"(%index%)"}, new String[]{String.valueOf(index)});
			}
			final Font font = new Font("Arial", Font.PLAIN, 8);
			final double width = ReportUtils.getTextWidth(text, font);

			// Right border of the header
			final double right = getPageWidthCm() - headerMargin;

			// Right aligned on the same line as the creation text, ending 0.2 cm left of the logo
			// divider.
			return drawText(headerX + 2.1 - 0.4, right - 2.9 - width - 0.2, text, font, (byte)0, (byte)1, Color.BLACK, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public byte getOrientation() {
		return orientation;
	}

	public int getPaper() {
		return paper;
	}

	public int getPageWidth() {
		return ReportUtils.getPageDimension(paper, orientation).width;
	}

	public int getPageHeight() {
		return ReportUtils.getPageDimension(paper, orientation).height;
	}

	public double getPageWidthCm() {
		return ReportUtils.getPageSizeCm(paper, orientation)[0];
	}

	public double getPageHeightCm() {
		return ReportUtils.getPageSizeCm(paper, orientation)[1];
	}

	/** Rethrows a checked exception without declaring it */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
		// The unchecked cast lets any Throwable pass through without being declared; the return
		// type exists only so callers can write throw rethrow(e).
		throw (T) thrown;
	}
}
