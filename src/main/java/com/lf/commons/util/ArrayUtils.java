package com.lf.commons.util;

import java.awt.Desktop;
import java.lang.reflect.Array;
import java.net.URI;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static helpers for arrays that keep their runtime component type, object comparison, the
 * operating system, byte counts, caller introspection and opening URLs.
 */
public final class ArrayUtils
{
	/** The line separator of the platform */
	public static final String LINE_SEPARATOR = System.lineSeparator();
	/** Same as {@link #LINE_SEPARATOR} */
	public static final String LINE_BREAK = LINE_SEPARATOR;
	/** Same as {@link #LINE_SEPARATOR} */
	public static final String LINE_END = LINE_SEPARATOR;
	/** Same as {@link #LINE_SEPARATOR} */
	public static final String NEWLINE = LINE_SEPARATOR;

	/**
	 * Read once at class load and lower-cased so the prefix checks ignore case. A missing property
	 * gives "", which matches no system.
	 */
	private static final String OS = System.getProperty("os.name", "").toLowerCase();

	private ArrayUtils()
	{
	}

	/**
	 * @param array An array (object or primitive)
	 * @param elem The element to add (boxed for a primitive array)
	 * @return A new array of the same component type with the element appended
	 */
	public static Object append(Object array, Object elem)
	{
		int length = Array.getLength(array);
		// The component type comes from the runtime class, so append(new int[]{1, 2}, 3) gives the
		// int[] {1, 2, 3}. A non-array argument makes getLength throw IllegalArgumentException. So
		// does a null or wrongly typed element for a primitive array, at Array.set.
		Object result = Array.newInstance(array.getClass().getComponentType(), length + 1);
		System.arraycopy(array, 0, result, 0, length);
		Array.set(result, length, elem);
		return result;
	}

	/**
	 * @param array An array
	 * @param elem The element to add; <code>null</code> adds nothing
	 * @return A new array of the same component type with the element appended, or the array itself
	 */
	public static Object concat(Object array, Object elem)
	{
		// With a null element the same array instance comes back, not a copy.
		return elem == null ? array : append(array, elem);
	}

	/**
	 * @param vector The source
	 * @param array The target array, sized to hold the elements
	 * @return The filled array of the same component type
	 */
	public static Object[] toArray(Vector<?> vector, Object[] array)
	{
		// If the array is too short, a new one of the same runtime type is allocated. If it is
		// longer, the slot after the last element is set to null.
		return vector.toArray(array);
	}

	/**
	 * Copies the elements of the vector into the given array.
	 * @param vector The source
	 * @param array The target array, at least as long as the vector
	 */
	public static void copyInto(Vector<?> vector, Object[] array)
	{
		// Throws IndexOutOfBoundsException if the array is too short, and ArrayStoreException if
		// an element does not fit its type.
		vector.copyInto(array);
	}

	/**
	 * @param elem The element (compared with <code>equals</code>)
	 * @param array An object or primitive array
	 * @return Whether the array holds the element
	 */
	public static boolean contains(Object elem, Object array)
	{
		for(int i = 0, n = Array.getLength(array); i < n; i++)
		{
			// Primitive elements are boxed, so contains(3, new int[]{3}) is true but contains(3L,
			// new int[]{3}) is false, because Long never equals Integer.
			if(isEqual(elem, Array.get(array, i))) return true;
		}
		return false;
	}

	/**
	 * @param clazz The class
	 * @param classes The classes
	 * @return Whether one of the classes is exactly the given class
	 */
	public static boolean containsClass(Class<?> clazz, Class<?>[] classes)
	{
		// Class equality is identity, so a subclass of a listed class does not match.
		return Arrays.asList(classes).contains(clazz);
	}

	/**
	 * @return Whether both objects are <code>null</code> or equal
	 */
	public static boolean isEqual(Object o1, Object o2)
	{
		return Objects.equals(o1, o2);
	}

	/**
	 * @return Whether both arrays are <code>null</code> or hold equal elements in the same order
	 */
	public static boolean isArrayEqual(Object[] a1, Object[] a2)
	{
		return Arrays.equals(a1, a2);
	}

	/**
	 * @param map The map
	 * @param value The value
	 * @return The first key mapped to the value, or <code>null</code>
	 */
	public static Object getKeyForValue(Map<?, ?> map, Object value)
	{
		for(Map.Entry<?, ?> entry : map.entrySet())
		{
			// With several keys for one value, the map's iteration order decides which is
			// returned; for a HashMap that order is unspecified.
			if(isEqual(entry.getValue(), value)) return entry.getKey();
		}
		return null;
	}

	/** @return Whether the JVM runs on Windows */
	public static boolean isWindows()
	{
		return OS.startsWith("windows");
	}

	/** @return Whether the JVM runs on macOS */
	public static boolean isMacOS()
	{
		return OS.startsWith("mac");
	}

	/** @return Whether the JVM runs on Linux */
	public static boolean isLinux()
	{
		return OS.startsWith("linux");
	}

