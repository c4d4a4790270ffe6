/*
 * Revalidates the filter pattern and refreshes the browser's buttons, the same steps that follow
 * an edit to the filter field.
 */
package com.lf.commons.filesystem;

class RefreshTask implements Runnable {
    final RefreshActionListener listener;

    RefreshTask(RefreshActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.browser.controller.validatePattern(false);
        listener.browser.updateButtons();
    }
}
