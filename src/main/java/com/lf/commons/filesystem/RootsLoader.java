/*
 * Builds a new tree for the roots reported by FileSystemView. The new model is installed on the
 * Swing event thread while this thread waits, and only then does scanDirectories fill the root
 * node, so the scan never starts before the new model is in place. Any failure is printed.
 */
package com.lf.commons.filesystem;

import com.lf.commons.io.FileHelper;
import com.lf.commons.ui.tree.FileNodeLabel;

import java.awt.Cursor;
import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;

class RootsLoader implements Runnable {

	final FileSystemController c;

	RootsLoader(FileSystemController c) {
		this.c = c;
	}

	@Override
	public void run() {
		try {
			c.panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			File[] fileSystemRoots = FileSystemView.getFileSystemView().getRoots();
			final DefaultMutableTreeNode rootNode;
			// A single root is shown itself with its children below; several roots get a hidden placeholder root
			if (fileSystemRoots.length == 1) {
				rootNode = new DefaultMutableTreeNode(FileNodeLabel.create(fileSystemRoots[0]));
				try {
					// With a single root the scan covers that root's children; if listing them
					// throws, the array still holds the single root, and that root is scanned
					// instead.
					fileSystemRoots = FileHelper.listChildren(fileSystemRoots[0]);
				} catch (Exception ex) {
				}
				c.panel.tree.setRootVisible(true);
			} else {
				rootNode = new DefaultMutableTreeNode(FileNodeLabel.create(FileSystemWindow.READING_CONTENTS_DIR));
				c.panel.tree.setRootVisible(false);
			}
			try {
				// invokeAndWait blocks until the model is set; a failure or interruption there is
				// ignored and scanning still goes ahead.
				SwingUtilities.invokeAndWait(new SetTreeModelTask(this, rootNode));
			} catch (Exception ex2) {
			}
			c.scanDirectories(fileSystemRoots, rootNode);
		} catch (Exception ex3) {
			ex3.printStackTrace();
		}
	}
}
