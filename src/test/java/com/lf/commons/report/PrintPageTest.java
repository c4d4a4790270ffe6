package com.lf.commons.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.lf.commons.core.Application;
import com.lf.commons.core.Messages;
import com.lf.commons.gui.AppWindowContext;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRProperties;

class PrintPageTest
{
	private static final String LONG_TEXT = "This fitted text is much too long and is cut at the border";

	private static Application previous;

	@BeforeAll
	static void setUp()
	{
		// "Arial" is missing on Linux; the image export then draws with the default font
		JRProperties.setProperty("net.sf.jasperreports.awt.ignore.missing.font", true);
		// The header's copyright comes from the host
		previous = Messages.getApplication();
		Messages.install(new Application() {
			@Override
			public AppWindowContext getAppWindowContext()
			{
				return null;
			}

			@Override
			public String getCopyright()
			{
				return "(c) 2026 Example";
			}
		});
	}

	@AfterAll
	static void tearDown()
	{
		Messages.install(previous);
	}

	/** A page with header, page index, texts, lines, a red rectangle at 1/10 cm and a cyan image at 1/14 cm */
	private static PrintPage page()
	{
		// Positions are in cm, the first argument down the page and the second across, as the
		// pixel probes in exportsToImage show.
		PrintPage page = new PrintPage((byte)PageLayout.ORIENTATION_PORTRAIT, PrintPage.PAPER_A4);
		Font font = new Font("Arial", Font.PLAIN, 10);
		// A solid cyan image, so any pixel inside it can be compared with Color.CYAN.
		BufferedImage image = new BufferedImage(150, 75, BufferedImage.TYPE_INT_RGB);
		Graphics2D grx = image.createGraphics();
		grx.setColor(Color.CYAN);
		grx.fillRect(0, 0, 150, 75);
		grx.dispose();

		assertTrue(page.drawHeader2("Report Title", "Report Name", "jdoe", null, null, "Tests", 5));
		assertTrue(page.drawPageIndex(1, 2));
		assertTrue(page.drawText(4.0, 1.0, "Plain text", font, (byte)0, (byte)1, Color.BLACK, null));
		// The 6.0 cm limit is too narrow for LONG_TEXT, so only its start is drawn; exportsToPdf
		// looks for the start and checks that the whole text is absent.
		assertTrue(page.drawTextFitted(5.0, 1.0, LONG_TEXT, font, 6.0, (byte)0, (byte)1, Color.BLACK, null));
		assertTrue(page.drawUnderlinedText(6.0, 1.0, "Underlined text", font, (byte)1, (byte)0, (byte)1, Color.BLACK, null));
		assertTrue(page.drawLine(7.0, 1.0, 10.0, PrintPage.ROTATION_0_, (byte)1, Color.BLUE));
		assertTrue(page.drawRectangle(10.0, 1.0, 5.0, 2.0, (byte)1, Color.BLACK, Color.RED, 0));
		assertTrue(page.drawImage(14.0, 1.0, image, 0, 0, PrintPage.POINTS_PER_INCH * 2));
		return page;
	}

	@Test
	void exportsToPdf() throws Exception
	{
		PrintPage page = page();
		// The page is wrapped in a JasperPrint of the same size so JasperExportManager can export
		// it as a one-page PDF.
		JasperPrint print = new JasperPrint();
		print.setPageWidth(page.getPageWidth());
		print.setPageHeight(page.getPageHeight());
		print.addPage(page);

		PdfReader reader = new PdfReader(JasperExportManager.exportReportToPdf(print));
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		assertEquals(1, reader.getNumberOfPages());
		assertTrue(text.contains("Report Title"), text);
		assertTrue(text.contains("Created by jdoe on"), text);
		assertTrue(text.contains("Page 1 of 2"), text);
		assertTrue(text.contains("\u00A9 2026 Example"), text);
		assertTrue(text.contains("Plain text"), text);
		assertTrue(text.contains("This fitted"), text);
		assertFalse(text.contains(LONG_TEXT), text);
	}

	@Test
	void exportsToImage() throws Exception
	{
		// 595 by 842 is A4 in points, so one image pixel is one point.
		BufferedImage img = new BufferedImage(595, 842, BufferedImage.TYPE_INT_RGB);
		assertTrue(ReportUtils.exportToImage(img, page()));
		// cmToPoints(1.0) is about 28, so the white probe at 20 cm and 27 cm, about 560 and 756,
		// stays inside the image, below and right of everything drawn.
		int cm = ReportUtils.cmToPoints(1.0);
		assertEquals(Color.WHITE.getRGB(), img.getRGB(20 * cm, 27 * cm));
		// The probe at 2 cm across and 11 cm down is 1 cm inside the red rectangle's corner at 1
		// cm, 10 cm; the cyan probe is likewise 1 cm inside the image's corner at 1 cm, 14 cm.
		assertEquals(Color.RED.getRGB(), img.getRGB(2 * cm, 11 * cm));
		assertEquals(Color.CYAN.getRGB(), img.getRGB(2 * cm, 15 * cm));
	}

	@Test
	void turnedPagesShowTheirContent() throws Exception
	{
		PrintPage landscape = new PrintPage((byte)PageLayout.ORIENTATION_LANDSCAPE, PrintPage.PAPER_A4);
		assertTrue(landscape.drawText(1.0, 1.0, "Landscape text", new Font("Arial", Font.BOLD, 40), (byte)0, (byte)1, Color.BLACK, null));
		// The bold 40-point text must still leave over 100 dark pixels once the landscape page is
		// turned to portrait, and the full portrait page is checked the other way round.
		assertTrue(darkPixels(ReportUtils.toPortrait(landscape)) > 100, "the text on the portrait page");
		assertTrue(darkPixels(ReportUtils.toLandscape(page())) > 100, "the texts on the landscape page");
	}

	/** @return The number of dark pixels of the page exported to an image of its size (the page starts at 1, 1) */
	private static int darkPixels(PrintPage page) throws Exception
	{
		BufferedImage img = new BufferedImage(page.getPageWidth(), page.getPageHeight(), BufferedImage.TYPE_INT_RGB);
		assertTrue(ReportUtils.exportToImage(img, page));
		int dark = 0;
		// The low byte of the ARGB value is blue, so black text and the red rectangle (blue 0)
		// count as dark, while white and cyan (blue 255) do not.
		for(int x = 1; x < img.getWidth(); x++)
			for(int y = 1; y < img.getHeight(); y++) if((img.getRGB(x, y) & 0xFF) < 96) dark++;
		return dark;
	}

	@Test
	void pageIndexNeedsHeader()
	{
		PrintPage page = new PrintPage((byte)PageLayout.ORIENTATION_LANDSCAPE, PrintPage.PAPER_LETTER);
		// A Letter landscape page with no drawHeader2 call makes drawPageIndex throw
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> page.drawPageIndex(1, 1));
	}
}
