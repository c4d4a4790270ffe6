package com.lf.commons.util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Objects;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Static string helpers: placeholder replacement, wildcard and regex matching, finding and formatting.<br>
 * Placeholders like <code>"(%dir%)"</code> are regular expressions; the replacement values are
 * inserted literally (a <code>$</code> or <code>\</code> in a value stays as it is).
 */
public final class StringUtils
{
	private StringUtils()
	{
	}

	/**
	 * @param text The text
	 * @param regex The regular expression, e.g. <code>"(%entry%)"</code>
	 * @param value The literal replacement
	 * @return The text with every match replaced by the value
	 */
	public static String replace(String text, String regex, String value)
	{
		// The value is quoted, so "C:\temp$1" is inserted as it stands instead of being read as a
		// group reference.
		return text.replaceAll(regex, Matcher.quoteReplacement(value));
	}

	/** Same as {@link #replace(String, String, String)} */
	public static String replaceAll(String text, String regex, String value)
	{
		return replace(text, regex, value);
	}

	/**
	 * @param text The text
	 * @param regexes The regular expressions, applied in order
	 * @param values The literal replacement of each expression
	 * @return The text with all replacements done
	 */
	public static String replaceAll(String text, String[] regexes, String[] values)
	{
		for(int i = 0; i < regexes.length; i++)
		{
			// Later expressions also see text inserted by earlier ones. values must be at least as
			// long as regexes, or ArrayIndexOutOfBoundsException is thrown; extra values are
			// ignored.
			text = replace(text, regexes[i], values[i]);
		}
		return text;
	}

	/** Same as {@link #replaceAll(String, String[], String[])} */
	public static String replace(String text, String[] regexes, String[] values)
	{
		return replaceAll(text, regexes, values);
	}

	/** Same as {@link #replaceAll(String, String[], String[])} */
	public static String replacePlaceholders(String text, String[] regexes, String[] values)
	{
		return replaceAll(text, regexes, values);
	}

	/**
	 * Replaces every occurrence of a literal string inside the buffer.
	 * @param buffer The buffer to change
	 * @param search The literal text to find
	 * @param value The literal replacement
	 */
	public static void replace(StringBuffer buffer, String search, String value)
	{
		// The search resumes after the inserted value, so a value containing the search text is
		// not replaced again: "a" to "aa" ends after one pass.
		for(int i = buffer.indexOf(search); i >= 0; i = buffer.indexOf(search, i + value.length()))
		{
			buffer.replace(i, i + search.length(), value);
		}
	}

	/** Same as {@link #replace(StringBuffer, String, String)} */
	public static void replaceInBuffer(StringBuffer buffer, String search, String value)
	{
		replace(buffer, search, value);
	}

	/**
	 * @param text The text
	 * @param wildcard A pattern where <code>*</code> stands for any characters and <code>?</code> for one
	 * @return Whether the whole text matches the pattern (case-sensitive)
	 */
	public static boolean matches(String text, String wildcard)
	{
		// Compiled on every call.
		return Pattern.compile(wildcardToRegex(wildcard)).matcher(text).matches();
	}

