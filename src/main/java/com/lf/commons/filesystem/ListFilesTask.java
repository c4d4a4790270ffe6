/*
 * Builds the table rows for one directory and adds them as a single Object[][] to the shared
 * results vector, for FinishListingTask to display. Contents come from the cache map when it holds
 * the directory, otherwise from the file system. Each row holds the name label, node label, size,
 * type and date, and a parent entry comes first when the folder has a parent.
 */
package com.lf.commons.filesystem;

import java.awt.Cursor;
import java.io.File;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;

import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.core.Messages;
import com.lf.commons.io.FileHelper;

class ListFilesTask implements Runnable {
    final File directory;

    final TreeMap cache;

    final Vector results;

    final FileSystemWindow browser;

    ListFilesTask(FileSystemWindow browser, File file, TreeMap treemap, Vector vector) {
        this.browser = browser;
        this.directory = file;
        this.cache = treemap;
        this.results = vector;
    }

    @Override
    public void run() {
        try {
            File[] files = null;
            if (directory != null) {
                browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                File parent = directory.getParentFile();
                // A cache hit skips listing the directory and leaves browser.currentFiles
                // untouched; only a fresh listing stores its result there.
                if (cache != null && cache.containsKey(directory)) {
                    files = (File[]) cache.get(directory);
                    Messages.log(Level.CONFIG, "Recycled directory contents for "
                            + FileHelper.getDisplayPath(directory) + " (updateFilesTable)");
                }
                if (files == null) {
                    Messages.log(Level.CONFIG,
                            "Listing directory " + FileHelper.getDisplayPath(directory));
                    files = directory.listFiles();
                    browser.currentFiles = files;
                }
                files = FileHelper.filterFiles(files, false);

                // Offset for the parent row. For a folder with a parent and three files, records
                // has 4 rows: row 0 is the parent entry and the files fill rows 1 to 3.
                int i = parent != null ? 1 : 0;
                Object[][] records = new Object[files.length + i][browser.columnNames.length];
                File file1;
                if (parent != null) {
                    file1 = parent;
                    Date date = new Date(file1.lastModified());
                    String type = FileSystemController.getTypeDescription(file1);
                    // Column 0 holds the PARENT_DIR marker, which FileTableMouseListener checks in
                    // order to go up, while the other columns describe the real parent folder.
                    records[0][0] = FileNodeLabel.create(FileSystemWindow.PARENT_DIR);
                    records[0][1] = FileHelper.getNodeLabel(file1);
                    records[0][2] = Long.valueOf(file1.length());
                    records[0][3] = type;
                    records[0][4] = date;
                }
                for (int j = 0; j < files.length; j++) {
                    file1 = files[j];
                    Date date = new Date(file1.lastModified());
                    String type = FileSystemController.getTypeDescription(file1);
                    records[j + i][0] = FileNodeLabel.create(files[j]);
                    records[j + i][1] = FileHelper.getNodeLabel(files[j]);
                    records[j + i][2] = Long.valueOf(files[j].length());
                    records[j + i][3] = type;
                    records[j + i][4] = date;
                }
                results.addElement(records);
            } else {
                // A null directory gives an empty table with the normal column count, and
                // showFilesStatus then receives null files.
                results.addElement(new Object[0][browser.columnNames.length]);
            }
            browser.controller.showFilesStatus(files);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing results makes FinishListingTask show the read-error message.
            results.removeAllElements();
        }
    }
}
