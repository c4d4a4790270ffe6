/*
 * Lets the session's tree and table start copy drags of the selected files while dragging is
 * enabled for the session; otherwise no actions are offered and no transferable is made. The
 * selection is wrapped in a FileTransferable as a vector of FileObjects.
 */
package com.lf.commons.vfs.browser;

import java.awt.datatransfer.Transferable;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.commons.vfs2.FileObject;

class FileTransferHandler extends TransferHandler {

	final VFSSessionTab session;

	public FileTransferHandler(VFSSessionTab session) {
		super();
		this.session = session;
	}

	public int getSourceActions(JComponent component) {
		return (session.dragEnabled ? COPY : NONE);
	}

	public Transferable createTransferable(JComponent component) {
		if ( !session.dragEnabled ) {
			return null;
		}
		FileObject[] files = null;
		if ( component == session.tree ) {
			files = session.getSelectedTreeFiles();
		} else if ( component == session.table ) {
			files = session.getSelectedTableFiles();
		}
		// A component other than the tree or table, or an empty selection, yields no transfer.
		if ( (files == null) || (files.length < 1) ) {
			return null;
		}
		Vector uriList = new Vector(files.length);
		for ( FileObject file : files ) {
			// Vector containing FileObjects
			uriList.addElement(file);
		}
		return new FileTransferable(this, uriList);
	}
}
