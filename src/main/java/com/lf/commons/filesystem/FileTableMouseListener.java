/*
 * Handles double clicks on the file table. The parent-directory entry moves the browser up; a
 * directory row is opened in the tree on a background thread through SelectNodeTask; a file row
 * passes through the browser's file filters and, if it survives them, gets its file menu. The
 * table selection is then cleared on the event thread.
 */
package com.lf.commons.filesystem;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.util.ArrayUtils;

class FileTableMouseListener extends MouseAdapter {
    final FileSystemWindow browser;

    FileTableMouseListener(FileSystemWindow browser) {
        super();
        this.browser = browser;
    }

    @Override
    public void mousePressed(MouseEvent mouseevent) {
        if (mouseevent.getClickCount() == 2) {
            // Acts on the selected row, not on the row under the pointer; nothing happens if no
            // row is selected.
            int row = browser.table.getSelectedRow();
            if (row == -1) {
                return;
            }
            File f = null;
            FileNodeLabel fnl = (FileNodeLabel) browser.table.getValueAt(row, 0);
            f = (File) fnl.file;
            // When the listed folder has a parent, row 0 holds the PARENT_DIR marker in column 0,
            // as built by ListFilesTask.
            if (f.equals(FileSystemWindow.PARENT_DIR)) {
                browser.controller.selectParent();
            } else {
                TreePath treepaths[] = browser.tree.getSelectionPaths();
                // Directory and file rows are handled only when exactly one tree node is selected;
                // that node is the one expanded to find the clicked folder.
                if (treepaths != null && treepaths.length == 1) {
                    if (f.isDirectory()) {
                        DefaultMutableTreeNode treenode = (DefaultMutableTreeNode) treepaths[0]
                                .getLastPathComponent();
                        boolean draggable = browser.table.getDragEnabled();
                        // The drag state is passed along so SelectNodeTask can turn dragging off
                        // during expansion and SelectPathTask can turn it back on. The early
                        // return leaves clearing the table selection to SelectPathTask.
                        Thread thread = new Thread(new SelectNodeTask(this, draggable, treenode, f),
                                "[commons] File System Mouse");
                        thread.start();
                        return;
                    } else {
                        File files[] = {f};
                        Vector filters = browser.fileFilters;
                        for (int i = 0; i < filters.size(); i++) {
                            FileFilter2 ffilter = (FileFilter2) filters.elementAt(i);
                            // Each filter returns the files it excludes, and the rest are kept.
                            // With files = {f}, a filter that returns {f} leaves an empty array,
                            // so no menu is shown.
                            File excludes[] = ffilter.filter(files, false);
                            File tmp2[] = new File[0];
                            for (int j = 0; j < files.length; j++) {
                                if (!ArrayUtils.contains(files[j], excludes)) {
                                    tmp2 = (File[]) ArrayUtils.append(tmp2, files[j]);
                                }
                            }
                            files = tmp2;
                        }
                        for (int i = 0; i < files.length; i++) {
                            File tmp = files[i];
                            SplitPanel splitPanel = browser.getContext().getSplitPanel();
                            ComponentUtils.showFileMenu(tmp, browser, splitPanel);
                        }
                    }
                }
            }
            SwingUtilities.invokeLater(new ClearSelectionTask(this));
        }
    }
}
