package com.lf.commons.report;

import com.lf.commons.table.DisplayTextProvider;
import com.lf.commons.table.TableAccessor;
import com.lf.commons.ui.ImageScaler;
import com.lf.commons.util.ColumnDataMap;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Label;
import java.awt.image.BufferedImage;
import java.beans.Beans;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Enumeration;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JRGraphics2DExporter;
import net.sf.jasperreports.engine.export.JRGraphics2DExporterParameter;
import net.sf.jasperreports.engine.print.JRPrinterAWT;

public class ReportUtils {
	public ReportUtils() throws InstantiationException {
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");
		}
	}

	/**
	 * A new array is returned on every call, so callers may change it freely; index 0 is the width
	 * and index 1 the height in cm.
	 */
	public static double[] getPageSizeCm(final int paper, final byte orientation) {
		if (orientation != PageLayout.ORIENTATION_PORTRAIT && orientation != PageLayout.ORIENTATION_LANDSCAPE) {
			throw new IllegalArgumentException("Parameter orientation is invalid, must be ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE");
		}
		if (paper == PrintPage.PAPER_A4) {
			final double[] size = new double[]{21.0, 29.7};
			if (orientation == PageLayout.ORIENTATION_PORTRAIT) {
				return size;
			}

			return new double[]{size[1], size[0]};
		}
		if (paper == PrintPage.PAPER_LETTER) {
			final double[] size = new double[]{21.59, 27.94};
			if (orientation == PageLayout.ORIENTATION_PORTRAIT) {
				return size;
			}
			return new double[]{size[1], size[0]};
		}

		throw new IllegalArgumentException("Parameter paper is invalid, must be PAPER_A4 or PAPER_LETTER");
	}

	public static Dimension getPageDimension(final int paper, final byte orientation) {
		if (orientation != PageLayout.ORIENTATION_PORTRAIT && orientation != PageLayout.ORIENTATION_LANDSCAPE) {
			throw new IllegalArgumentException("Parameter orientation is invalid, must be ORIENTATION_PORTRAIT or ORIENTATION_LANDSCAPE");
		}
		if (paper == PrintPage.PAPER_A4) {
			if (orientation == PageLayout.ORIENTATION_PORTRAIT) {
				// Sizes in points at 72 per inch; these match the cm sizes within a point, so A4
				// at 21.0 cm gives about 595 points.
				return new Dimension(595, 842);
			}
			return new Dimension(842, 595);
		}
		if (paper == PrintPage.PAPER_LETTER) {
			if (orientation == PageLayout.ORIENTATION_PORTRAIT) {
				return new Dimension(612, 792);
			}
			return new Dimension(792, 612);
		}

		throw new IllegalArgumentException("Parameter paper is invalid, must be PAPER_A4 or PAPER_LETTER");
	}

	/** Simulate page rotation (landscape to portrait (mode)) */
	public static PrintPage toPortrait(final PrintPage printpage) throws JRException {
		if (printpage.getOrientation() != PageLayout.ORIENTATION_LANDSCAPE) {
			throw new IllegalArgumentException("Parameter printpage is invalid, must be in landscape format");
		}

		// The page is rendered to an image, scaled, and placed on a new page of the other
		// orientation, so the content is kept only as a picture.
		BufferedImage imgOrig = (BufferedImage)JRPrinterAWT.printPageToImage(toJasperPrint(printpage), 0, 1.0F);
		imgOrig = ImageScaler.scale(imgOrig, 3);

		final PrintPage target = new PrintPage((byte)PageLayout.ORIENTATION_PORTRAIT, printpage.getPaper());

		drawFitted(target, imgOrig);

		return target;
	}

	/** Simulate page rotation (portrait to landscape (mode)) */
	public static PrintPage toLandscape(final PrintPage printpage) throws JRException {
		if (printpage.getOrientation() != PageLayout.ORIENTATION_PORTRAIT) {
			throw new IllegalArgumentException("Parameter printpage is invalid, must be in portrait format");
		}

		BufferedImage imgOrig = (BufferedImage)JRPrinterAWT.printPageToImage(toJasperPrint(printpage), 0, 1.0F);
		imgOrig = ImageScaler.scale(imgOrig, 3);

		final PrintPage target = new PrintPage((byte)PageLayout.ORIENTATION_LANDSCAPE, printpage.getPaper());

		drawFitted(target, imgOrig);

		return target;
	}

	/** Places the image at the top left of the page, as large as the page allows with its proportions kept */
	private static void drawFitted(final PrintPage target, final BufferedImage img) {
		final double scale = Math.min((double)target.getPageWidth() / img.getWidth(), (double)target.getPageHeight() / img.getHeight());
		target.drawImage(0.0, 0.0, img, (int)(img.getWidth() * scale), (int)(img.getHeight() * scale), PrintPage.POINTS_PER_INCH);
	}

	/** Renders the page into the given image */
	public static boolean exportToImage(final BufferedImage img, final PrintPage page) throws JRException {
		// Sanity check
		if (img == null || page == null) {
			throw new NullPointerException();
		}

		final Graphics2D grx = img.createGraphics();

		// Prepare exporter
		JRGraphics2DExporter exporter = new JRGraphics2DExporter();

		exporter.setParameter(JRExporterParameter.JASPER_PRINT, toJasperPrint(page));
		exporter.setParameter(JRGraphics2DExporterParameter.GRAPHICS_2D, grx);
		exporter.setParameter(JRExporterParameter.PAGE_INDEX, new Integer(0));
		exporter.setParameter(JRGraphics2DExporterParameter.ZOOM_RATIO, new Float(1));
		exporter.setParameter(JRExporterParameter.OFFSET_X, new Integer(1));
		exporter.setParameter(JRExporterParameter.OFFSET_Y, new Integer(1));

		exporter.exportReport();

		return true;
	}

	/** Wraps the page as the only page of a report of its size and orientation */
	private static JasperPrint toJasperPrint(final PrintPage page) {
		final JasperPrint print = new JasperPrint();
		print.setPageWidth(page.getPageWidth());
		print.setPageHeight(page.getPageHeight());
		print.setOrientation(page.getOrientation());
		print.addPage(page);
		return print;
	}

	public static String getFontKey(final Font font) {
		// e.g. "Dialog" to "Dialog", "Dialog Input" to "Dialog_Input"
		final String name = font.getFontName().replaceAll(" ", "_");

		String key = name + "_" + font.getSize();

		if (font.isBold()) {
			key += "_BOLD";
		}

		if (font.isItalic()) {
			key += "_ITALIC";
		}

		return key;
	}

	/** Measures text width and over sizes it in order to avoid rounding off problems
	 * @param text may be null
	 * @param font to check text with
	 * @return double width in cm
	 */
	public static double getTextWidth(String text, final Font font){
		// Font metrics come from a new AWT Label on every call, so measuring needs AWT but no
		// visible window.
		final FontMetrics fontMetrics = (new Label()).getFontMetrics(font);

		// Treat null as empty text
		text = (text == null) ? "" : text;

		// The measured width is oversized by 20 percent to allow for rounding; 100 pixels gives
		// 120 points, about 4.23 cm.
		return pointsToCm((int)(fontMetrics.stringWidth(text) * 1.2));
	}

	public static int getTextWidthPx(String text, final Font font){
		final FontMetrics fontMetrics = (new Label()).getFontMetrics(font);

		// Treat null as empty text
		text = (text == null) ? "" : text;
		return (int)(fontMetrics.stringWidth(text) * 1.2);
	}

	/**
	 * @param font Font to check
	 * @return double height in cm
	 */
	public static double getFontHeightCm(final Font font) {
		final FontMetrics fontMetrics = (new Label()).getFontMetrics(font);

		return ReportUtils.pointsToCm(fontMetrics.getHeight());
	}

	public static int getFontHeightPx(final Font font) {
		final FontMetrics fontMetrics = (new Label()).getFontMetrics(font);
		return fontMetrics.getHeight();
	}

	public static int cmToPoints(final double cm){
		return ReportUtils.cmToUnits(cm, PrintPage.POINTS_PER_INCH);
	}

	public static double pointsToCm(final int points) {
		return ReportUtils.unitsToCm(points, PrintPage.POINTS_PER_INCH);
	}

	/**
	 * Converts cm into units, rounded down.
	 * @param cm length in cm
	 * @param upi units per inch
	 * @return length in units
	 */
	public static int cmToUnits(final double cm, final int upi) {
		final BigDecimal num = new BigDecimal(cm * upi / 2.54);

		// Rounding is toward zero, so a length never grows beyond what was asked; 0.99 cm gives 28
		// points, not 29.
		return num.setScale(0, RoundingMode.DOWN).intValue();
	}

	public static double unitsToCm(final int points, final int upi) {
		return points * 2.54 / upi;
	}

	/**
	 * Evaluates the column widths in cm needed by the header labels and the cell texts of the given rows.
	 * @param rows rows to measure
	 * @param dataNames column names used for data retrieval
	 * @param displayNames column labels
	 * @param fontSingle font to measure with
	 * @param table table to read from
	 * @return column widths in cm
	 */
	public static double[] getColumnWidths(final int[] rows, final String[] dataNames, final String[] displayNames, final Font fontSingle, final TableAccessor table) {
		// Evaluate dimensions
		final double[] columnWidths = new double[dataNames.length];

		// Header labels are measured first; more labels than data names would overflow the array.
		for (int i = 0; i < displayNames.length; i++) {
			final double width = ReportUtils.getTextWidth(displayNames[i], fontSingle);

			// The array starts at zero for every column, so a column whose cells are all null
			// keeps the width of its label.
			columnWidths[i] = Math.max(columnWidths[i], width);
		}

		for (final int row: rows) {
			for (int i = 0; i < dataNames.length; i++) {
				final int column = table.getColumnIndex(dataNames[i]);
				final Object value = table.getValueAt(row, dataNames[i]);

				if (value != null) {
					final double width = ReportUtils.getTextWidth(ReportUtils.formatCell(value, row, column, dataNames[i], table), fontSingle);

					columnWidths[i] = Math.max(columnWidths[i], width);
				}
			}
		}

		return columnWidths;
	}

	/**
	 * Evaluates the column widths in cm needed by the column names and the cell texts of the given rows.
	 * @param rows rows to measure
	 * @param columnNames column identifiers, also measured as labels
	 * @param fontSingle font to measure with
	 * @param table table to read from
	 * @return column widths in cm
	 */
	public static double[] getColumnWidths(final int[] rows, final String[] columnNames, final Font fontSingle, final JTable table) {
		final double[] columnWidths = new double[columnNames.length];

		for (int i = 0; i < columnNames.length; i++) {
			final double width = getTextWidth(columnNames[i], fontSingle);

			columnWidths[i] = Math.max(columnWidths[i], width);
		}

		for (final int row : rows) {
			for (int i = 0; i < columnNames.length; i++) {
				// Columns are looked up by identifier in the current column model, which throws if
				// a name is missing.
				final int column = table.getColumnModel().getColumnIndex(columnNames[i]);
				final Object value = table.getValueAt(row, column);
				if (value != null) {
					final double width = getTextWidth(formatCell(value, row, column, table), fontSingle);
					columnWidths[i] = Math.max(columnWidths[i], width);
				}
			}
		}

		return columnWidths;
	}

	public static String formatCell(final Object value, final int row, final int column, final String dataName, final TableAccessor table) {
		final TableCellRenderer cellRenderer = table.getColumnRenderer(dataName);
		
		// A display text provider takes precedence; a null result falls back to String.valueOf of
		// the value.
		if (cellRenderer != null && cellRenderer instanceof DisplayTextProvider) {
			final String footer = ((DisplayTextProvider)cellRenderer).getDisplayText(value, row, column, table);

			// Cell renderer may return null for custom row compact text
			if (footer != null) {
				return footer;
			}
		}

		return value != null ? String.valueOf(value) : "";
	}

	public static String formatCell(final Object value, final int row, final int column, final JTable table) {
		final TableCellRenderer cellRenderer = table.getCellRenderer(row, column);

		if (cellRenderer != null && cellRenderer instanceof DisplayTextProvider) {
			final String footer = ((DisplayTextProvider)cellRenderer).getDisplayText(value, row, column, table);

			// Cell renderer may return null for custom row compact text
			if (footer != null) {
				return footer;
			}
		}

		return value != null ? String.valueOf(value) : "";

	}
	
	public static int toHundredths(final float variable) {
		// Truncates toward zero, so 1.239 gives 123.
		return (int)(variable * 100);
	}
	public static float fromHundredths(final int variable) {
		return (float)(variable / 100.0);
	}

	/**
	 * Evaluates the column widths in cm over all string tables of the map; each inner array is a row.
	 * @param columnData string tables to measure
	 * @param fontSingle font to measure with
	 * @return column widths in cm
	 */
	public static double[] getColumnWidths(final ColumnDataMap columnData, final Font fontSingle) {
		double[] columnWidths = new double[0];	// cm per column index

		for (final Enumeration<?> dataNames = columnData.keys(); dataNames.hasMoreElements();) {
			final String name = (String)dataNames.nextElement();
			final String[][] dataTable = (String[][])columnData.get(name);
			// Generic loop thrugh all nested arrays
			for (int i = 0; i < dataTable.length; i++) {
				for (int j = 0; j < dataTable[i].length; j++) {
					final String data = dataTable[i][j];
					if (data != null) {
						final double width = getTextWidth(data, fontSingle);

						if (j < columnWidths.length) {
							columnWidths[j] = Math.max(columnWidths[j], width);
						} else {
							// The array is grown up to column j; columns in between stay zero until
							// a text is measured for them.
							columnWidths = Arrays.copyOf(columnWidths, j + 1);
							columnWidths[j] = width;
						}
					}
				}
			}
		}
		return columnWidths;
	}
}
