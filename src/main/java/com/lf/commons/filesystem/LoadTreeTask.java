/*
 * Initialises and runs the tree-building task on the calling thread, then queues ExpandRootTask on
 * the event thread, so the root is expanded only after the tree is built.
 */
package com.lf.commons.filesystem;

import com.lf.commons.ui.BackgroundTask;

import javax.swing.SwingUtilities;

class LoadTreeTask implements Runnable {
    final BackgroundTask tree;

    final boolean expand;

    final FileSystemWindow browser;

    LoadTreeTask(FileSystemWindow browser, BackgroundTask tree, boolean expand) {
        this.browser = browser;
        this.tree = tree;
        this.expand = expand;
    }

    @Override
    public void run() {
        tree.init();
        tree.execute();

        SwingUtilities.invokeLater(new ExpandRootTask(this));
    }
}
