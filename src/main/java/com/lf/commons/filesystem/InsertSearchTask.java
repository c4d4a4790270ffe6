/*
 * Revalidates the path field off the event thread after text is inserted; it is started by
 * SearchDocumentListener.
 */
package com.lf.commons.filesystem;

class InsertSearchTask implements Runnable {
    final SearchDocumentListener listener;

    InsertSearchTask(SearchDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.browser.controller.validatePath(false);
    }
}
