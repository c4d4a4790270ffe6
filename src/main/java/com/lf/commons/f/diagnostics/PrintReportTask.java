/*
 * Prints the report held by the owning viewer's preview through JasperReports' print manager, with
 * the preview's flag deciding whether a print dialog is shown first.
 */
package com.lf.commons.f.diagnostics;

import net.sf.jasperreports.engine.JasperPrintManager;

/** 
 * This class is used to print a report. 
 */
class PrintReportTask implements Runnable {

  // ***************************************************************************
  // Members
  // ***************************************************************************

  final ReportViewer owner;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  PrintReportTask(ReportViewer owner) {
    this.owner = owner;
  }


  // ***************************************************************************
  // Runnable implementation
  // ***************************************************************************

  /**
   * Print report.
   */
  public void run() {
    try {
      // Both values are read when run executes, not when the task is created; any exception is
      // only printed to standard error, so a failed print gives the user no message.
      JasperPrintManager.printReport(owner.preview.jasperPrint,
        owner.preview.showPrintDialog);
    } catch (Exception e) { e.printStackTrace(); }

  } // run

} // PrintReportTask
