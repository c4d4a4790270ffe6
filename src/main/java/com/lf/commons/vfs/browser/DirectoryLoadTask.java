/*
 * Puts a finished directory listing into the session table. The listing arrives as the first
 * element of the shared results vector, and an empty vector means the read failed. Afterwards it
 * can queue a scroll restore. For a full load it also hides the progress card. In every case it
 * empties the vector and clears the searching flag.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.core.Messages;
import com.lf.commons.ui.ProgressPanel;
import com.lf.vfslib.net.VFSUtils;

import java.awt.CardLayout;
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.vfs2.FileObject;

class DirectoryLoadTask implements Runnable {

	final Vector results;
	final FileObject folder;
	final boolean fullLoad;
	final ProgressPanel progress;
	final VFSSessionTab session;

	DirectoryLoadTask(VFSSessionTab session, Vector results, FileObject folder, boolean fullLoad,
			ProgressPanel progress) {
		super();
		this.session = session;
		this.results = results;
		this.folder = folder;
		this.fullLoad = fullLoad;
		this.progress = progress;
	}

	@Override
	public void run() {
		try {
			// An empty vector counts as a read error: the message shows the folder without
			// credentials, and an empty row array with one slot per column keeps the steps below
			// working.
			if ( this.results.isEmpty() ) {
				String message = Messages.format(FileBrowserDialog.class, "MSG_READ_ERROR", new String[] { "(%dir%)" },
						new String[] { VFSUtils.getDisplayURIWithoutCredentials(this.folder, this.session.connection) });
				session.statusBar.showMessage(message);
				session.statusUpdater.update((Object) null);
				this.results.addElement(new Object[0][session.columnNames.length]);
			}
			session.table.clearSelection();
			session.tableData = ((Object[][]) this.results.elementAt(0));
			((AbstractTableModel) session.table.getModel()).fireTableDataChanged();
			session.table.invalidate();
			session.table.repaint();
			// A saved offset of -1 means nothing was saved; ScrollRestoreTask resets both to -1
			// after use.
			if ( ((Boolean) Messages.getSetting("GUIUnitScrollRestore", true))
					&& (this.session.horizontalScrollPos != -1) && (this.session.verticalScrollPos != -1) ) {
				SwingUtilities.invokeLater(new ScrollRestoreTask(this));
			}
		} catch ( Exception e ) {
			e.printStackTrace();
			// The finally block still runs after this return, so the progress view, search flag
			// and buttons are reset even on failure.
			return;
		} finally {
			try {
				if ( this.fullLoad ) {
					session.syncActivation();
					this.progress.getProgressBar().setIndeterminate(false);
					final CardLayout layout = (CardLayout) this.session.cardPanel.getLayout();
					layout.show(this.session.cardPanel, "label");
					this.progress.finish();
					session.setCursor(Cursor.getDefaultCursor());
				}
				// Emptying the vector readies it for the next load, whose emptiness check depends
				// on this.
				this.results.removeAllElements();
			} catch ( Exception e ) {
			}
			this.session.searching = false;
			session.updateButtons();
		}
	}
}
