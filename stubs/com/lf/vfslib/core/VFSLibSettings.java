// Small replacement of com.lf.vfslib (the maker's other library), written from its callers in com.lf.commons.
package com.lf.vfslib.core;

import com.lf.vfslib.net.VFSFileSystemManager;

import org.apache.commons.vfs2.FileSystemException;

/**
 * Holds the library's file system manager.
 */
public class VFSLibSettings
{
	private static VFSFileSystemManager managerNetwork = null;

	/**
	 * Returns the shared manager for local and network file systems, which also keeps the saved
	 * connections. It is created and initialised on the first call.
	 * @return the shared manager
	 */
	public static synchronized VFSFileSystemManager getManagerNetwork()
	{
		if (managerNetwork == null)
		{
			VFSFileSystemManager manager = new VFSFileSystemManager();
			try
			{
				manager.init();
			}
			catch (FileSystemException e)
			{
				throw new IllegalStateException(e);
			}
			managerNetwork = manager;
		}
		return managerNetwork;
	}
}
