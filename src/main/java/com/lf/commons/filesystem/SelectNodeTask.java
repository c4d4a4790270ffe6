/*
 * Background step of a table double click on a folder: it expands the tree node and waits, then
 * queues SelectPathTask on the event thread to select the clicked folder's child node.
 */
package com.lf.commons.filesystem;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

class SelectNodeTask implements Runnable {
    final boolean selectable;

    final DefaultMutableTreeNode node;

    final File file;

    final FileTableMouseListener listener;

    SelectNodeTask(FileTableMouseListener listener, boolean selectable, DefaultMutableTreeNode treenode,
            File f) {
        this.listener = listener;
        this.selectable = selectable;
        this.node = treenode;
        this.file = f;
    }

    @Override
    public void run() {
        try {
            // selectable holds whether dragging was on; dragging is turned off while the node
            // expands, and SelectPathTask turns it back on.
            if (selectable) {
                listener.browser.table.setDragEnabled(false);
            }
            listener.browser.controller.expandAndWait2(node);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Queued in finally, so the drag state is restored and the table selection cleared
            // even if expansion throws.
            SwingUtilities.invokeLater(new SelectPathTask(this));
        }
    }
}
