/*
 * Hands the report named in the owning viewer's preview, with its source and folder, to the given
 * PrintingManager. No exception handling is added, so failures propagate to whoever runs the task.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.report.PrintingManager;

/** 
 * This class is used to hand a report to the printing manager. 
 */
class ReportExportTask implements Runnable {

  // ***************************************************************************
  // Members
  // ***************************************************************************

  final ReportViewer owner;
  final PrintingManager target;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  ReportExportTask(ReportViewer owner, PrintingManager target) {
    this.owner = owner;
    this.target = target;
  }


  // ***************************************************************************
  // Runnable implementation
  // ***************************************************************************

  /**
   * Export report.
   */
  public void run() {
    // The preview fields are read when run executes, so the task uses the preview as it is then,
    // not as it was when the task was created.
    target.print(owner.preview.reportName
      , null
      , null
      , owner.preview.reportSource
      , owner.preview.reportFolder
      , false);

  } // run

} // ReportExportTask
