// Stand-in for the Google Drive provider of com.lf.vfslib (the maker's other library): it gives
// the sign-in flow the Google Drive connection editor needs, built with a dummy client id and
// secret, and no file access (gdrive:// files cannot be resolved). Replace the id and secret with
// a registered Google client's to sign in for real.
package com.lf.vfslib.gdrive;

import java.util.Collection;
import java.util.Collections;

import org.apache.commons.vfs2.Capability;
import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemConfigBuilder;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.AbstractOriginatingFileProvider;

import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeFlow;
import com.google.api.client.http.javanet.NetHttpTransport;
import com.google.api.client.json.gson.GsonFactory;

/**
 * The provider of the <code>gdrive</code> scheme, as a stand-in: see the note at the top.
 */
public class GDriveFileProvider extends AbstractOriginatingFileProvider
{
	/** The dummy client id */
	public static final String CLIENT_ID = "dummy-client-id.apps.googleusercontent.com";
	/** The dummy client secret */
	public static final String CLIENT_SECRET = "dummy-client-secret";

	private GoogleAuthorizationCodeFlow flow = null;

	/** @return The sign-in flow, with the scope of full Drive access */
	public synchronized GoogleAuthorizationCodeFlow getAuthFlow()
	{
		if(flow == null) flow = new GoogleAuthorizationCodeFlow.Builder(new NetHttpTransport(), GsonFactory.getDefaultInstance(), CLIENT_ID, CLIENT_SECRET,
			Collections.singletonList("https://www.googleapis.com/auth/drive")).build();
		return flow;
	}

	/** @return The redirect URI of an installed application that shows the code to the user */
	public String getRedirectURI()
	{
		return "urn:ietf:wg:oauth:2.0:oob";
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
		return GDriveFileSystemConfigBuilder.getSharedInstance();
	}

	/** @throws FileSystemException always: the stand-in opens no files */
	@Override
	protected FileSystem doCreateFileSystem(FileName rootName, FileSystemOptions fileSystemOptions) throws FileSystemException
	{
		throw new FileSystemException("Google Drive files are not available in this replacement of com.lf.vfslib: " + rootName);
	}
}
