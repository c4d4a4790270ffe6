package com.lf.commons.io.document;

import com.lf.commons.io.EditorItem;

import java.io.File;
import java.util.Date;

/**
 * A document in a local file.
 */
public class FileDocument extends EditorItem
{
	private File file;

	/**
	 * @param contentType The MIME type
	 * @param file The file
	 * @param type What the document is opened for: 1 open, 2 edit, 3 default
	 */
	public FileDocument(String contentType, File file, int type)
	{
		// A document opened for a purpose has no encoding.
		this(contentType, file, null, type);
	}

	/**
	 * @param contentType The MIME type
	 * @param file The file
	 * @param encoding The text encoding
	 */
	public FileDocument(String contentType, File file, String encoding)
	{
		// A document with an encoding has no purpose (-1).
		this(contentType, file, encoding, -1);
	}

	private FileDocument(String contentType, File file, String encoding, int type)
	{
		// Name, path, time and size are read from the file once. Neither a later change to the
		// file nor setFile updates them.
		super(file.getName(), file.getAbsolutePath(), new Date(file.lastModified()), contentType, encoding, type);
		this.file = file;
		setSize(file.length());
	}

	/** @return The file */
	@Override
	public File getContent()
	{
		return file;
	}

	/** @param file The file the document is now stored in */
	public void setFile(File file)
	{
		this.file = file;
	}
}
