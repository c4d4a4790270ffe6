// Stand-in for the Dropbox provider of com.lf.vfslib (the maker's other library): it gives the
// sign-in settings the Dropbox connection editor needs, with a dummy app key and secret, and no
// file access (dropbox:// files cannot be resolved). Replace the key and secret with a registered
// Dropbox app's to sign in for real.
package com.lf.vfslib.dropbox;

import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import org.apache.commons.vfs2.Capability;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemConfigBuilder;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.AbstractOriginatingFileProvider;

import com.dropbox.core.DbxAppInfo;
import com.dropbox.core.DbxRequestConfig;

/**
 * The provider of the <code>dropbox</code> scheme, as a stand-in: see the note at the top.
 */
public class DbxFileProvider extends AbstractOriginatingFileProvider
{
	/** The dummy app key */
	public static final String APP_KEY = "dummyappkey0000";
	/** The dummy app secret */
	public static final String APP_SECRET = "dummyappsecret0";

	/** @return The app's key and secret for the sign-in */
	public DbxAppInfo getAppInfo()
	{
		return new DbxAppInfo(APP_KEY, APP_SECRET);
	}

	/** @return The client identifier and locale of requests to Dropbox */
	public DbxRequestConfig getRequestConfig()
	{
		return new DbxRequestConfig("com.lf.commons", Locale.getDefault().toString());
	}

	/** @return None: the stand-in opens no files */
	@Override
	public Collection<Capability> getCapabilities()
	{
		return Collections.emptyList();
	}

	@Override
	public FileSystemConfigBuilder getConfigBuilder()
	{
		return DbxFileSystemConfigBuilder.getSharedInstance();
	}

	/** @throws FileSystemException always: the stand-in opens no files */
	@Override
	protected FileSystem doCreateFileSystem(FileName rootName, FileSystemOptions fileSystemOptions) throws FileSystemException
	{
		throw new FileSystemException("Dropbox files are not available in this replacement of com.lf.vfslib: " + rootName);
	}
}
