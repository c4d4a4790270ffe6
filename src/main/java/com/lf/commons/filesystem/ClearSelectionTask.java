/*
 * Clears the file table's row selection; it is queued on the event thread after a double click in
 * the table has been handled.
 */
package com.lf.commons.filesystem;

class ClearSelectionTask implements Runnable {
    final FileTableMouseListener listener;

    ClearSelectionTask(FileTableMouseListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.browser.table.clearSelection();
    }
}
