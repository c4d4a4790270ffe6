/*
 * Fires the browser's current BrowserListener, if one is registered, when run.
 */
package com.lf.commons.filesystem;

import com.lf.commons.vfs.browser.FileBrowserListeners;
import com.lf.commons.gui.listener.BrowserListener;

class DeferredFinishTask implements Runnable {
    final FileBrowserListeners browserListeners;

    final TaskCompletionListener completionListener;

    DeferredFinishTask(TaskCompletionListener completionListener, FileBrowserListeners browserListeners) {
        this.completionListener = completionListener;
        this.browserListeners = browserListeners;
    }

    @Override
    public void run() {
        // Any exception from the lookup or from the listener is printed and swallowed, so it does
        // not reach the thread running this task.
        try {
            BrowserListener listener = browserListeners.getListener();
            if (listener != null) {
                listener.fire();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
