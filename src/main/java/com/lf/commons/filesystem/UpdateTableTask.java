/*
 * Prepares the table for a new listing. When showProgress is set, it disables the browser, shows a
 * wait cursor and an indeterminate progress bar in the status cards, and posts a reading message.
 * In all cases it empties the table, and FinishListingTask later reverses the progress steps.
 */
package com.lf.commons.filesystem;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.io.File;

import javax.swing.table.AbstractTableModel;

import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.core.Messages;
import com.lf.commons.io.FileHelper;

class UpdateTableTask implements Runnable {
    final boolean showProgress;

    final ProgressPanel progress;

    final File directory;

    final FileSystemWindow browser;

    UpdateTableTask(FileSystemWindow browser, boolean showProgress, ProgressPanel progress, File directory) {
        this.browser = browser;
        this.showProgress = showProgress;
        this.progress = progress;
        this.directory = directory;
    }

    @Override
    public void run() {
        try {
            // The card names "progress" here and "label" in FinishListingTask must match the cards
            // registered on statusCards.
            if (showProgress) {
                browser.deactivate();
                browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                progress.start();
                progress.getProgressBar().setIndeterminate(true);
                ((CardLayout) browser.statusCards.getLayout()).show(browser.statusCards,
                        "progress");

                String text = "";
                String pattern = "(%dir%)";
                String replacement = FileHelper.getDisplayPath(directory);
                // (%dir%) in the message is replaced with the folder's display path.
                text = Messages.getString(FileSystemController.class, "MSG_READING",
                        new String[] {pattern}, new String[] {replacement});

                browser.statusPanel.setMessage(text);
                browser.fileNameProvider.setValue(null);
            }

            browser.tableData = new Object[0][browser.columnNames.length];

            ((AbstractTableModel) browser.table.getModel()).fireTableDataChanged();

            browser.table.invalidate();
            browser.table.repaint();

        } catch (Exception ex) {
            // Failures are printed and not rethrown.
            ex.printStackTrace();
        }
    }
}
