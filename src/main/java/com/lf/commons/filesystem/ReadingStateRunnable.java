/*
 * Puts the browser into its reading state for one directory. The window is deactivated and shows a
 * wait cursor, and the status area switches to an indeterminate progress card showing a reading
 * message that names the directory. Any exception is only printed.
 */
package com.lf.commons.filesystem;

import com.lf.commons.core.Messages;
import com.lf.commons.io.FileHelper;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.io.File;

/**
 * Displays the reading state.
 */
class ReadingStateRunnable
	implements Runnable
{
    final com.lf.commons.ui.ProgressPanel progress;
    final File directory;
    final FileSystemWindow browser;

    /** Creates a new instance of the runner. */
    ReadingStateRunnable(FileSystemWindow browser,com.lf.commons.ui.ProgressPanel progress, File directory)
    { this.browser= browser;
      this.progress= progress;
      this.directory= directory; }

    /** Performs all work. */
    public void run()
    { try {
        this.browser.deactivate();
        this.browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        this.progress.reset();
        this.progress.getProgressBar().setIndeterminate(true);
        ((CardLayout) this.browser.statusCards.getLayout()).show(this.browser.statusCards, "progress");
        // The (%dir%) token in the MSG_READING text is replaced by the directory's display name.
        String message= Messages.format(FileSystemController.class, "MSG_READING",
          new String[] { "(%dir%)" }, new String[] { FileHelper.getDisplayName(this.directory) });
        this.browser.statusPanel.setMessage(message);
        // Clears the current path value, so FileNameProvider returns null until a new value is
        // set.
        this.browser.fileNameProvider.setValue((Object) null); }
      catch (Exception exc) { exc.printStackTrace(); } }
}
