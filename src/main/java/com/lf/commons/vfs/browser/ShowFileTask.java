package com.lf.commons.vfs.browser;


import org.apache.commons.vfs2.FileObject;

import com.lf.commons.ui.tree.FileNodeLabel;

/**
 * Selects a file in the table of a session tab and scrolls it into view, once its folder is
 * listed (see {@link ShowFileRunner}); with <code>expand</code> the folder's tree node is
 * expanded too.
 */
class ShowFileTask implements Runnable
{
	final VFSSessionTab session;
	final FileObject file;
	final boolean expand;

	ShowFileTask(VFSSessionTab session, FileObject file, boolean expand)
	{
		this.session = session;
		this.file = file;
		this.expand = expand;
	}

	@Override
	public void run()
	{
		// The selected tree path is taken as the folder's node.
		if(this.expand && this.session.tree.getSelectionPath() != null) this.session.tree.expandPath(this.session.tree.getSelectionPath());
		for(int row = 0; row < this.session.table.getRowCount(); row++)
		{
			// Column 0 holds the row's FileNodeLabel. A row without one is skipped.
			FileNodeLabel label = (FileNodeLabel)this.session.table.getValueAt(row, 0);
			// Files are matched with equals. If nothing matches, the selection stays as it was.
			if(label != null && this.file.equals(label.object))
			{
				// Focus comes first, so the selection is shown in the focused table.
				this.session.table.requestFocusInWindow();
				this.session.table.setRowSelectionInterval(row, row);
				this.session.table.scrollRectToVisible(this.session.table.getCellRect(row, 0, true));
				return;
			}
		}
	}
}
