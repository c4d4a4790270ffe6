// Small replacement of com.lf.vfslib (the maker's other library), written from its callers in com.lf.commons.
package com.lf.vfslib;

/**
 * Names the URI schemes of the library's own cloud providers.
 */
public class VFSLib
{
	private static final VFSLib sharedInstance = new VFSLib();

	/**
	 * @return the shared instance
	 */
	public static VFSLib getSharedInstance()
	{
		return sharedInstance;
	}

	/**
	 * @return the URI scheme of Dropbox files
	 */
	public String getSchemeDropbox()
	{
		return "dropbox";
	}

	/**
	 * @return the URI scheme of Google Drive files
	 */
	public String getSchemeGoogleDrive()
	{
		return "gdrive";
	}
}
