// Small replacement of com.lf.vfslib (the maker's other library), written from its callers in com.lf.commons.
package com.lf.vfslib.net;

import com.lf.commons.data.DataMessage;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Vector;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;

/**
 * A saved connection to a file system. Its settings are read from its parameter cache (keys
 * PARAM_PROTOCOL, PARAM_NAME, PARAM_ID, PARAM_HOST, PARAM_PORT, PARAM_PATH, PARAM_USER,
 * PARAM_USER_PWD, PARAM_SAVE_PWD, PARAM_DISPLAY_BEFORE, PARAM_READ_ONLY, PARAM_KEEP_ALIVE,
 * PARAM_KEEP_ALIVE_PING, PARAM_KEEP_ALIVE_SECONDS), so values merged into the cache by an editor
 * show at once, e.g. in {@link #getDisplayURI()}.
 */
public class VFSConnection implements Cloneable
{
	private final VFSFileSystemManager manager;
	private final DataMessage cache;
	private final FileSystemOptions options;

	/**
	 * @param manager the manager that resolves the connection's files
	 * @param cache the parameters of the connection
	 * @param options the file system options, e.g. from {@link #getDefaultFileSystemOptions(String, String)}
	 */
	public VFSConnection(VFSFileSystemManager manager, DataMessage cache, FileSystemOptions options)
	{
		this.manager = manager;
		this.cache = cache;
		this.options = options;
	}

	/**
	 * Returns new file system options with the defaults for a protocol: for sftp, unknown host keys
	 * are accepted and paths start at the file system root, not at the user's home.
	 * @param protocol the protocol (URI scheme)
	 * @param prefix the caller's prefix; the defaults do not depend on it
	 * @return the options
	 */
	public static FileSystemOptions getDefaultFileSystemOptions(String protocol, String prefix)
	{
		FileSystemOptions options = new FileSystemOptions();
		if ("sftp".equals(protocol))
		{
			try
			{
				SftpFileSystemConfigBuilder.getInstance().setStrictHostKeyChecking(options, "no");
			}
			catch (FileSystemException e)
			{
				throw new IllegalStateException(e);
			}
			SftpFileSystemConfigBuilder.getInstance().setUserDirIsRoot(options, false);
		}
		return options;
	}

	/** @return the parameter cache that holds the settings of the connection */
	public DataMessage getCache()
	{
		return cache;
	}

	/** @return the file system options */
	public FileSystemOptions getFileSystemOptions()
	{
		return options;
	}

	/** @return the manager that resolves the connection's files */
	public VFSFileSystemManager getFileSystemManager()
	{
		return manager;
	}

	/** @return the display name, or <code>dflt</code> if not set */
	public String getName(String dflt)
	{
		return (String)cache.get("PARAM_NAME", String.class, dflt);
	}

	/** @return the unique ID, or <code>dflt</code> if not set */
	public String getID(String dflt)
	{
		return (String)cache.get("PARAM_ID", String.class, dflt);
	}

	/** @return the protocol (URI scheme), or <code>dflt</code> if not set */
	public String getProtocol(String dflt)
	{
		return (String)cache.get("PARAM_PROTOCOL", String.class, dflt);
	}

	/** @return the host, or <code>dflt</code> if not set */
	public String getHost(String dflt)
	{
		return (String)cache.get("PARAM_HOST", String.class, dflt);
	}

	/** @return the path of the root folder, or <code>dflt</code> if not set */
	public String getPath(String dflt)
	{
		return (String)cache.get("PARAM_PATH", String.class, dflt);
	}

	/** @return the user name, or <code>dflt</code> if not set */
	public String getUser(String dflt)
	{
		return (String)cache.get("PARAM_USER", String.class, dflt);
	}

	/** @return the password, or <code>dflt</code> if not set */
	public String getPassword(String dflt)
	{
		return (String)cache.get("PARAM_USER_PWD", String.class, dflt);
	}

	/** @return whether the password is saved, or <code>dflt</code> if not set */
	public boolean getSavePassword(boolean dflt)
	{
		return cache.getBoolean("PARAM_SAVE_PWD", dflt);
	}

	/** @return whether the connection dialog is shown before connecting, or <code>dflt</code> if not set */
	public boolean getDisplayBefore(boolean dflt)
	{
		return cache.getBoolean("PARAM_DISPLAY_BEFORE", dflt);
	}

	/** @return whether the connection may not be edited, or <code>dflt</code> if not set */
	public boolean isReadOnly(boolean dflt)
	{
		return cache.getBoolean("PARAM_READ_ONLY", dflt);
	}

	/** @return whether the connection is kept alive, or <code>dflt</code> if not set */
	public boolean getKeepAlive(boolean dflt)
	{
		return cache.getBoolean("PARAM_KEEP_ALIVE", dflt);
	}

	/** @return whether keep-alive pings the host (else it resolves the URI), or <code>dflt</code> if not set */
	public boolean getKeepAlivePing(boolean dflt)
	{
		return cache.getBoolean("PARAM_KEEP_ALIVE_PING", dflt);
	}

	/** @return the keep-alive interval in seconds, or <code>dflt</code> if not set */
	public int getKeepAliveSeconds(int dflt)
	{
		return cache.getInt("PARAM_KEEP_ALIVE_SECONDS", dflt);
	}

	/** @return the host of the URI, or <code>null</code> */
	public String getURIHost()
	{
		return getHost(null);
	}

	/** @return the URI with user and password: <code>scheme://user:pw@host:port/path</code> */
	public String getURI()
	{
		return getURI(getUser(null), getPassword(null));
	}

	/** @return the URI with the user but without the password, or <code>null</code> if the settings make no URI */
	public String getDisplayURI()
	{
		return getURI(getUser(null), null);
	}

	/**
	 * Builds the URI of the connection's root folder with the given credentials:
	 * <code>scheme://user:password@host:port/path</code>. An empty or <code>null</code> user or
	 * password is left out, as is a port below 0.
	 * @param user the user name
	 * @param password the password
	 * @return the URI, or <code>null</code> if the settings make no URI
	 */
	public String getURI(String user, String password)
	{
		String userInfo = user == null || user.isEmpty() ? null : password == null || password.isEmpty() ? user : user + ':' + password;
		String path = getPath("");
		int port = cache.getInt("PARAM_PORT", -1);
		try
		{
			return new URI(getProtocol(null), userInfo, getHost(""), port, path.startsWith("/") ? path : '/' + path, null, null).toString();
		}
		catch (URISyntaxException e)
		{
			return null;
		}
	}

	/**
	 * Checks the settings against the other connections.
	 * @param connections the connections the name must be unique in
	 * @return <code>null</code> if the connection is valid, else the problem
	 */
	public Object isValid(Vector<?> connections)
	{
		String name = getName("").trim();
		if (name.isEmpty()) return "The connection has no name";
		for (Object other : connections)
			if (other != this && name.equals(((VFSConnection)other).getName("").trim()) && !getID("").equals(((VFSConnection)other).getID(""))) return "The name " + name + " is used by another connection";
		return null;
	}

	/** @return whether the manager has a provider for the protocol */
	public boolean isAvailable()
	{
		return manager.hasProvider(getProtocol(""));
	}

	/**
	 * Checks whether the root folder can be reached now; this may go to the network.
	 * @return whether the root folder exists
	 */
	public boolean isConnected()
	{
		try
		{
			FileObject root = manager.resolveFile(getURI(), this);
			root.refresh();
			return root.exists();
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * @return a copy that shares the cache, options and manager
	 */
	@Override
	public VFSConnection clone() throws CloneNotSupportedException
	{
		return (VFSConnection)super.clone();
	}
}
