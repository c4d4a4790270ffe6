/*
 * Refresh button handler that defers the work to RefreshTask on the event thread, after the
 * current event has finished.
 */
package com.lf.commons.filesystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class RefreshActionListener implements ActionListener {
    final FileSystemWindow browser;

    RefreshActionListener(FileSystemWindow browser) {
        this.browser = browser;
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        SwingUtilities.invokeLater(new RefreshTask(this));
    }
}
