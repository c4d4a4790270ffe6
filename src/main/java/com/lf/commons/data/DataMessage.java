package com.lf.commons.data;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.invoke.MethodType;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * A typed, hierarchical key/value store; values may be nested DataMessages.<br>
 * All put/set forms write one map, and {@link #get(String, Class, Object)} converts a stored
 * value to the requested class (e.g. a stored Integer can be read as String).<br>
 * The byte form is text in the message's encoding, one entry a line:
 * <pre>
 * key=type:value
 * key=message{
 * 	nested entries
 * }
 * key=strings{
 * 	string:value
 * 	null:
 * }
 * </pre>
 * Types are null, string, boolean, char, byte, short, int, long, float, double, bytes (Base64),
 * class, date (milliseconds); other values are written as string of their text. Backslash escapes
 * line breaks, tabs, <code>=</code> in keys and characters the encoding cannot hold (<code>\\uXXXX</code>).
 * Lines starting with <code>#</code> are comments. The body is compressed as set by
 * {@link #setCompression(String)} and, if the header is enabled, preceded by the ASCII line
 * <code>#!DataMessage COMPRESSION ENCODING</code>, so that {@link #read(InputStream)} finds the
 * format itself; without header the message's own settings are used.
 */
public class DataMessage
{
	/**
	 * The trailing space is part of the marker; read compares exactly these 14 ASCII bytes.
	 */
	private static final String HEADER = "#!DataMessage ";

	/** The entries in insertion order */
	protected final Map<String, Object> values = new LinkedHashMap<String, Object>();
	/**
	 * These defaults apply when reading a stream without header, and to every write until they are
	 * changed.
	 */
	private String compression = "GZIPPED";
	private String encoding = "UTF-8";
	private String comment = null;
	private boolean formatted = false;
	private boolean headerEnabled = true;

	/**
	 * Stores a value.
	 * @param key The key
	 * @param value The value (may be <code>null</code>)
	 */
	public void put(String key, Object value)
	{
		values.put(key, value);
	}

	/** Same as {@link #put(String, Object)}. */
	public void set(String key, Object value) { put(key, value); }
	/** Same as {@link #put(String, Object)}. */
	public void setValue(String key, Object value) { put(key, value); }
	/** Same as {@link #put(String, Object)}. */
	public void setString(String key, String value) { put(key, value); }
	/** Same as {@link #put(String, Object)}. */
	public void putString(String key, String value) { put(key, value); }
	/** Same as {@link #put(String, Object)}. */
	public void setInt(String key, int value) { put(key, value); }
	/** Same as {@link #put(String, Object)}. */
	public void putInt(String key, int value) { put(key, value); }
	/** Same as {@link #put(String, Object)}. */
	public void setBoolean(String key, boolean value) { put(key, value); }
	/** Same as {@link #put(String, Object)}. */
	public void putBoolean(String key, boolean value) { put(key, value); }

	/**
	 * Reads a value that must exist.
	 * @param key The key
	 * @param type The class to convert the value to
	 * @return The converted value (<code>null</code> if <code>null</code> is stored)
	 * @throws IllegalArgumentException If the key is missing or the value cannot be converted
	 */
	public Object get(String key, Class type)
	{
		// Uses containsKey, not a null check, so a stored null is returned rather than treated as
		// missing.
		if(!values.containsKey(key)) throw new IllegalArgumentException("No value for " + key);
		return convert(values.get(key), type);
	}

	/**
	 * Reads a value.
	 * @param key The key
	 * @param type The class to convert the value to
	 * @param def The result if the key is missing or the value cannot be converted
	 * @return The converted value (<code>null</code> if <code>null</code> is stored)
	 */
	public Object get(String key, Class type, Object def)
	{
		if(!values.containsKey(key)) return def;
		// NumberFormatException is an IllegalArgumentException, so unparsable text also gives def.
		try {
			return convert(values.get(key), type);
		} catch(IllegalArgumentException e) {
			return def;
		}
	}

	/** Same as {@link #get(String, Class)}. */
	public Object getValue(String key, Class type) { return get(key, type); }
	/** Same as {@link #get(String, Class, Object)}. */
	public Object getValue(String key, Class type, Object def) { return get(key, type, def); }

	/** @return The int value of a key that must exist, see {@link #get(String, Class)} */
	public int getInt(String key)
	{
		// A stored null reaches the unboxing and throws NullPointerException.
		return ((Integer)get(key, Integer.class)).intValue();
	}

	/** @return The int value, or <code>def</code> if missing, <code>null</code> or not convertible */
	public int getInt(String key, int def)
	{
		// null as the default, so a missing, stored-null or unconvertible value all fall back to
		// def.
		Integer value = (Integer)get(key, Integer.class, null);
		return value != null ? value.intValue() : def;
	}

	/** @return The boolean value of a key that must exist, see {@link #get(String, Class)} */
	public boolean getBoolean(String key)
	{
		return ((Boolean)get(key, Boolean.class)).booleanValue();
	}

	/** @return The boolean value, or <code>def</code> if missing, <code>null</code> or not convertible */
	public boolean getBoolean(String key, boolean def)
	{
		Boolean value = (Boolean)get(key, Boolean.class, null);
		return value != null ? value.booleanValue() : def;
	}

	/** Same as {@link #getBoolean(String)}. */
	public boolean getFlag(String key) { return getBoolean(key); }

	/**
	 * @param key The key
	 * @return The removed value or <code>null</code>
	 */
	public Object remove(String key)
	{
		return values.remove(key);
	}

	/** @return Whether the key is stored (also with a <code>null</code> value) */
	public boolean containsKey(String key)
	{
		return values.containsKey(key);
	}

	/** @return Whether there are no entries */
	public boolean isEmpty()
	{
		return values.isEmpty();
	}

	/** Removes all entries. */
	public void clear()
	{
		values.clear();
	}

	/** Same as {@link #clear()}. */
	public void reset() { clear(); }

	/** @param compression "GZIPPED", "DEFLATED" or "UNCOMPRESSED" (anything else writes uncompressed) */
	public void setCompression(String compression)
	{
		this.compression = compression;
	}

	/** @return The compression used by {@link #write(OutputStream)} */
	public String getCompression()
	{
		return compression;
	}

	/**
	 * @param encoding The charset of the text
	 * @throws IllegalArgumentException If the charset is not supported
	 */
	public void setEncoding(String encoding)
	{
		// Checked before assigning: an unknown or illegal name throws and the old encoding stays.
		Charset.forName(encoding);
		this.encoding = encoding;
	}

	/** @return The charset of the text */
	public String getEncoding()
	{
		return encoding;
	}

	/** Same as {@link #setEncoding(String)}. */
	public void setCharset(String charset) { setEncoding(charset); }

	/** @param comment Text written as comment lines at the top (<code>null</code> for none) */
	public void setComment(String comment)
	{
		this.comment = comment;
	}

	/** @param formatted Whether nested entries are indented by tabs */
	public void setFormatted(boolean formatted)
	{
		this.formatted = formatted;
	}

	/** @param headerEnabled Whether the header line with compression and encoding is written */
	public void setHeaderEnabled(boolean headerEnabled)
	{
		this.headerEnabled = headerEnabled;
	}

	/**
	 * Reads the entries of a file, see {@link #read(InputStream)}.
	 * @param file The file
	 * @throws IOException If reading fails
	 */
	public void load(File file) throws IOException
	{
		try(InputStream in = new FileInputStream(file)) {
			read(in);
		}
	}

	/**
	 * Replaces the entries by those read from the stream. A header sets compression and encoding
	 * of this message; without header its own settings are used. The stream is not closed.
	 * @param in The stream
	 * @throws IOException If reading fails or the content is malformed
	 */
	public void read(InputStream in) throws IOException
	{
		BufferedInputStream bin = new BufferedInputStream(in);
		// The mark lets the first bytes be read again when they are not the header. Reading
		// exactly 14 bytes keeps the mark valid.
		bin.mark(HEADER.length());
		if(new String(bin.readNBytes(HEADER.length()), StandardCharsets.US_ASCII).equals(HEADER)) {
			StringBuilder line = new StringBuilder();
			// Read byte by byte up to the line break, so no body byte is consumed before the
			// decompressor takes over.
			for(int c = bin.read(); c != -1 && c != '\n'; c = bin.read()) line.append((char)c);
			String[] parts = line.toString().trim().split(" ");
			// The header changes this message's own settings, so a later write uses the same
			// format.
			compression = parts[0];
			setEncoding(parts[1]);
		} else {
			// Also taken for streams shorter than the marker.
			bin.reset();
		}
		// Any other compression name is read as plain text.
		InputStream body = "GZIPPED".equals(compression) ? new GZIPInputStream(bin)
				: "DEFLATED".equals(compression) ? new InflaterInputStream(bin) : bin;
		BufferedReader reader = new BufferedReader(new InputStreamReader(body, encoding));
		// Entries are parsed into a new map first, so a malformed stream throws and leaves the
		// current entries unchanged.
		Map<String, Object> read = new LinkedHashMap<String, Object>();
		readEntries(reader, read, false);
		values.clear();
		values.putAll(read);
	}

	/**
	 * Writes header, comment and entries. The stream is flushed, not closed.
	 * @param out The stream
	 * @throws IOException If writing fails
	 */
	public void write(OutputStream out) throws IOException
	{
		// The header is plain ASCII ahead of the compressed body, so read can parse it before
		// choosing the decompressor.
		if(headerEnabled) out.write((HEADER + compression + " " + encoding + "\n").getBytes(StandardCharsets.US_ASCII));
		OutputStream body = "GZIPPED".equals(compression) ? new GZIPOutputStream(out)
				: "DEFLATED".equals(compression) ? new DeflaterOutputStream(out) : out;
		Writer writer = new OutputStreamWriter(body, encoding);
		CharsetEncoder encoder = Charset.forName(encoding).newEncoder();
		if(comment != null) {
			for(String line : comment.split("\r?\n|\r")) writer.write("# " + escape(line, encoder, false) + "\n");
		}
		writeEntries(writer, encoder, values, "");
		// The writer is flushed first. finish then writes the rest of the compressed data,
		// including the GZIP trailer, without closing out, so the caller can keep using the
		// stream.
		writer.flush();
		if(body instanceof DeflaterOutputStream) ((DeflaterOutputStream)body).finish();
		out.flush();
	}

	private void writeEntries(Writer writer, CharsetEncoder encoder, Map<String, Object> entries, String indent) throws IOException
	{
		for(Map.Entry<String, Object> entry : entries.entrySet()) {
			// Keys escape '=' and a leading '#', so a key can neither end early nor turn the line
			// into a comment.
			writer.write(indent + escape(entry.getKey(), encoder, true) + "=");
			writeValue(writer, encoder, entry.getValue(), indent);
		}
	}

	private void writeValue(Writer writer, CharsetEncoder encoder, Object value, String indent) throws IOException
	{
		// Indentation is only for reading by eye: readEntries strips leading tabs, so formatted
		// and plain output read the same.
		String inner = formatted ? indent + "\t" : "";
		if(value instanceof DataMessage) {
			writer.write("message{\n");
			writeEntries(writer, encoder, ((DataMessage)value).values, inner);
			writer.write(indent + "}\n");
		} else if(value instanceof String[]) {
			writer.write("strings{\n");
			for(String element : (String[])value) {
				writer.write(inner);
				// Elements go through the plain branch, giving string:text lines, or null: for
				// null elements.
				writeValue(writer, encoder, element, inner);
			}
			writer.write(indent + "}\n");
		} else {
			// Any other class is written as string of its toString, so it reads back as a String,
			// not as its own type.
			String type = value == null ? "null" : value instanceof Boolean ? "boolean" : value instanceof Character ? "char"
					: value instanceof Byte ? "byte" : value instanceof Short ? "short" : value instanceof Integer ? "int"
					: value instanceof Long ? "long" : value instanceof Float ? "float" : value instanceof Double ? "double"
					: value instanceof byte[] ? "bytes" : value instanceof Class ? "class" : value instanceof Date ? "date" : "string";
			// Dates as milliseconds since the epoch, bytes as Base64 and classes by name need no
			// escaping.
			String text = value == null ? "" : value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[])value)
					: value instanceof Class ? ((Class)value).getName() : value instanceof Date ? String.valueOf(((Date)value).getTime())
					: escape(value.toString(), encoder, false);
			writer.write(type + ":" + text + "\n");
		}
	}

	private static void readEntries(BufferedReader reader, Map<String, Object> entries, boolean nested) throws IOException
	{
		for(String line = reader.readLine(); line != null; line = reader.readLine()) {
			line = stripTabs(line);
			// Comments are recognised after stripping tabs; a key starting with '#' is written
			// escaped, so it is not taken for one.
			if(line.isEmpty() || line.startsWith("#")) continue;
			// A lone } closes only a nested block; at top level it has no '=' and counts as
			// malformed.
			if(line.equals("}") && nested) return;
			int eq = 0;
			while(eq < line.length() && line.charAt(eq) != '=') eq += line.charAt(eq) == '\\' ? 2 : 1;
			if(eq >= line.length()) throw new IOException("Malformed entry: " + line);
			entries.put(unescape(line.substring(0, eq)), readValue(line.substring(eq + 1), reader));
		}
		// Running out of lines inside a message block is an error, not an end.
		if(nested) throw new EOFException("Unterminated block");
	}

	private static Object readValue(String text, BufferedReader reader) throws IOException
	{
		if(text.equals("message{")) {
			DataMessage message = new DataMessage();
			readEntries(reader, message.values, true);
			return message;
		}
		if(text.equals("strings{")) {
			List<String> list = new ArrayList<String>();
			// stripTabs throws EOFException on a null line, so a strings block without its closing
			// } fails.
			for(String line = reader.readLine(); !stripTabs(line).equals("}"); line = reader.readLine()) {
				// Each element must be a string: or null: line to fit the String array.
				list.add((String)readValue(stripTabs(line), reader));
			}
			return list.toArray(new String[list.size()]);
		}
		// The first colon ends the type, so the value may hold colons itself.
		int colon = text.indexOf(':');
		if(colon < 0) throw new IOException("Malformed value: " + text);
		String type = text.substring(0, colon);
		String value = text.substring(colon + 1);
		try {
			switch(type) {
				case "null": return null;
				case "string": return unescape(value);
				// Any text but true, in any case, gives false.
				case "boolean": return Boolean.valueOf(value);
				// char values are written escaped, so they are unescaped before taking the first
				// character.
				case "char": return Character.valueOf(unescape(value).charAt(0));
				case "byte": return Byte.valueOf(value);
				case "short": return Short.valueOf(value);
				case "int": return Integer.valueOf(value);
				case "long": return Long.valueOf(value);
				case "float": return Float.valueOf(value);
				case "double": return Double.valueOf(value);
				case "bytes": return Base64.getDecoder().decode(value);
				case "class": return classForName(value);
				case "date": return new Date(Long.parseLong(value));
				default: throw new IOException("Unknown type: " + type);
			}
		} catch(IllegalArgumentException | ClassNotFoundException e) {
			throw new IOException("Malformed value: " + text, e);
		}
	}

	/** Same as {@link Class#forName(String)}, but also for the primitive types' names, e.g. "int" */
	public static Class classForName(String name) throws ClassNotFoundException
	{
		// Class.forName does not resolve primitive names, so "int" and the like are matched first.
		for(Class c : new Class[] {boolean.class, char.class, byte.class, short.class, int.class, long.class, float.class, double.class, void.class}) {
			if(c.getName().equals(name)) return c;
		}
		return Class.forName(name);
	}

	private static String stripTabs(String line) throws EOFException
	{
		if(line == null) throw new EOFException("Unterminated block");
		int i = 0;
		while(i < line.length() && line.charAt(i) == '\t') i++;
		return line.substring(i);
	}

	private static String escape(String text, CharsetEncoder encoder, boolean key)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// The backslash itself is doubled first, so a doubled backslash reads back as one
			// instead of starting an escape.
			if(c == '\\') sb.append("\\\\");
			else if(c == '\n') sb.append("\\n");
			else if(c == '\r') sb.append("\\r");
			else if(c == '\t') sb.append("\\t");
			else if(key && (c == '=' || (i == 0 && c == '#'))) sb.append('\\').append(c);
			else if(c < 0x20 || !encoder.canEncode(c)) sb.append(String.format("\\u%04x", (int)c));
			else sb.append(c);
		}
		return sb.toString();
	}

	private static String unescape(String text)
	{
		StringBuilder sb = new StringBuilder(text.length());
		for(int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			// A backslash as the last character is kept as it is.
			if(c != '\\' || i + 1 >= text.length()) {
				sb.append(c);
				continue;
			}
			c = text.charAt(++i);
			if(c == 'n') sb.append('\n');
			else if(c == 'r') sb.append('\r');
			else if(c == 't') sb.append('\t');
			else if(c == 'u') {
				sb.append((char)Integer.parseInt(text.substring(i + 1, i + 5), 16));
				i += 4;
			}
			else sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Converts a value to a class: numbers to other numbers, any value to String (a class by
	 * its name), text to numbers, Boolean ("true"/"false"), Character (one char) and Class.
	 * @param value The value
	 * @param type The class (primitive classes stand for their wrappers)
	 * @return The converted value, <code>null</code> for <code>null</code>
	 * @throws IllegalArgumentException If the value cannot be converted
	 */
	protected static Object convert(Object value, Class type)
	{
		// Primitive classes become their wrappers, e.g. int.class becomes Integer, because values
		// are stored boxed.
		Class target = type.isPrimitive() ? MethodType.methodType(type).wrap().returnType() : type;
		// null converts to null for every type, primitive ones included.
		if(value == null || target.isInstance(value)) return value;
		// Every value converts to String, a Class by its name, since toString adds "class ".
		if(target == String.class) return value instanceof Class ? ((Class)value).getName() : value.toString();
		Number number = value instanceof Number ? (Number)value : null;
		// Text is trimmed before parsing, so " 42 " reads as 42.
		String text = value.toString().trim();
		// Numbers narrow like Java casts: 2.9 gives 2, and the Long 3000000000 gives the Integer
		// -1294967296.
		if(target == Integer.class) return number != null ? Integer.valueOf(number.intValue()) : Integer.valueOf(text);
		if(target == Long.class) return number != null ? Long.valueOf(number.longValue()) : Long.valueOf(text);
		if(target == Short.class) return number != null ? Short.valueOf(number.shortValue()) : Short.valueOf(text);
		if(target == Byte.class) return number != null ? Byte.valueOf(number.byteValue()) : Byte.valueOf(text);
		if(target == Float.class) return number != null ? Float.valueOf(number.floatValue()) : Float.valueOf(text);
		if(target == Double.class) return number != null ? Double.valueOf(number.doubleValue()) : Double.valueOf(text);
		// Only true or false, in any case; other text falls through to the exception.
		if(target == Boolean.class && (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false"))) return Boolean.valueOf(text);
		// The untrimmed text must be exactly one character.
		if(target == Character.class && value.toString().length() == 1) return Character.valueOf(value.toString().charAt(0));
		if(target == Class.class) {
			try {
				return Class.forName(text);
			} catch(ClassNotFoundException e) {
				throw new IllegalArgumentException(e);
			}
		}
		throw new IllegalArgumentException("Cannot convert " + value.getClass().getName() + " to " + type.getName());
	}
}
