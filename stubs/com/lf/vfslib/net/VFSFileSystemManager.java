// Small replacement of com.lf.vfslib (the maker's other library), written from its callers in com.lf.commons.
package com.lf.vfslib.net;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.impl.StandardFileSystemManager;
import org.apache.commons.vfs2.provider.FileProvider;
import org.apache.commons.vfs2.provider.http4.Http4FileProvider;
import org.apache.commons.vfs2.provider.http4s.Http4sFileProvider;

import com.lf.vfslib.VFSLib;
import com.lf.vfslib.dropbox.DbxFileProvider;
import com.lf.vfslib.gdrive.GDriveFileProvider;

/**
 * The file system manager of the library: the providers of commons-vfs2 whose libraries are on
 * the class path, a look-up of the provider of a scheme, and the saved connections.
 */
public class VFSFileSystemManager extends StandardFileSystemManager
{
	private final Map<String, FileProvider> providers = new HashMap<String, FileProvider>();
	private final Vector<VFSConnection> connections = new Vector<VFSConnection>();

	/**
	 * Creates the manager; call {@link #init()} before use.
	 */
	public VFSFileSystemManager()
	{
		// The stock look-up of providers.xml is relative to the package of the subclass.
		setConfiguration(StandardFileSystemManager.class.getResource("providers.xml"));
	}

	/**
	 * Adds the providers of providers.xml, then serves http and https with HttpClient 4 where the
	 * HttpClient 3 providers of providers.xml could not be loaded, and adds the Dropbox and Google
	 * Drive providers (stand-ins that only serve the sign-in).
	 */
	@Override
	public void init() throws FileSystemException
	{
		super.init();
		if (!hasProvider("http")) addProvider("http", new Http4FileProvider());
		if (!hasProvider("https")) addProvider("https", new Http4sFileProvider());
		addProvider(VFSLib.getSharedInstance().getSchemeDropbox(), new DbxFileProvider());
		addProvider(VFSLib.getSharedInstance().getSchemeGoogleDrive(), new GDriveFileProvider());
	}

	/**
	 * Adds the provider and records it for {@link #getProvider(String)}.
	 */
	@Override
	public void addProvider(String[] urlSchemes, FileProvider provider) throws FileSystemException
	{
		super.addProvider(urlSchemes, provider);
		for (String scheme : urlSchemes) providers.put(scheme, provider);
	}

	/**
	 * @param scheme the URI scheme
	 * @return the provider of the scheme, or <code>null</code>
	 */
	public FileProvider getProvider(String scheme)
	{
		return providers.get(scheme);
	}

	/**
	 * Resolves a URI with the file system options of a connection.
	 * @param uri the URI
	 * @param connection the connection
	 * @return the file object
	 * @throws FileSystemException if the URI cannot be resolved
	 */
	public FileObject resolveFile(String uri, VFSConnection connection) throws FileSystemException
	{
		return resolveFile(uri, connection.getFileSystemOptions());
	}

	/**
	 * @return the saved connections (the list itself)
	 */
	public Vector<VFSConnection> getConnections()
	{
		return connections;
	}

	/**
	 * Returns the saved connection whose URI is the longest leading part of the given URI; user
	 * information is left out of the comparison.
	 * @param uri the URI of a file
	 * @return the best connection, or <code>null</code> if none covers the URI
	 */
	public VFSConnection getBestConnection(String uri)
	{
		String target = getComparableURI(uri);
		VFSConnection best = null;
		int length = -1;
		if (target != null) for (VFSConnection connection : connections)
		{
			String root = getComparableURI(connection.getURI());
			if (root == null || root.length() <= length) continue;
			if (target.equals(root) || target.startsWith(root.endsWith("/") ? root : root + '/'))
			{
				best = connection;
				length = root.length();
			}
		}
		return best;
	}

	/**
	 * Parses a URI without opening its file system and gives it back in the form commons-vfs2
	 * writes, without user information, e.g. with the default port left out.
	 * @return the normalised URI, or <code>null</code> if it cannot be parsed
	 */
	String getComparableURI(String uri)
	{
		try
		{
			return VFSUtils.withoutCredentials(resolveURI(uri).getURI());
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
