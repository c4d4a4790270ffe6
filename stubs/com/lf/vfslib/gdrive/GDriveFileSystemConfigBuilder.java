// Small replacement of com.lf.vfslib (the maker's other library), written from its callers in com.lf.commons.
package com.lf.vfslib.gdrive;

import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemConfigBuilder;
import org.apache.commons.vfs2.FileSystemOptions;

/**
 * The file system options of Google Drive connections: the access token, the account's display
 * name and whether deleted entries go into the trash.
 */
public class GDriveFileSystemConfigBuilder extends FileSystemConfigBuilder
{
	private static final GDriveFileSystemConfigBuilder sharedInstance = new GDriveFileSystemConfigBuilder();

	private GDriveFileSystemConfigBuilder()
	{
		super("gdrive.");
	}

	/** @return The shared instance */
	public static GDriveFileSystemConfigBuilder getSharedInstance()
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

	/** @return Whether deleted entries go into the trash, <code>null</code> if not set */
	public Boolean getUseTrash(FileSystemOptions opts)
	{
		return getBoolean(opts, "useTrash");
	}

	/** @param useTrash Whether deleted entries go into the trash instead of being deleted */
	public void setUseTrash(FileSystemOptions opts, boolean useTrash)
	{
		setParam(opts, "useTrash", useTrash);
	}

	/** The stand-in has no file system class; the options are keyed by the interface. */
	@Override
	protected Class<? extends FileSystem> getConfigClass()
	{
		return FileSystem.class;
	}
}
