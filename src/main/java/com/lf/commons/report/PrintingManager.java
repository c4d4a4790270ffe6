package com.lf.commons.report;

import com.lf.commons.core.Messages;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * Fills compiled reports and sends them to a printer.
 */
public class PrintingManager
{
	/**
	 * @param printerName The name of a printer
	 * @param exact <code>true</code> to match the name exactly, <code>false</code> to match a part of
	 * a printer's name, ignoring case
	 * @return <code>true</code> if a print service of that name is available
	 */
	public static boolean isPrinterAvailable(String printerName, boolean exact)
	{
		// Passing null for the flavor and the attributes lists every print service the system
		// knows.
		for(PrintService service : PrintServiceLookup.lookupPrintServices(null, null)) {
			String name = service.getName();
			// When not exact, both names are lowercased, so "laser" matches a printer named "HP
			// LaserJet".
			if(exact ? name.equals(printerName) : name.toLowerCase().contains(printerName.toLowerCase())) return true;
		}
		return false;
	}

	/**
	 * Fills a compiled report.
	 * @param reportName The name of the filled report (<code>null</code> keeps the report's name)
	 * @param parameters The report parameters (<code>null</code> for none)
	 * @param data The data source (<code>null</code> for a report without data)
	 * @param reportSource The compiled report file (<code>.jasper</code>), relative to the folder
	 * @param reportFolder The folder of the report files (<code>null</code> for the working directory)
	 * @return The filled report
	 * @throws JRException If the report can't be loaded or filled
	 */
	public static JasperPrint fill(String reportName, Map<String, Object> parameters, JRDataSource data, String reportSource, File reportFolder)
		throws JRException
	{
		// File(null, name) resolves against the working directory. JREmptyDataSource supplies one
		// empty record, so a report without data still prints its detail band once.
		JasperPrint print = JasperFillManager.fillReport(new File(reportFolder, reportSource).getPath(),
			parameters != null ? parameters : new HashMap<String, Object>(), data != null ? data : new JREmptyDataSource());
		// Only a non-null name replaces the name the report was compiled with.
		if(reportName != null) print.setName(reportName);
		return print;
	}

	/**
	 * Fills a compiled report and prints it.
	 * @param reportName The name of the printed document (<code>null</code> keeps the report's name)
	 * @param parameters The report parameters (<code>null</code> for none)
	 * @param data The data source (<code>null</code> for a report without data)
	 * @param reportSource The compiled report file (<code>.jasper</code>), relative to the folder
	 * @param reportFolder The folder of the report files (<code>null</code> for the working directory)
	 * @param showPrintDialog <code>true</code> to let the user choose the printer first
	 * @return <code>true</code> if the report was printed
	 */
	public boolean print(String reportName, Map<String, Object> parameters, JRDataSource data, String reportSource, File reportFolder, boolean showPrintDialog)
	{
		try {
			// printReport returns false when the user cancels the print dialog, so false can mean
			// cancelled as well as failed.
			return JasperPrintManager.printReport(fill(reportName, parameters, data, reportSource, reportFolder), showPrintDialog);
		} catch(JRException e) {
			// A load or fill failure is logged and reported as false instead of reaching the
			// caller.
			Messages.log(Level.WARNING, "Report " + reportSource + " not printed: " + e);
			return false;
		}
	}
}
