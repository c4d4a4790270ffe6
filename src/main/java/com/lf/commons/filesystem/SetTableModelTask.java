/*
 * Installs the given model on the browser's file table when run.
 */
package com.lf.commons.filesystem;

import javax.swing.table.TableModel;

class SetTableModelTask implements Runnable {
    final TableModel model;

    final FileSystemWindow browser;

    SetTableModelTask(FileSystemWindow browser, TableModel tablemodel) {
        this.browser = browser;
        this.model = tablemodel;
    }

    @Override
    public void run() {
        browser.table.setModel(model);
    }
}
