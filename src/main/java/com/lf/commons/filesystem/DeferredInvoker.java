package com.lf.commons.filesystem;

import javax.swing.SwingUtilities;

/**
 * Invokes the specified action once the browser is no longer loading.
 */
class DeferredInvoker
	implements Runnable
{
    /**
     * Polls every ten milliseconds until neither tree nor table is loading, then posts the task to
     * the event thread.
     */
    final Runnable task;
    final FileSystemWindow browser;

    /** Creates a new instance of the invoker. */
    DeferredInvoker(FileSystemWindow browser, Runnable task)
    { this.browser= browser;
      this.task= task; }

    /** Performs all work. */
    public void run()
    { try { while (this.browser.nodeLoading || this.browser.tableLoading)
              Thread.sleep(10); } catch (Exception exc) { }
      SwingUtilities.invokeLater(this.task); }
}
