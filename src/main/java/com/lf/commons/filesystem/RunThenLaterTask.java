/*
 * Runs first on the calling thread, then queues second on the event thread, so second starts only
 * after first has returned.
 */
package com.lf.commons.filesystem;

import javax.swing.SwingUtilities;

class RunThenLaterTask implements Runnable {
    final Runnable first;

    final Runnable second;

    final FileSystemWindow browser;

    RunThenLaterTask(FileSystemWindow browser, Runnable first, Runnable second) {
        this.browser = browser;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        first.run();
        SwingUtilities.invokeLater(second);
    }
}
