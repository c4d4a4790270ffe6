package com.lf.commons.data;

import com.lf.commons.util.ColumnDataMap;

import java.util.Arrays;

import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileSystemOptions;
import org.apache.commons.vfs2.provider.sftp.SftpFileSystemConfigBuilder;

/**
 * Static helpers that move option and table data into and out of DataMessages: command-line
 * options, merging of messages, tables and vfs file system options.
 */
public final class ArgumentParser
{
	private static final String SFTP_STRICT_HOST_KEY_CHECKING = "sftp.StrictHostKeyChecking";
	private static final String SFTP_USER_DIR_IS_ROOT = "sftp.UserDirIsRoot";

	private ArgumentParser()
	{
	}

	/**
	 * Parses command-line arguments: each argument starting with "-" is an option and becomes a key
	 * (e.g. "-a"), the following arguments up to the next option are its values (String[], empty for
	 * a flag). A repeated option collects the values of all occurrences.
	 * @param args The arguments
	 * @param options The map to fill
	 * @param defaultOption The key for values before the first option (<code>null</code> to drop them)
	 */
	public static void parse(String[] args, ColumnDataMap options, Object defaultOption)
	{
		// Values before the first option go to defaultOption; if that is null, they are skipped
		// until an option appears.
		Object option = defaultOption;
		for(String arg : args) {
			// Every argument starting with '-' is an option, so a negative number such as -5 or a
			// lone '-' starts a new key instead of being a value.
			if(arg.startsWith("-")) {
				option = arg;
				// A flag gets an empty array; a repeated option keeps the values collected so far.
				if(!options.containsKey(option)) options.put(option, new String[0]);
			} else if(option != null) {
				// Each value copies the array one longer: -a x y gives {x, y}. A value already
				// stored under the key must be a String[], or the cast fails.
				String[] values = (String[])options.getOrDefault(option, new String[0]);
				values = Arrays.copyOf(values, values.length + 1);
				values[values.length - 1] = arg;
				options.put(option, values);
			}
		}
	}

	/**
	 * Copies all entries of one message into another, replacing entries with the same keys.
	 * @param from The source
	 * @param into The target
	 */
	public static void merge(DataMessage from, DataMessage into)
	{
		// putAll copies references, so nested messages and arrays are then shared by both
		// messages. Existing keys keep their place; new ones are appended.
		into.values.putAll(from.values);
	}

	/**
	 * Stores a table: "count" holds the number of rows and "row.column" (both from 1) each cell.
	 * @param message The target
	 * @param rows The rows
	 */
	public static void writeTable(DataMessage message, Object[][] rows)
	{
		// The count is written even for no rows. Cells of a larger table written before are not
		// removed, and readTable reads only up to count. E.g. {{a, b}, {c}} gives count=2, 1.1=a,
		// 1.2=b, 2.1=c.
		message.put("count", rows.length);
		for(int i = 0; i < rows.length; i++) {
			for(int j = 0; j < rows[i].length; j++) message.put((i + 1) + "." + (j + 1), rows[i][j]);
		}
	}

	/** Same as {@link #writeTable(DataMessage, Object[][])}. */
	public static void writeRows(DataMessage message, Object[][] rows) { writeTable(message, rows); }

	/**
	 * Reads a table stored by {@link #writeTable(DataMessage, Object[][])}; each cell is converted
	 * to its column class and is <code>null</code> if missing or not convertible.
	 * @param message The source
	 * @param columnTypes The classes of the columns
	 * @return The rows
	 * @throws IllegalArgumentException If the row count is missing
	 */
	public static Object[][] readTable(DataMessage message, Class[] columnTypes)
	{
		// getInt throws if count is missing; a negative count throws NegativeArraySizeException.
		Object[][] rows = new Object[message.getInt("count")][columnTypes.length];
		for(int i = 0; i < rows.length; i++) {
			// Cells past the end of a short row read as null; columns beyond columnTypes are not
			// read.
			for(int j = 0; j < columnTypes.length; j++) rows[i][j] = message.get((i + 1) + "." + (j + 1), columnTypes[j], null);
		}
		return rows;
	}

	/** Same as {@link #readTable(DataMessage, Class[])}. */
	public static Object[][] readRows(DataMessage message, Class[] columnTypes) { return readTable(message, columnTypes); }

	/**
	 * Stores the file system options that differ from the defaults: the SFTP strict host key
	 * checking ("sftp.StrictHostKeyChecking") and user-dir-is-root ("sftp.UserDirIsRoot") settings.
	 * @param options The options
	 * @return A new message
	 */
	public static DataMessage toDataMessage(FileSystemOptions options)
	{
		SftpFileSystemConfigBuilder sftp = SftpFileSystemConfigBuilder.getInstance();
		// Fresh options hold the builder's defaults to compare with. Only changed settings are
		// stored, so all-default options give an empty message.
		FileSystemOptions defaults = new FileSystemOptions();
		DataMessage message = new DataMessage();
		String checking = sftp.getStrictHostKeyChecking(options);
		if(!checking.equals(sftp.getStrictHostKeyChecking(defaults))) message.put(SFTP_STRICT_HOST_KEY_CHECKING, checking);
		Boolean userDirIsRoot = sftp.getUserDirIsRoot(options);
		if(!userDirIsRoot.equals(sftp.getUserDirIsRoot(defaults))) message.put(SFTP_USER_DIR_IS_ROOT, userDirIsRoot);
		return message;
	}

	/**
	 * Builds file system options from a message written by {@link #toDataMessage(FileSystemOptions)}.
	 * @param message The message
	 * @return New options
	 * @throws FileSystemException If an option value is refused
	 */
	public static FileSystemOptions toFileSystemOptions(DataMessage message) throws FileSystemException
	{
		SftpFileSystemConfigBuilder sftp = SftpFileSystemConfigBuilder.getInstance();
		FileSystemOptions options = new FileSystemOptions();
		if(message.containsKey(SFTP_STRICT_HOST_KEY_CHECKING)) {
			sftp.setStrictHostKeyChecking(options, (String)message.get(SFTP_STRICT_HOST_KEY_CHECKING, String.class));
		}
		// getBoolean also accepts the text "true" or "false", in any case.
		if(message.containsKey(SFTP_USER_DIR_IS_ROOT)) sftp.setUserDirIsRoot(options, message.getBoolean(SFTP_USER_DIR_IS_ROOT));
		return options;
	}
}
