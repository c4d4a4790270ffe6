/*
 * Completes a directory listing: it takes the records array that ListFilesTask put in the shared
 * results vector, makes it the table data and redraws the table. When the vector is empty it shows
 * a read-error message and an empty table instead. The finally block undoes the progress display
 * set up by UpdateTableTask and always clears the loading flag.
 */
package com.lf.commons.filesystem;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import com.lf.commons.ui.ProgressPanel;
import com.lf.commons.core.Messages;
import com.lf.commons.io.FileHelper;

class FinishListingTask implements Runnable {
    final Vector results;

    final File directory;

    final boolean showProgress;

    final ProgressPanel progress;

    final FileSystemWindow browser;

    FinishListingTask(FileSystemWindow browser, Vector vector, File file, boolean showProgress,
            ProgressPanel progress) {
        this.browser = browser;
        this.results = vector;
        this.directory = file;
        this.showProgress = showProgress;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            // An empty vector means the listing failed or produced nothing; ListFilesTask clears
            // it on any exception. The message replaces (%dir%) with the folder's display path.
            if (results.isEmpty()) {
                String text = "";
                String pattern = "(%dir%)";
                String replacement = FileHelper.getDisplayPath(directory);
                text = Messages.getString(FileSystemController.class, "MSG_READ_ERROR",
                        new String[] {pattern}, new String[] {replacement});
                browser.statusPanel.setMessage(text);
                browser.fileNameProvider.setValue(null);

                results.addElement(new Object[0][browser.columnNames.length]);
            }

            browser.table.clearSelection();
            browser.tableData = (Object[][]) results.elementAt(0);

            ((AbstractTableModel) browser.table.getModel()).fireTableDataChanged();

            browser.table.invalidate();
            browser.table.repaint();

            // Scroll is restored only when the setting allows it (default true) and both saved
            // offsets are set; -1 marks that no restore is pending.
            if ((Boolean) Messages.getSetting("GUIUnitScrollRestore", Boolean.valueOf(true)) && browser.scrollX != -1 && browser.scrollY != -1) {
                SwingUtilities.invokeLater(new RestoreScrollTask(this));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (showProgress) {
                    browser.updateState();
                    progress.getProgressBar().setIndeterminate(false);
                    ((CardLayout) browser.statusCards.getLayout()).show(browser.statusCards, "label");
                    progress.finish();
                    browser.setCursor(Cursor.getDefaultCursor());
                }
                // Emptying results drops the vector's reference to the records; tableData still
                // holds them.
                results.removeAllElements();
            } catch (Exception ex1) {}
            // Runs even if the progress cleanup fails, so the browser never stays marked as
            // loading.
            browser.tableLoading = false;
            browser.updateButtons();
        }
    }
}