	/** @return Whether the JVM runs on Solaris (SunOS) */
	public static boolean isSolaris()
	{
		// Solaris reports itself as "SunOS" in os.name.
		return OS.startsWith("sunos") || OS.startsWith("solaris");
	}

	/** @return Whether the application was started by Java Web Start */
	public static boolean isWebStart()
	{
		return System.getProperty("javawebstart.version") != null;
	}

	/**
	 * @param bytes A byte count
	 * @return The full count with grouping, e.g. "1,234,567"
	 */
	public static String formatBytes(long bytes)
	{
		// The grouping separator follows the default locale; "1,234,567" is the English form.
		return NumberFormat.getIntegerInstance().format(bytes);
	}

	/** Same as {@link #formatBytes(long)} */
	public static String formatCount(long count)
	{
		return formatBytes(count);
	}

	/**
	 * @param bytes A byte count
	 * @return The size in the largest fitting unit, e.g. "512 B", "1.5 KB", "2.3 MB"
	 */
	public static String formatSize(long bytes)
	{
		String[] units = { "B", "KB", "MB", "GB", "TB", "PB", "EB" };
		double size = bytes;
		int unit = 0;
		// Stops at EB, so even Long.MAX_VALUE ends there at about 8 EB. Math.abs lets negative
		// counts scale too: -2048 gives "-2 KB".
		while(Math.abs(size) >= 1024 && unit < units.length - 1)
		{
			size /= 1024;
			unit++;
		}
		// Bytes show whole; larger units round to one decimal, e.g. 1536 gives "1.5 KB" and
		// 2411724 gives "2.3 MB". 1023 stays "1023 B".
		return new DecimalFormat(unit == 0 ? "0" : "0.#").format(size) + ' ' + units[unit];
	}

	/**
	 * @param withLine Whether the source file and line are added
	 * @return The method that called into this class, e.g. "FileSystemWindow.loadNodeChildren"
	 */
	public static String getCaller(boolean withLine)
	{
		// Frames of this class are skipped, so the aliases and getCaller itself are passed over
		// and the first outside frame is reported.
		StackWalker.StackFrame f = StackWalker.getInstance().walk(s -> s.filter(frame -> !frame.getClassName().equals(ArrayUtils.class.getName())).findFirst()).get();
		// Only the package is dropped; a nested class keeps its "Outer$Inner" name.
		String name = f.getClassName().substring(f.getClassName().lastIndexOf('.') + 1) + '.' + f.getMethodName();
		// Without debug information the file name may be null and the line negative.
		return withLine ? name + '(' + f.getFileName() + ':' + f.getLineNumber() + ')' : name;
	}

	/** Same as {@link #getCaller(boolean)} */
	public static String getCallerInfo(boolean withLine)
	{
		return getCaller(withLine);
	}

	/** Same as {@link #getCaller(boolean)} */
	public static String getMethodName(boolean withLine)
	{
		return getCaller(withLine);
	}

	/** Same as {@link #getCaller(boolean)} */
	public static String logPrefix(boolean withLine)
	{
		return getCaller(withLine);
	}

	/**
	 * @param clazz The class of the method
	 * @param method The method name
	 * @return Whether the current thread runs inside that method
	 */
	public static boolean isCalledFrom(Class<?> clazz, String method)
	{
		// Class and method are matched by name only, so any overload of the method counts.
		return StackWalker.getInstance().walk(s -> s.anyMatch(f -> f.getClassName().equals(clazz.getName()) && f.getMethodName().equals(method)));
	}

	/**
	 * Opens the URL in the browser of the desktop; where browsing is not supported the URL is logged.
	 * @param url The URL
	 * @return Whether the browser was asked to open it
	 */
	public static boolean openUrl(String url)
	{
		try
		{
			// Both checks are needed: getDesktop throws where the desktop is unsupported, for
			// instance in a headless JVM.
			if(Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE))
			{
				Desktop.getDesktop().browse(new URI(url));
				return true;
			}
			Logger.getLogger("com.lf.commons").log(Level.INFO, "Browsing is not supported, open " + url);
		}
		catch(Exception e)
		{
			// A malformed or null URL and any failure of the browser end here. The caller only
			// ever sees false, never an exception.
			Logger.getLogger("com.lf.commons").log(Level.WARNING, "Cannot open " + url, e);
		}
		return false;
	}

	/** Same as {@link #openUrl(String)} */
	public static boolean openInBrowser(String url)
	{
		return openUrl(url);
	}

	/** Same as {@link #openUrl(String)} */
	public static boolean openUri(String uri)
	{
		return openUrl(uri);
	}

	/** Same as {@link #openUrl(String)} */
	public static boolean browse(String url)
	{
		return openUrl(url);
	}

	/** Same as {@link #openUrl(String)} */
	public static boolean openHelp(String url)
	{
		return openUrl(url);
	}

	/** Same as {@link #openUrl(String)} */
	public static boolean showHelp(String url)
	{
		return openUrl(url);
	}
}
