// Small replacement of com.lf.vfslib (the maker's other library), written from its callers in com.lf.commons.
package com.lf.vfslib.dropbox;

import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemConfigBuilder;
import org.apache.commons.vfs2.FileSystemOptions;

/**
 * The file system options of Dropbox connections: the access token, the account's display name
 * and the chunk size of uploads.
 */
public class DbxFileSystemConfigBuilder extends FileSystemConfigBuilder
{
	private static final DbxFileSystemConfigBuilder sharedInstance = new DbxFileSystemConfigBuilder();

	private DbxFileSystemConfigBuilder()
	{
		super("dropbox.");
	}

	/** @return The shared instance */
	public static DbxFileSystemConfigBuilder getSharedInstance()
	{
		return sharedInstance;
	}

	/** @return The access token, <code>null</code> if not set */
	public String getAccessToken(FileSystemOptions opts)
	{
		return getString(opts, "accessToken");
	}

	/** @param token The access token that the sign-in gave */
	public void setAccessToken(FileSystemOptions opts, String token)
	{
		setParam(opts, "accessToken", token);
	}

	/** @return The display name of the account, <code>null</code> if not set */
	public String getAccountDisplayName(FileSystemOptions opts)
	{
		return getString(opts, "accountDisplayName");
	}

	/** @param name The display name of the account */
	public void setAccountDisplayName(FileSystemOptions opts, String name)
	{
		setParam(opts, "accountDisplayName", name);
	}

	/** @return The chunk size of uploads in bytes, <code>null</code> if not set */
	public Integer getChunkSize(FileSystemOptions opts)
	{
		return getInteger(opts, "chunkSize");
	}

	/** @param size The chunk size of uploads in bytes */
	public void setChunkSize(FileSystemOptions opts, int size)
	{
		setParam(opts, "chunkSize", Integer.valueOf(size));
	}

	/** The stand-in has no file system class; the options are keyed by the interface. */
	@Override
	protected Class<? extends FileSystem> getConfigClass()
	{
		return FileSystem.class;
	}
}
