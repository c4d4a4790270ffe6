package com.lf.commons.filesystem;

import java.io.File;

import javax.swing.SwingUtilities;

/**
 * Reloads the tree, then shows the first of the given files.
 */
class ShowFilesAfterLoad
	implements Runnable
{
    final File files[];
    final boolean selectAfter;
    final FileSystemWindow browser;

    /** Creates a new instance of the runner. */
    ShowFilesAfterLoad(FileSystemWindow browser, File files[], boolean selectAfter)
    { this.browser= browser;
      this.files= files;
      this.selectAfter= selectAfter; }

    /** Performs all work. */
    public void run()
    { // Reloads the root entries before showing the paths
      // Waits for the tree fill to finish so the node to show already exists; an interrupted wait
      // continues anyway.
      Thread thread= this.browser.fillTree(false);
      try { thread.join(); } catch (Exception exc) { }
      // Ensure that the first path will be shown
      if (this.files.length >= 1)
        SwingUtilities.invokeLater(new ShowFilesRunnable(this)); }
}
