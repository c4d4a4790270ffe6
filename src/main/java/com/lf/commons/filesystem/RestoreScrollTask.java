/*
 * Applies the saved vertical and horizontal scroll offsets to the file table, then resets both to
 * -1 so each saved position is restored only once.
 */
package com.lf.commons.filesystem;

class RestoreScrollTask implements Runnable {
    final FinishListingTask task;

    RestoreScrollTask(FinishListingTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.browser.tableScroll.getVerticalScrollBar().setValue(task.browser.scrollY);
        task.browser.tableScroll.getHorizontalScrollBar().setValue(task.browser.scrollX);
        task.browser.scrollY = -1;
        task.browser.scrollX = -1;
    }
}
