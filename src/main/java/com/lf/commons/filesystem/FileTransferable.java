package com.lf.commons.filesystem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.TransferHandler;

import com.lf.commons.ui.ComponentUtils;

/**
 * The files dragged from a file browser: as the library's file list (a {@link Vector}) and as the
 * Java file list for other programs.
 */
class FileTransferable implements Transferable
{
	private final Vector<File> files;

	/**
	 * @param handler The transfer handler that exports the files
	 * @param files The files
	 */
	FileTransferable(TransferHandler handler, Vector<File> files)
	{
		this.files = files;
	}

	@Override
	public DataFlavor[] getTransferDataFlavors()
	{
		return new DataFlavor[] {ComponentUtils.FILE_LIST_FLAVOR, DataFlavor.javaFileListFlavor};
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.equals(ComponentUtils.FILE_LIST_FLAVOR) || flavor.equals(DataFlavor.javaFileListFlavor);
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		// The library's flavor gets this vector itself, not a copy, so a receiver that changes it
		// changes this transfer's files.
		if(flavor.equals(ComponentUtils.FILE_LIST_FLAVOR)) return files;
		// The Java file list flavor gets its own copy as an ArrayList.
		if(flavor.equals(DataFlavor.javaFileListFlavor)) return new ArrayList<File>(files);
		throw new UnsupportedFlavorException(flavor);
	}
}
