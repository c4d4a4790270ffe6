package com.lf.commons.io.document;

import com.lf.commons.io.EditorItem;
import com.lf.vfslib.net.VFSConnection;

import org.apache.commons.vfs2.FileObject;

/**
 * A document in a VFS file (FTP, SFTP, HTTP, ...).
 */
public class VfsDocument extends EditorItem
{
	/**
	 * Not final, unlike the connection, so setFileObject can point the document at a new file
	 * while the connection stays the same.
	 */
	private FileObject fileObject;
	private final VFSConnection connection;

	/**
	 * @param contentType The MIME type
	 * @param fileObject The file, may be <code>null</code>
	 * @param connection The connection of the file, may be <code>null</code>
	 * @param type What the document is opened for: 1 open, 2 edit, 3 default
	 */
	public VfsDocument(String contentType, FileObject fileObject, VFSConnection connection, int type)
	{
		// No encoding is given, so it stays null.
		this(contentType, fileObject, connection, null, type);
	}

	/**
	 * @param contentType The MIME type
	 * @param fileObject The file, may be <code>null</code>
	 * @param connection The connection of the file, may be <code>null</code>
	 * @param encoding The text encoding
	 */
	public VfsDocument(String contentType, FileObject fileObject, VFSConnection connection, String encoding)
	{
		// Type -1 means the document is opened for no particular purpose.
		this(contentType, fileObject, connection, encoding, -1);
	}

	private VfsDocument(String contentType, FileObject fileObject, VFSConnection connection, String encoding, int type)
	{
		// The name and the path are both the file's base name, not its full URI. Both are null
		// when there is no file.
		super(fileObject != null ? fileObject.getName().getBaseName() : null,
			fileObject != null ? fileObject.getName().getBaseName() : null, null, contentType, encoding, type);
		this.fileObject = fileObject;
		this.connection = connection;
	}

	/** Same as {@link #getFileObject()} */
	@Override
	public FileObject getContent()
	{
		return getFileObject();
	}

	/** @return The file */
	public FileObject getFileObject()
	{
		return fileObject;
	}

	/** @param fileObject The file the document is now stored in */
	public void setFileObject(FileObject fileObject)
	{
		// Only the file changes. The name and path given to the constructor keep the old base
		// name.
		this.fileObject = fileObject;
	}

	/** @return The connection of the file */
	public VFSConnection getConnection()
	{
		return connection;
	}
}
