package com.lf.commons.io;

import com.lf.commons.ui.tree.FileNodeLabel;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.attribute.DosFileAttributeView;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;
import java.util.function.Function;
import java.util.function.Predicate;

import org.apache.commons.vfs2.FileObject;

/**
 * Static helpers for local files: display texts, listing, sorting, filtering, deleting, reading and writing.
 */
public final class FileHelper
{
	/** Paths longer than this are shortened for display */
	private static final int MAX_DISPLAY_LENGTH = 60;

	private FileHelper()
	{
	}

	/**
	 * @param file A file
	 * @return Its name, or its path for a root (which has no name)
	 */
	public static String getDisplayName(File file)
	{
		// A root such as "/" or "C:\" has an empty name, so its path is shown instead.
		return file.getName().isEmpty() ? file.getPath() : file.getName();
	}

	/**
	 * @param path A path
	 * @return The path, shortened in the middle with "..." when it is too long for a message
	 */
	public static String getDisplayPath(String path)
	{
		if(path.length() <= MAX_DISPLAY_LENGTH) return path;
		// The first third is kept: 60 / 3 = 20 characters.
		int head = MAX_DISPLAY_LENGTH / 3;
		// The tail keeps 60 - 20 - 3 = 37 characters. A 100-character path thus becomes 20 + 3 +
		// 37 = 60 characters.
		return path.substring(0, head) + "..." + path.substring(path.length() - (MAX_DISPLAY_LENGTH - head - 3));
	}

	/** Same as {@link #getDisplayPath(String)} for the absolute path of the file */
	public static String getDisplayPath(File file)
	{
		return getDisplayPath(file.getAbsolutePath());
	}

	/** Same as {@link #getDisplayPath(String)} */
	public static String displayPath(String path)
	{
		return getDisplayPath(path);
	}

	/** Same as {@link #getDisplayPath(String)} */
	public static String shorten(String path)
	{
		return getDisplayPath(path);
	}

	/**
	 * @param file A file
	 * @return The label of the file's kind and access rights, e.g. "drwx" for a folder or "-r--"
	 *         for a read-only file
	 */
	public static FileNodeLabel getNodeLabel(File file)
	{
		FileNodeLabel label = FileNodeLabel.create(file);
		// Four characters: the kind, then the three rights of getAccessString.
		label.text = (file.isDirectory() ? "d" : "-") + getAccessString(file);
		return label;
	}

	/**
	 * @param file A file
	 * @return The access rights of this process, e.g. "rw-"
	 */
	public static String getAccessString(File file)
	{
		// These are the rights of the running process, not the file's owner, group or other bits.
		return (file.canRead() ? "r" : "-") + (file.canWrite() ? "w" : "-") + (file.canExecute() ? "x" : "-");
	}

	/**
	 * @param dir A directory
	 * @return Its entries, or <code>null</code> if it cannot be listed
	 */
	public static File[] listFiles(File dir)
	{
		// File.listFiles gives null, not an empty array, when the directory cannot be read or is
		// not a directory.
		return dir.listFiles();
	}

	/**
	 * @param dir A directory
	 * @return Its entries
	 * @throws IOException If it cannot be listed
	 */
	public static File[] listChildren(File dir) throws IOException
	{
		File[] children = dir.listFiles();
		// Turns the null of listFiles into an exception, so callers need no null check.
		if(children == null) throw new IOException("Cannot list " + dir);
		return children;
	}

	/**
	 * @param files The files
	 * @param showHidden Whether hidden files are kept
	 * @return The files, without the hidden ones unless they are shown
	 */
	public static File[] filterFiles(File[] files, boolean showHidden)
	{
		// With showHidden the same array is returned, not a copy. Otherwise a new array is built.
		return showHidden ? files : Arrays.stream(files).filter(f -> !f.isHidden()).toArray(File[]::new);
	}

	/**
	 * @param files The files
	 * @param descending Whether the names are sorted in descending order
	 * @return A sorted copy: directories first, then by name ignoring case
	 */
	public static File[] sortFiles(File[] files, boolean descending)
	{
		return sort(files, File::isDirectory, File::getName, descending);
	}

	/**
	 * @param files The file objects
	 * @param descending Whether the names are sorted in descending order
	 * @return A sorted copy: folders first, then by base name ignoring case
	 */
	public static FileObject[] sortFiles(FileObject[] files, boolean descending)
	{
		return sort(files, f -> {
			try
			{
				return f.isFolder();
			}
			catch(IOException e)
			{
				// A folder check that fails counts the entry as a file, so the sort goes on
				// instead of failing.
				return false;
			}
		}, f -> f.getName().getBaseName(), descending);
	}

	private static <T> T[] sort(T[] files, Predicate<T> isDir, Function<T, String> name, boolean descending)
	{
		Comparator<T> byName = Comparator.comparing(name, String.CASE_INSENSITIVE_ORDER);
		// Sorting a clone leaves the caller's array in its order.
		T[] sorted = files.clone();
		// false sorts before true, so negating isDir puts directories first. descending reverses
		// only the names, never the directory-first order.
		Arrays.sort(sorted, Comparator.comparing((T f) -> !isDir.test(f)).thenComparing(descending ? byName.reversed() : byName));
		return sorted;
	}

