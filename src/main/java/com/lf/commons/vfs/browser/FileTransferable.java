/*
 * Carries a vector of FileObjects for drag and drop under a single flavor,
 * ComponentUtils.fileFlavor. getTransferData returns the stored vector itself for that flavor and
 * throws UnsupportedFlavorException for any other.
 */
package com.lf.commons.vfs.browser;

import com.lf.commons.ui.ComponentUtils;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

class FileTransferable implements Transferable {

	final Vector files;
	final FileTransferHandler handler;

	FileTransferable(FileTransferHandler handler, Vector files) {
		super();
		this.handler = handler;
		this.files = files;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { ComponentUtils.fileFlavor };
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return (flavor.equals(ComponentUtils.fileFlavor));
	}

	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException {
		if ( !ComponentUtils.fileFlavor.equals(flavor) ) {
			throw new UnsupportedFlavorException(flavor);
		}
		return this.files;
	}
}
