/*
 * Renders tree nodes whose user object is a FileObject and leaves other nodes as the default
 * renderer drew them. A file that no longer exists gets no icon or text from here; instead a
 * NodeCleanupTask is queued on the event thread. Existing files get an icon and their base name.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.io.LocalDataStore;
import com.lf.commons.ui.IconCache;
import com.lf.commons.status.IconKeys;
import com.lf.vfslib.net.VFSUtils;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.commons.vfs2.FileObject;

public class FileTreeCellRenderer extends DefaultTreeCellRenderer {

	public Component getTreeCellRendererComponent(JTree tree,
			Object value, boolean sel, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		final DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		final Object userObject = node.getUserObject();
		if ( userObject instanceof FileObject ) {
			final FileObject file = (FileObject) userObject;
			if ( !VFSUtils.exists(file, false) ) {
				String tmpURI = file.toString();
				// An empty string form skips the queued cleanup.
				if ( tmpURI.length() > 0 ) {
					SwingUtilities.invokeLater(new NodeCleanupTask(this, node, tree));
				}
			} else {
				Icon icon = null;
				// Local data store icon
				final boolean isEnabledLocalData = ((Boolean) Messages.getSetting(
						"URLLocalData", false)).booleanValue();
				// With the URLLocalData setting on and the local store file present, every file
				// node gets that local file's system icon; any failure falls back to the cached
				// file icon.
				if ( isEnabledLocalData ) {
					final LocalDataStore local = LocalDataStore.getInstance();
					try {
						if ( local.getLocalFile().exists() ) {
							final FileSystemView view = FileSystemView.getFileSystemView();
							icon = view.getSystemIcon(local.getLocalFile());
						}
					} catch ( Exception ex ) {
					}
				}
				if ( icon == null ) {
					icon = (ImageIcon) IconCache.getInstance().request(
							IconKeys.fileIcon.toString());
				}
				this.setIcon(icon);
				String displayName = file.getName().getBaseName();
				// A FileObject whose base name is empty, such as a file system root, is shown as
				// "/".
				if ( (displayName == null) || (displayName.isEmpty()) ) {
					displayName = "/";
				}
				this.setText(displayName);
			}
		}
		return this;
	}
}
