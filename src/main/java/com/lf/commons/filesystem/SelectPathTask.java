/*
 * Finds the child of the expanded node whose file equals the clicked folder, then reveals, selects
 * and scrolls to it in the tree; the first match wins.
 */
package com.lf.commons.filesystem;

import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import com.lf.commons.ui.tree.FileNodeLabel;

class SelectPathTask implements Runnable {
    final SelectNodeTask task;

    SelectPathTask(SelectNodeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        Enumeration children = task.node.children();
        while (children.hasMoreElements()) {
            DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
            // Each child must hold a FileNodeLabel whose file is a File, or the casts throw.
            FileNodeLabel fnl = (FileNodeLabel) child.getUserObject();
            File f = (File) fnl.file;
            if (f.equals(task.file)) {
                TreePath treepath = new TreePath(child.getPath());
                task.listener.browser.tree.makeVisible(treepath);
                task.listener.browser.tree.setSelectionPath(treepath);
                task.listener.browser.tree.scrollPathToVisible(treepath);
                break;
            }
        }
        // Dragging is re-enabled only if it was on before, and the table selection is cleared
        // whether or not a child matched.
        if (task.selectable) {
            task.listener.browser.table.setDragEnabled(true);
        }
        task.listener.browser.table.clearSelection();
    }
}