	/**
	 * @param path A path
	 * @return The parent directories as files, the nearest first and the root last
	 */
	public static Vector<File> getParents(String path)
	{
		Vector<File> parents = new Vector<File>();
		// The path is made absolute first, so a relative path such as "a/b" still yields parents
		// up to the root. The path itself is not included.
		for(File parent = new File(path).getAbsoluteFile().getParentFile(); parent != null; parent = parent.getParentFile())
		{
			parents.addElement(parent);
		}
		return parents;
	}

	/** @return Whether the file exists and is a normal file */
	public static boolean isExistingFile(File file)
	{
		return file.isFile();
	}

	/** @return Whether the file carries the DOS/Windows system attribute */
	public static boolean isSystemFile(File file)
	{
		try
		{
			DosFileAttributeView view = Files.getFileAttributeView(file.toPath(), DosFileAttributeView.class);
			// The view is null where the file system has no DOS attributes; the file then counts
			// as no system file, as it does when reading fails.
			return view != null && view.readAttributes().isSystem();
		}
		catch(IOException e)
		{
			return false;
		}
	}

	/**
	 * Deletes the contents of a directory recursively; symbolic links are deleted, not followed.
	 * @param dir The directory
	 * @param deleteDir Whether the directory itself is deleted too
	 */
	public static void clearDirectory(File dir, boolean deleteDir)
	{
		File[] children = dir.listFiles();
		if(children != null)
		{
			for(File child : children)
			{
				// A link to a directory is deleted as a link. Following it would empty its target
				// outside dir.
				if(child.isDirectory() && !Files.isSymbolicLink(child.toPath())) clearDirectory(child, true);
				else child.delete();
			}
		}
		// Runs after the loop because File.delete removes only empty directories. If a child could
		// not be deleted, this delete fails as well.
		if(deleteDir) dir.delete();
	}

	/**
	 * Reads the stream to its end; the stream is not closed.
	 * @param in The stream
	 * @return The bytes read
	 */
	public static byte[] readBytes(InputStream in) throws IOException
	{
		// Reads everything into memory at once. The caller still owns and closes the stream.
		return in.readAllBytes();
	}

	/** Same as {@link #readBytes(InputStream)} */
	public static byte[] readAll(InputStream in) throws IOException
	{
		return readBytes(in);
	}

	/**
	 * @param url The URL
	 * @param maxLines The most lines read
	 * @param maxLength The most characters kept of a line
	 * @return The lines as <code>char[]</code>
	 */
	public static Vector<char[]> readLines(URL url, int maxLines, int maxLength) throws IOException
	{
		Vector<char[]> lines = new Vector<char[]>();
		// InputStreamReader without a charset decodes with the platform's default charset.
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(url.openStream())))
		{
			// Reading stops once maxLines lines are kept; the rest of the stream is not read.
			for(String line = reader.readLine(); line != null && lines.size() < maxLines; line = reader.readLine())
			{
				// Longer lines are cut to maxLength characters. A negative maxLength makes
				// substring throw.
				lines.addElement(line.substring(0, Math.min(line.length(), maxLength)).toCharArray());
			}
		}
		return lines;
	}

	/**
	 * Writes the stream to the file and closes the stream.
	 * @param path The file path
	 * @param in The content
	 * @return Whether the file was written
	 */
	public static boolean writeFile(String path, InputStream in)
	{
		// The input is a resource too, so it is closed even when the file cannot be opened.
		try(InputStream input = in; OutputStream out = new FileOutputStream(path))
		{
			input.transferTo(out);
			return true;
		}
		catch(Exception e)
		{
			// Any failure, including a runtime one, gives false. The file may be left partly
			// written.
			return false;
		}
	}

	/** Same as {@link #writeFile(String, InputStream)} */
	public static boolean tryWriteFile(String path, InputStream in)
	{
		return writeFile(path, in);
	}

	/**
	 * Writes the stream to a new temporary file and closes the stream.
	 * @param dir The directory (<code>null</code> for the system's)
	 * @param in The content
	 * @param suffix The file suffix, e.g. ".png"
	 * @return The file
	 * @throws UncheckedIOException If the file cannot be created or written
	 */
	public static File createTempFile(File dir, InputStream in, String suffix)
	{
		try
		{
			// "tmp" meets the three-character minimum of the prefix, and a null suffix gives
			// ".tmp".
			File file = File.createTempFile("tmp", suffix, dir);
			// writeFile reports failure only as false, so it is turned back into an IOException to
			// be wrapped.
			if(!writeFile(file.getPath(), in)) throw new IOException("Cannot write " + file);
			return file;
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * @param filters The filters
	 * @param path The path of a resource
	 * @return The first filter that matches the name of the resource, or <code>null</code>
	 */
	public static FileExtensionFilter findFilter(FileExtensionFilter[] filters, String path)
	{
		// Only the last name segment is matched, so directory names in the path never match.
		String name = new File(path).getName();
		for(FileExtensionFilter filter : filters)
		{
			// When several filters match, their order in the array decides.
			if(filter.matchesName(name)) return filter;
		}
		return null;
	}
}