	/** Like {@link #matches(String, String)}, ignoring case */
	public static boolean matchesIgnoreCase(String text, String wildcard)
	{
		return Pattern.compile(wildcardToRegex(wildcard), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(text).matches();
	}

	private static String wildcardToRegex(String wildcard)
	{
		StringBuilder regex = new StringBuilder();
		// The lookaround split puts each * and ? in its own part while the literal runs are
		// quoted. For example, "a*.txt" becomes \Qa\E.*\Q.txt\E, so the dot matches only a dot.
		for(String part : wildcard.split("(?=[*?])|(?<=[*?])"))
		{
			regex.append(part.equals("*") ? ".*" : part.equals("?") ? "." : Pattern.quote(part));
		}
		return regex.toString();
	}

	/**
	 * @param text The text
	 * @param regex A regular expression
	 * @return Whether the whole text matches the expression
	 */
	public static boolean matchesPattern(String text, String regex)
	{
		// The whole text must match: "ab" does not match "b".
		return Pattern.matches(regex, text);
	}

	/** Same as {@link #matchesPattern(String, String)} */
	public static boolean matchesRegex(String text, String regex)
	{
		return matchesPattern(text, regex);
	}

	/**
	 * @param regex A regular expression
	 * @return Whether the expression compiles
	 */
	public static boolean isValidPattern(String regex)
	{
		try
		{
			Pattern.compile(regex);
			return true;
		}
		catch(PatternSyntaxException e)
		{
			return false;
		}
	}

	/** Same as {@link #isValidPattern(String)} */
	public static boolean isRegex(String regex)
	{
		return isValidPattern(regex);
	}

	/** @return Whether both strings are <code>null</code> or equal */
	public static boolean isEqual(String s1, String s2)
	{
		return Objects.equals(s1, s2);
	}

	/** Same as {@link #isEqual(String, String)} */
	public static boolean matchExact(String text, String token)
	{
		return isEqual(text, token);
	}

	/** @return Whether the text contains the part */
	public static boolean contains(String text, String part)
	{
		return text.contains(part);
	}

	/** Same as {@link #contains(String, String)} */
	public static boolean matchContains(String text, String part)
	{
		return contains(text, part);
	}

	/**
	 * @param text The text
	 * @param regex A regular expression
	 * @return The whole matches of the expression, in order
	 */
	public static Vector<String> findAll(String text, String regex)
	{
		Vector<String> found = new Vector<String>();
		// An expression that can match nothing, such as "x*", adds empty strings.
		for(Matcher m = Pattern.compile(regex).matcher(text); m.find();)
		{
			found.addElement(m.group());
		}
		return found;
	}

	/**
	 * @param text The text
	 * @param regex A regular expression
	 * @return The whole first match of the expression, or <code>null</code>
	 */
	public static String findFirst(String text, String regex)
	{
		Matcher m = Pattern.compile(regex).matcher(text);
		return m.find() ? m.group() : null;
	}

	/**
	 * @param items The items
	 * @param separator The separator
	 * @return The string values of the items, separated
	 */
	public static String join(Object[] items, String separator)
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < items.length; i++)
		{
			if(i > 0) sb.append(separator);
			// A null item appears as "null".
			sb.append(items[i]);
		}
		return sb.toString();
	}

	/**
	 * @param items The items
	 * @return A vector of the items
	 */
	public static Vector<Object> toVector(Object[] items)
	{
		// The vector copies the items, so later changes to the array do not show in it.
		return new Vector<Object>(Arrays.asList(items));
	}

	/**
	 * Splits the text into lines, reading its bytes in the given charset.
	 * @param text The text
	 * @param charset The charset name
	 * @return The lines without their terminators
	 */
	public static String[] splitLines(String text, String charset)
	{
		Charset cs = Charset.forName(charset);
		Vector<String> lines = new Vector<String>();
		// Encoding and decoding in the charset turns unmappable characters into replacements
		// first. readLine splits on LF, CR and CR LF; empty text gives no lines, and a final
		// terminator adds no empty line.
		try(BufferedReader reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(text.getBytes(cs)), cs)))
		{
			for(String line = reader.readLine(); line != null; line = reader.readLine())
			{
				lines.addElement(line);
			}
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
		return lines.toArray(new String[0]);
	}

	/**
	 * @param text A text, possibly HTML
	 * @return The text without markup, trimmed
	 */
	public static String cleanText(String text)
	{
		return stripHtml(text).trim();
	}

	/**
	 * @param text A text, possibly HTML
	 * @return The text with all tags removed
	 */
	public static String stripHtml(String text)
	{
		// Everything between < and > goes, so "a < b > c" loses " b ". A lone "<" stays, and
		// entities such as &amp; are not decoded.
		return text.replaceAll("<[^>]*>", "");
	}

	/**
	 * Formats rows as a text table: each column is padded to its widest cell.
	 * @param rows The rows (<code>null</code> cells are empty)
	 * @param gap The spaces between columns
	 * @return The table, one line per row
	 */
	public static String formatTable(String[][] rows, int gap)
	{
		int[] widths = new int[0];
		for(String[] row : rows)
		{
			// Rows may differ in length; widths grows to the longest row.
			if(row.length > widths.length) widths = Arrays.copyOf(widths, row.length);
			for(int i = 0; i < row.length; i++)
			{
				widths[i] = Math.max(widths[i], row[i] == null ? 0 : row[i].length());
			}
		}
		StringBuilder sb = new StringBuilder();
		for(String[] row : rows)
		{
			StringBuilder line = new StringBuilder();
			for(int i = 0; i < row.length; i++)
			{
				String cell = row[i] == null ? "" : row[i];
				// The last cell of a row gets no gap. With widths {3, 5} and gap 2, a first cell
				// "ab" is followed by 1 + 2 spaces.
				line.append(cell).append(" ".repeat(widths[i] - cell.length() + (i < row.length - 1 ? gap : 0)));
			}
			// Trailing padding from short cells is removed. Every row, the last included, ends
			// with the platform line separator.
			sb.append(line.toString().stripTrailing()).append(System.lineSeparator());
		}
		return sb.toString();
	}

	/**
	 * @param text The text
	 * @param charset The charset name
	 * @return The text as it comes back from the charset (unmappable characters become '?')
	 */
	public static String convert(String text, String charset)
	{
		Charset cs = Charset.forName(charset);
		// With US-ASCII, "é" comes back as "?".
		return new String(text.getBytes(cs), cs);
	}

	/**
	 * @param text The text
	 * @param lineBreak The line break to use
	 * @return The text with every line break (CR LF, CR or LF) replaced by the given one
	 */
	public static String normalize(String text, String lineBreak)
	{
		// CR LF is tried first so that the pair becomes one break, not two.
		return text.replaceAll("\r\n|\r|\n", Matcher.quoteReplacement(lineBreak));
	}
}
