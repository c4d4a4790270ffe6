/*
 * Handles double-clicks in the session's file table. The entry at the selected row can be the
 * shared dummy entry, which shows the root. It can be a folder, which is expanded in the tree on a
 * new thread. Otherwise it is a file, which is offered to the registered file listeners and, if
 * none takes it, opened. Afterwards the table selection is cleared on the event thread, except in
 * the folder case, where SelectNodeTask does it.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.ui.tree.FileNodeLabel;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.DockingConfig;
import com.lf.commons.filesystem.FileFilter2;
import com.lf.vfslib.net.VFSUtils;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.vfs2.FileObject;

class FileTableMouseListener extends MouseAdapter {

	final VFSSessionTab session;

	FileTableMouseListener(VFSSessionTab session) {
		super();
		this.session = session;
	}

	public void mousePressed(MouseEvent ev) {
		// Only the press that completes a double-click acts; the row is the one the earlier press
		// selected.
		if ( ev.getClickCount() == 2 ) {
			final int row = this.session.table.getSelectedRow();
			if ( row == -1 ) {
				return;
			}
			final FileNodeLabel nodeLabel = (FileNodeLabel) this.session.table.getValueAt(row,
					0);
			FileObject folder = (FileObject) nodeLabel.file;
			// The shared dummy entry leads to the root view rather than to a file.
			if ( folder.equals(VFSSessionTab.dummyObject) ) {
				this.session.eventHandler.showRoot();
			} else {
				final TreePath[] paths = this.session.tree.getSelectionPaths();
				// Folder and file handling need exactly one selected tree path; otherwise nothing
				// opens, but the selection is still cleared.
				if ( (paths != null) && (paths.length == 1) ) {
					if ( VFSUtils.isDirectory(folder, false) ) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[0].getLastPathComponent();
						boolean dragEnabled = this.session.table.getDragEnabled();
						// Expansion runs off the event thread; returning here skips the clear
						// below, because SelectNodeTask clears the selection when it finishes.
						new Thread(new ExpandNodeTask(this, dragEnabled, node, folder),
								"[commons] VFS Session Mouse").start();
						return;
					} else {
						FileObject[] files = { folder };
						// Each filter receives only the files the previous filter did not pass,
						// and files a filter passes are dropped. Example: with one file and two
						// filters, if the first passes it, the list is empty and nothing opens.
						Iterator it = ((Vector) this.session.fileListeners).iterator();
						while ( it.hasNext() ) {
							FileFilter2 filter = (FileFilter2) it.next();
							FileObject[] passed = filter.filter(files, false);
							FileObject[] blocked = new FileObject[0];
							for ( final FileObject f : files ) {
								boolean isPresent = ArrayUtils.contains(f, passed);
								if ( !isPresent ) {
									blocked = (FileObject[]) ArrayUtils.append(blocked, f);
								}
							}
							files = blocked;
						}
						// Files left after all filters are shown, in the split panel of the
						// session's window context when one exists.
						for ( final FileObject f : files ) {
							AppWindowContext context = DockingConfig.getWindowContext(this.session);
							SplitPanel splitPanel = (context != null) ? context.getSplitPanel() : null;
							ComponentUtils.showFile(f, this.session, splitPanel);
						}
					}
				}

			}
			SwingUtilities.invokeLater(new ClearSelectionTask(this));
		}
	}
}
