/*
 * Builds a one-band report from inline JRXML text, compiles it into the temporary folder and opens
 * it in a ReportViewer. It then runs the viewer's print task and its export task. The export task
 * hands the viewer's name, source, folder and dialog flag to the Recorder, which notes them and
 * then lets the real PrintingManager print. Whether a default print service exists decides what
 * both steps must do: with one, printing writes nothing to the error stream and the export prints;
 * without one, printing writes to the error stream and the export returns false.
 */
package com.lf.commons.f.diagnostics;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Map;

import javax.print.PrintServiceLookup;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.util.JRProperties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.report.PrintingManager;

/** The report viewer prints its report, and exports it to a printing manager; without a print service both fail */
class ReportViewerTest
{
	/**
	 * Holds the report source, the compiled .jasper file and the compiler's temporary files.
	 */
	@TempDir
	File dir;

	/** Records what it is handed and whether it printed */
	static class Recorder extends PrintingManager
	{
		String call;
		boolean printed;

		@Override
		public boolean print(String name, Map<String, Object> parameters, JRDataSource data, String source, File folder, boolean dialog)
		{
			// Joins the arguments with spaces so a single string comparison checks all four that
			// the export passes on.
			call = name + " " + source + " " + folder + " " + dialog;
			// Keeps the real manager's result, so the test can compare it with whether a printer
			// is present.
			return printed = super.print(name, parameters, data, source, folder, dialog);
		}
	}

	@Test
	void printsAndExports() throws Exception
	{
		// Lets the report fill without the fonts it names being installed.
		System.setProperty("net.sf.jasperreports.awt.ignore.missing.font", "true");
		JRProperties.setProperty(JRProperties.COMPILER_TEMP_DIR, dir.getPath());
		Files.writeString(new File(dir, "hello.jrxml").toPath(), "<jasperReport xmlns='http://jasperreports.sourceforge.net/jasperreports' name='hello'"
			+ " pageWidth='200' pageHeight='100' columnWidth='200' leftMargin='0' rightMargin='0' topMargin='0' bottomMargin='0'><title><band height='40'>"
			+ "<staticText><reportElement x='0' y='0' width='200' height='20'/><text>Hello</text></staticText></band></title></jasperReport>");
		JasperCompileManager.compileReportToFile(new File(dir, "hello.jrxml").getPath(), new File(dir, "hello.jasper").getPath());
		Recorder recorder = new Recorder();
		// The viewer loads "hello.jasper" from dir, the file compiled just above; false is the
		// dialog flag that the export later passes on.
		ReportViewer viewer = new ReportViewer("Greeting", "hello.jasper", dir, false, recorder);
		// The print takes the viewer's title, not the name 'hello' from the report source.
		assertEquals("Greeting", viewer.preview.jasperPrint.getName());
		assertEquals(1, viewer.preview.getComponentCount());
		boolean printer = PrintServiceLookup.lookupDefaultPrintService() != null;

		PrintStream err = System.err;
		ByteArrayOutputStream errors = new ByteArrayOutputStream();
		// Captures System.err, because the print task reports a failure there and not to the
		// caller.
		System.setErr(new PrintStream(errors, true));
		try {
			new PrintReportTask(viewer).run();
		} finally {
			// Restored in finally so a throwing task does not leave later tests writing into the
			// buffer.
			System.setErr(err);
		}
		assertEquals(printer, errors.size() == 0, errors.toString());

		new ReportExportTask(viewer, recorder).run();
		assertEquals("Greeting hello.jasper " + dir + " false", recorder.call);
		assertEquals(printer, recorder.printed);
	}
}
