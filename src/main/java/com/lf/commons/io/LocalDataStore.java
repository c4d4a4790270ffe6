package com.lf.commons.io;

import java.io.File;

import com.lf.commons.util.ArrayUtils;

/**
 * The directory where the programs of the user keep their local data: %LOCALAPPDATA% on
 * Windows, ~/Library/Application Support on macOS, else $XDG_DATA_HOME or ~/.local/share.
 */
public final class LocalDataStore
{
	/**
	 * user.home and the environment are read once, when the class is loaded.
	 */
	private static final LocalDataStore instance = new LocalDataStore();

	private final File directory;

	private LocalDataStore()
	{
		String home = System.getProperty("user.home");
		String dir = ArrayUtils.isWindows() ? System.getenv("LOCALAPPDATA") : System.getenv("XDG_DATA_HOME");
		// On macOS this replaces whatever the environment gave.
		if(ArrayUtils.isMacOS()) dir = home + "/Library/Application Support";
		// An empty variable counts as unset, like a missing one, and falls back to ~/.local/share.
		directory = dir != null && !dir.isEmpty() ? new File(dir) : new File(home, ".local" + File.separator + "share");
	}

	/** @return The shared instance */
	public static LocalDataStore getInstance()
	{
		return instance;
	}

	/** @return The local data directory; it need not exist */
	public File getDirectory()
	{
		return directory;
	}

	/** Same as {@link #getDirectory()} */
	public File getLocalFile() { return getDirectory(); }
}
