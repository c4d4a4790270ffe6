/*
 * Watches the path field. For each insertion or removal made on the event thread, it starts a new
 * thread that revalidates the path, so the event thread is not held up by the validation.
 */
package com.lf.commons.filesystem;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class SearchDocumentListener implements DocumentListener {
    final FileSystemWindow browser;

    SearchDocumentListener(FileSystemWindow browser) {
        this.browser = browser;
    }

    @Override
    public void changedUpdate(DocumentEvent documentevent) {
    }

    @Override
    public void insertUpdate(DocumentEvent documentevent) {
        // Edits made from other threads start no validation.
        if (SwingUtilities.isEventDispatchThread()) {
            Thread thread = new Thread(new InsertSearchTask(this), "[commons] File System Document");
            thread.start();
        }
    }

    @Override
    public void removeUpdate(DocumentEvent documentevent) {
        if (SwingUtilities.isEventDispatchThread()) {
            Thread thread = new Thread(new RemoveSearchTask(this), "[commons] File System Document");
            thread.start();
        }
    }
}
