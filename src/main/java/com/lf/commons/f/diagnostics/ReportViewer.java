package com.lf.commons.f.diagnostics;

import com.lf.commons.core.Messages;
import com.lf.commons.report.PrintingManager;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * Shows the pages of a compiled report, filled without parameters and data, with two buttons: Print
 * sends the shown report to a printer, Export hands its source to a {@link PrintingManager}, which
 * fills and prints it anew.
 */
public class ReportViewer extends JPanel
{
	/**
	 * @param reportName The name of the printed document (<code>null</code> keeps the report's name)
	 * @param reportSource The compiled report file (<code>.jasper</code>), relative to the folder
	 * @param reportFolder The folder of the report files (<code>null</code> for the working directory)
	 * @param showPrintDialog Whether Print lets the user choose the printer first
	 * @param printingManager Receives the report on Export
	 * @throws JRException If the report can't be loaded or filled
	 */
	public ReportViewer(String reportName, String reportSource, File reportFolder, boolean showPrintDialog, PrintingManager printingManager)
		throws JRException
	{
		super(new BorderLayout());
		// The report is filled with no parameters and no data source (both null); Export passes
		// the source on, so the printing manager fills it anew.
		JasperPrint print = PrintingManager.fill(reportName, null, null, reportSource, reportFolder);
		// Besides the filled report, the preview keeps the name, source, folder and dialog flag
		// that printing and exporting need.
		preview = new Preview(print, showPrintDialog, reportName, reportSource, reportFolder);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		buttons.add(buttonPrint_I18N);
		buttons.add(buttonExport_I18N);
		Messages.localize(this, getClass());
		// Printing and exporting run in new threads, so the event thread isn't held while they
		// work; each click starts another thread.
		buttonPrint_I18N.addActionListener(e -> new Thread(new PrintReportTask(this), "[commons] Print Report").start());
		buttonExport_I18N.addActionListener(e -> new Thread(new ReportExportTask(this, printingManager), "[commons] Export Report").start());
		add(buttons, BorderLayout.NORTH);
		add(new JScrollPane(preview), BorderLayout.CENTER);
	}

	/**
	 * The pages of the report, one under the other, with what printing and exporting need.
	 */
	static class Preview extends JPanel
	{
		final JasperPrint jasperPrint;

		final boolean showPrintDialog;

		final String reportName;

		final String reportSource;

		final File reportFolder;

		Preview(JasperPrint jasperPrint, boolean showPrintDialog, String reportName, String reportSource, File reportFolder) throws JRException
		{
			this.jasperPrint = jasperPrint;
			this.showPrintDialog = showPrintDialog;
			this.reportName = reportName;
			this.reportSource = reportSource;
			this.reportFolder = reportFolder;
			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			// Every page is rendered up front at zoom 1f, one image label per page; a report
			// without pages leaves the panel empty.
			for(int i = 0; i < jasperPrint.getPages().size(); i++) add(new JLabel(new ImageIcon(JasperPrintManager.printPageToImage(jasperPrint, i, 1f))));
		}
	}

	/** The shown report */
	final Preview preview;

	final JButton buttonPrint_I18N = new JButton("Print");

	final JButton buttonExport_I18N = new JButton("Export");
}
