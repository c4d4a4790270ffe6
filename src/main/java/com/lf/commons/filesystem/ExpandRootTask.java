/*
 * Runs on the event thread after LoadTreeTask has built the tree. It expands, reveals and scrolls
 * to the root, and on Windows also expands the drive nodes. When the task's expand flag is set, it
 * opens a start folder chosen by the FileSystemUnitMode setting, and it always refreshes the
 * browser's buttons at the end.
 */
package com.lf.commons.filesystem;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.lf.commons.config.unit.UnitMode;
import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;

class ExpandRootTask implements Runnable {
    final LoadTreeTask task;

    ExpandRootTask(LoadTreeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) task.browser.treeModel.getRoot();
        TreePath path = new TreePath(root.getPath());
        task.browser.tree.expandPath(path);
        task.browser.tree.makeVisible(path);
        task.browser.tree.scrollPathToVisible(path);

        if (ArrayUtils.isWindows()) {
            task.browser.controller.expandDrives(root);
        }

        if (task.expand) {
            // The mode picks the start folder: home opens user.home; unit dir reads the preference
            // keyed by unitId plus ":directory", for example u1:directory; dir opens the
            // FileSystemUnitDir setting. Any other mode opens nothing.
            int mode = (Integer) Messages.getSetting("FileSystemUnitMode", UnitMode.MODE_DEFAULT);
            if (mode == UnitMode.MODE_HOME) {
                File fpHome = new File(System.getProperty("user.home"));
                task.browser.showFolder(fpHome, true, true);
            } else if (mode == UnitMode.MODE_UNIT_DIR) {
                String directory = (String) Messages.getApplication().getPreferences().getStore().getNode()
                        .get(task.browser.unitId + ":directory", String.class, null);
                // A missing or blank stored path is skipped rather than opened.
                if (directory != null && directory.trim().length() >= 1) {
                    File f = new File(directory);
                    task.browser.showFolder(f, true, true);
                }
            } else if (mode == UnitMode.MODE_DIR) {
                File fileDir = new File((String) Messages.getSetting("FileSystemUnitDir", ""));
                if (fileDir.exists() && fileDir.isDirectory()) {
                    task.browser.showFolder(fileDir, true, true);
                }
            }
        }

        task.browser.updateButtons();
    }
}
