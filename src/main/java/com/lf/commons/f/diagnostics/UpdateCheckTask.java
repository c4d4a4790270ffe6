/*
 * Fetches a product's release list and turns it into rows for the owning ReleaseListPanel.
 * doInBackground shows an indeterminate progress message, runs UpdateFetchTask on its own
 * low-priority thread and waits for it, then converts each release's Properties into one table
 * row. done stops the progress, reports how many releases were found and refreshes the table and
 * buttons. The fetch thread hands its result over through the webResult field, and rows reach the
 * table only through the owner's shared rows array.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.frame.release.ReleaseMessages;
import com.lf.commons.core.Messages;
import com.lf.commons.ui.BackgroundTask;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ProductInfo;
import com.lf.commons.util.ReleaseDates;
import com.lf.commons.ui.table.LinkValue;
import com.lf.commons.web.WebResponse;
import com.lf.commons.web.response.ReleaseListResult;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Properties;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/** 
 * This class is used to check for updates. 
 */
class UpdateCheckTask extends BackgroundTask {

  // ***************************************************************************
  // Members
  // ***************************************************************************

  WebResponse webResult = null;
  final URL url;
  final ReleaseListPanel owner;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  UpdateCheckTask(ReleaseListPanel owner, int priority, URL url) {
    // ReleaseListPanel passes 1 here.
    super(priority);

    this.owner = owner;
    this.url = url;
  }


  // ***************************************************************************
  // BackgroundTask implementation
  // ***************************************************************************

  /**
   * @see com.lf.commons.ui.BackgroundTask
   */
  public Object doInBackground() {
    try {
      // Start progress
      if (owner.actionBar != null) {
        String m = Messages.getString(ReleaseListPanel.class, "SCANNING");
        owner.actionBar.getStatusBar().showMessage(m, StatusStyles.PROGRESS);
        owner.actionBar.getStatusBar().getProgress().getBar().setIndeterminate(true);
      }

      // Scan
      Thread thread = new Thread(new UpdateFetchTask(this), "[commons] JWS Update");
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start();
      // Waits at most 30 seconds; the result is checked only once, so a fetch that finishes later
      // is ignored and the rows stay as fetchReleases left them, empty.
      thread.join(30000);

      // Parse
      if ((webResult != null) && (webResult instanceof ReleaseListResult)) {
        Vector v = ((ReleaseListResult) webResult).getReleases();

        final int rowCount = v.size();
        // A fresh array replaces the old one, and each row gets all eight slots including the
        // hidden Properties.
        owner.rows = new Object[rowCount][owner.columnClasses.length];

        String homepage = Messages.getString(ReleaseMessages.class, "HOMEPAGE");
        String download = Messages.getString(ReleaseMessages.class, "DOWNLOAD");
        String price = Messages.getString(ReleaseMessages.class, "BUY");
        for(int i = 0; i < rowCount; i++) {
          Properties p = (Properties) v.elementAt(i);

          // Prepare
          String name = p.getProperty("APPLICATION", "?");
          String major = p.getProperty("VERSION", "?");
          String minor = p.getProperty("BUILD", "?");
          Date releaseDate = ReleaseDates.parse(p);
          // Missing or unparseable dates show as "?"; others are written as four-digit year, month
          // and day joined by hyphens.
          String date = releaseDate != null ? new SimpleDateFormat("yyyy-MM-dd").format(releaseDate) : "?";

          // Update level
          String productId = p.getProperty("ID", "");
          int level = ProductInfo.getUpdateLevel(owner.application.getProductId(), productId);
          String update = "?";
          // Levels 1 to 4 map to Major, Java, Minor and Build; any other value shows "?".
          if (level == 1)
            update = "Major";
          else if (level == 2)
            update = "Java";
          else if (level == 3)
            update = "Minor";
          else if (level == 4)
            update = "Build";

          // Updates
          String homepageURL = p.getProperty("HOMEPAGE");
          String downloadURL = p.getProperty("DOWNLOAD_URL");
          // When ArrayUtils.isWebStart is true, DOWNLOAD_URL_JNLP is preferred, falling back to
          // DOWNLOAD_URL when it is absent.
          if (ArrayUtils.isWebStart())
             downloadURL = p.getProperty("DOWNLOAD_URL_JNLP", downloadURL);
          String priceURL = p.getProperty("SHOP_URL");

          // Create rows
          String homepageLink = (homepageURL != null) ? homepageURL : null;
          String downloadLink = (downloadURL != null) ? downloadURL : null;
          String priceLink = (priceURL != null) ? priceURL : null;
          // Only the first release starts ticked, so the edit buttons are enabled as soon as
          // results arrive.
          owner.rows[i][0] = (i == 0) ? Boolean.TRUE : Boolean.FALSE;
          // Example: APPLICATION "Tool", VERSION "2.1" and BUILD "345" give "Tool 2.1 Build 345";
          // missing keys become "?".
          owner.rows[i][1] = name +
            ' ' + major +
            " Build " + minor;
          owner.rows[i][2] = date;
          owner.rows[i][3] = update;
          owner.rows[i][4] = new LinkValue(homepage, homepageURL, homepageLink);
          owner.rows[i][5] = new LinkValue(download, downloadURL, downloadLink);
          owner.rows[i][6] = new LinkValue(price, priceURL, priceLink);
          // The raw Properties go into hidden column 7 for getSelectedProperties.
          owner.rows[i][7] = p;
        } // for
      } // if
    } catch(Exception ex) { ex.printStackTrace(); }

    // Results travel through owner.rows, not through the return value.
    return null;
  }

  /**
   * @see com.lf.commons.ui.BackgroundTask
   */
  public void done() {
    if (owner.actionBar != null) {
      owner.actionBar.getStatusBar().getProgress().getBar().setIndeterminate(false);
      // Zero rows, whether from no releases, a timeout or a failed fetch, gives the no-updates
      // message for 10 seconds.
      if (owner.rows.length == 0) {
        String m = Messages.getString(ReleaseListPanel.class, "NO_UPDATES");
        owner.actionBar.getStatusBar().showTimedMessage(m, StatusStyles.INFO, 10000);
      } else {
        // "(%count%)" in the message is replaced by the row count, for example 3 for three
        // releases, and the message shows for 5 seconds.
        String m = Messages.format(ReleaseListPanel.class, "FOUND_UPDATES"
          , new String[] {"(%count%)"}, new String[] {String.valueOf(owner.rows.length)});
        owner.actionBar.getStatusBar().showTimedMessage(m, StatusStyles.INFO, 5000);
      }
    }
    // Refresh table
    ((AbstractTableModel) owner.releaseTable.getModel()).fireTableDataChanged();
    owner.releaseTable.invalidate();
    owner.releaseTable.repaint();

    owner.updateButtons();
  }

} // UpdateCheckTask
