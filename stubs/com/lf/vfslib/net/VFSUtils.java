// Small replacement of com.lf.vfslib (the maker's other library), written from its callers in com.lf.commons.
package com.lf.vfslib.net;

import com.lf.vfslib.VFSLib;
import com.lf.vfslib.core.VFSLibSettings;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Comparator;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;

/**
 * Static helpers on commons-vfs2 file objects. The queries give back a default instead of
 * throwing when the file system cannot answer.
 */
public class VFSUtils
{
	/** A query of a file that may fail */
	private interface Query<T>
	{
		T get() throws Exception;
	}

	/**
	 * @return what the query of the file gives, or <code>dflt</code> if it fails; the query holds
	 *         the lock of the file's file system first, the order that commons-vfs2's refresh takes
	 */
	private static <T> T query(FileObject fo, Query<T> query, T dflt)
	{
		try
		{
			synchronized (fo.getFileSystem())
			{
				return query.get();
			}
		}
		catch (Exception e)
		{
			return dflt;
		}
	}

	/** @return whether the file exists, or <code>dflt</code> on error */
	public static boolean exists(FileObject fo, boolean dflt)
	{
		return query(fo, () -> fo.exists(), dflt);
	}

	/** @return whether the file is a file, or <code>dflt</code> on error */
	public static boolean isFile(FileObject fo, boolean dflt)
	{
		return query(fo, () -> fo.isFile(), dflt);
	}

	/** @return whether the file is a folder, or <code>dflt</code> on error */
	public static boolean isDirectory(FileObject fo, boolean dflt)
	{
		return query(fo, () -> fo.isFolder(), dflt);
	}

	/** @return whether the file can be read, or <code>dflt</code> on error */
	public static boolean canRead(FileObject fo, boolean dflt)
	{
		return query(fo, () -> fo.isReadable(), dflt);
	}

	/** @return whether the file can be written, or <code>dflt</code> on error */
	public static boolean canWrite(FileObject fo, boolean dflt)
	{
		return query(fo, () -> fo.isWriteable(), dflt);
	}

	/** @return whether the file exists and is a file (not a folder) */
	public static boolean isExistingFile(FileObject fo)
	{
		return exists(fo, false) && isFile(fo, false);
	}

	/** @return whether the file is the root of its file system */
	public static boolean isRoot(FileObject fo)
	{
		return fo.getName().getParent() == null;
	}

	/** @return the size in bytes, or <code>dflt</code> on error (e.g. for a folder) */
	public static long getLength(FileObject fo, long dflt)
	{
		return query(fo, () -> fo.getContent().getSize(), dflt);
	}

	/** @return the time of the last change in ms since 1970, or <code>dflt</code> on error */
	public static long lastModified(FileObject fo, long dflt)
	{
		return query(fo, () -> fo.getContent().getLastModifiedTime(), dflt);
	}

	/**
	 * @return the attributes as four letters, "d" for a folder, "r" readable, "w" writable, "x"
	 *         executable, each "-" if not so or unknown, e.g. "drwx" or "-rw-"
	 */
	public static String getDRWX(FileObject fo)
	{
		return (isDirectory(fo, false) ? "d" : "-") + (canRead(fo, false) ? "r" : "-") + (canWrite(fo, false) ? "w" : "-") + (isExecutable(fo) ? "x" : "-");
	}

	private static boolean isExecutable(FileObject fo)
	{
		return query(fo, () -> fo.isExecutable(), false);
	}

	/**
	 * @return the children of the folder as they are now (listed again, not taken from the cache of
	 *         the file system, so changes by others show), or <code>null</code> if they cannot be listed
	 */
	public static FileObject[] getChildren(FileObject fo)
	{
		return query(fo, () -> {
			fo.refresh();
			return fo.getChildren();
		}, null);
	}

	/**
	 * Deletes a file or an empty folder.
	 * @return whether it was deleted
	 */
	public static boolean delete(FileObject fo)
	{
		return query(fo, () -> fo.delete(), false);
	}

	/**
	 * Deletes everything in a folder but keeps the folder. Errors are ignored; what could not be
	 * deleted stays.
	 */
	public static void clearDirectory(FileObject fo)
	{
		FileObject[] children = getChildren(fo);
		if (children != null) for (FileObject child : children)
		{
			try
			{
				child.deleteAll();
			}
			catch (Exception e)
			{
				// the rest is still deleted
			}
		}
	}

