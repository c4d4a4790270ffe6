/*
 * Runs on the thread UpdateCheckTask starts and fetches that task's URL through WebClient, naming
 * ReleaseListResult and ReleaseHandler as the result types. Any exception is swallowed and leaves
 * webResult null, which the check task treats as no releases.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.web.WebClient;
import com.lf.commons.web.response.ReleaseHandler;
import com.lf.commons.web.response.ReleaseListResult;

class UpdateFetchTask implements Runnable {

  // ***************************************************************************
  // Members
  // ***************************************************************************

  final UpdateCheckTask owner;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  UpdateFetchTask(UpdateCheckTask owner) {
    this.owner = owner;
  }


  // ***************************************************************************
  // Runnable implementation
  // ***************************************************************************

  /**
   * Scan for updates.
   */
  public void run() {
    try {
      final String[] resultTypes = new String[] {
        ReleaseListResult.class.getName()
        , ReleaseHandler.class.getName() };
      // The result is written only after fetch returns, and UpdateCheckTask reads it once its join
      // with this thread ends.
      owner.webResult = WebClient.fetch(owner.url, resultTypes);
    } catch(Exception e) { }

  } // run

} // UpdateFetchTask
