/*
 * Revalidates the path field off the event thread after text is removed; it is started by
 * SearchDocumentListener.
 */
package com.lf.commons.filesystem;

class RemoveSearchTask implements Runnable {
    final SearchDocumentListener listener;

    RemoveSearchTask(SearchDocumentListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.browser.controller.validatePath(false);
    }
}