	/**
	 * @return the parents of the file, its own parent first and the root last
	 */
	public static Vector<FileObject> getParents(FileObject fo)
	{
		Vector<FileObject> parents = new Vector<FileObject>();
		try
		{
			for (FileObject parent = fo.getParent(); parent != null; parent = parent.getParent()) parents.addElement(parent);
		}
		catch (FileSystemException e)
		{
			// the parents found so far
		}
		return parents;
	}

	/** @return whether <code>child</code> lies somewhere below <code>parent</code> */
	public static boolean isChildOf(FileObject child, FileObject parent)
	{
		return parent.getName().isDescendent(child.getName());
	}

	/** @return whether <code>parent</code> lies somewhere above <code>child</code> */
	public static boolean isParentOf(FileObject parent, FileObject child)
	{
		return isChildOf(child, parent);
	}

	/**
	 * @param connection the connection of the file, may be <code>null</code>; not needed here
	 * @return the URI of the file without user name and password
	 */
	public static String getDisplayURIWithoutCredentials(FileObject fo, VFSConnection connection)
	{
		return withoutCredentials(fo.getName().getURI());
	}

	/**
	 * @param connection the connection of the URI, may be <code>null</code>; not needed here
	 * @return the URI without user name and password
	 */
	public static String getDisplayURIWithoutCredentials(VFSURI uri, VFSConnection connection)
	{
		return withoutCredentials(uri.toString());
	}

	/**
	 * @param connection the connection of the file, may be <code>null</code>; not needed here
	 * @return the URI of the file with the password shown as "***"
	 */
	public static String getDisplayURIObfuscated(FileObject fo, VFSConnection connection)
	{
		return fo.getName().getFriendlyURI();
	}

	/**
	 * @param connection the connection of the file, may be <code>null</code>; not needed here
	 * @return the decoded last part of the file's path
	 */
	public static String getDisplayBaseName(FileObject fo, VFSConnection connection)
	{
		return fo.getName().getBaseName();
	}

	/** Removes the user information from every "scheme://user:password@" in the URI. */
	static String withoutCredentials(String uri)
	{
		return uri.replaceAll("://[^/@]*@", "://");
	}

	/**
	 * @return a placeholder file in memory (ram:), e.g. for a tree node not yet loaded
	 */
	public static FileObject getDummyURL()
	{
		return getDummyURL("dummy");
	}

	/**
	 * @param name the name of the placeholder, e.g. a text to show (a "/" in it makes a path)
	 * @return a placeholder file in memory (ram:) with the given base name
	 */
	public static FileObject getDummyURL(String name)
	{
		try
		{
			return VFSLibSettings.getManagerNetwork().resolveFile("ram:///" + name);
		}
		catch (FileSystemException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** @return a comparator that orders files by their URI */
	public static Comparator<FileObject> getFileObjectComparator()
	{
		return Comparator.comparing(FileObject::getName);
	}

	/**
	 * @param manager the manager with the saved connections
	 * @param uri a URI, e.g. saved with a session
	 * @return the saved connection with this URI (user information aside), or <code>null</code>
	 */
	public static VFSConnection findVFSConnection(VFSFileSystemManager manager, String uri)
	{
		String target = manager.getComparableURI(uri);
		if (target != null) for (VFSConnection connection : manager.getConnections())
			if (target.equals(manager.getComparableURI(connection.getURI()))) return connection;
		return null;
	}

	/**
	 * @return whether the file system of the file needs the content length before a write: true
	 *         for Dropbox, whose uploads state their size up front
	 */
	public static boolean isContentLengthRequired(FileObject fo)
	{
		return VFSLib.getSharedInstance().getSchemeDropbox().equals(fo.getName().getScheme());
	}

	/**
	 * Writes a stream into a file, replacing its content. Where the file system needs it, the
	 * length is set first as the content attribute "Content-Length".
	 * @param fo the file
	 * @param in the data, read to its end and closed
	 * @param length the number of bytes in the stream
	 * @return whether the data was written
	 */
	public static boolean writeFile(FileObject fo, InputStream in, long length)
	{
		try (InputStream input = in)
		{
			if (isContentLengthRequired(fo)) fo.getContent().setAttribute("Content-Length", length);
			try (OutputStream out = fo.getContent().getOutputStream())
			{
				input.transferTo(out);
			}
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}
}
