/*
 * Renders tree nodes whose user object is a File with the system display name, system icon and a
 * file-info tooltip; other nodes keep the default look. A File that no longer exists is removed
 * from the tree later, on the event thread.
 */
package com.lf.commons.filesystem;

import java.awt.Component;
import java.beans.Beans;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FileTreeCellRenderer extends DefaultTreeCellRenderer {
	
	private FileSystemWindow fileBrowser = null;
	
	/**
	 * Only usable at design time, as in a bean builder; at run time it throws, so the window must
	 * be passed in.
	 */
	public FileTreeCellRenderer() throws InstantiationException {
		if (!Beans.isDesignTime()) {
			throw new InstantiationException("Do not use this constructor!");	
		}
	}
	
	public FileTreeCellRenderer(FileSystemWindow fileBrowser) {
		this.fileBrowser = fileBrowser;
	}
	
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object obj = node.getUserObject();
		if (obj instanceof File) {
			File f = (File) obj;
			if (f.exists()) {
				FileSystemView view = FileSystemView.getFileSystemView();
				setText(view.getSystemDisplayName(f));
				// If the system icon lookup throws, the default icon set by the superclass stays.
				try {
					Icon icon = view.getSystemIcon(f);
					setIcon(icon);
				} catch (Exception ex) {
					// ignore
				}
				setDisabledIcon(view.getSystemIcon(f));
				setToolTipText(FileSystemWindow.getFileInfo(f));
			} else {
				// Removal is queued rather than done here, so the tree is not changed while it is
				// being painted; files with an empty path are never removed.
				if (f.toString().length() > 0) SwingUtilities.invokeLater(new RemoveNodeTask(this, node, tree));
			}
		}
		return this;
	}

}
