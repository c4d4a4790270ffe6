/*
 * Writes a DataMessage to bytes and reads it back once for each compression mode, checking that
 * settings and typed values survive, including a nested message. A second test checks that get
 * converts stored values to the requested class and falls back to the default when a key is
 * missing or a value can't be converted.
 */
package com.lf.commons.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;
import org.junit.jupiter.api.Test;

class DataMessageTest
{
	@ParameterizedTest
	@ValueSource(strings = { "GZIPPED", "DEFLATED", "UNCOMPRESSED" })
	void writeAndReadRoundTrip(String compression) throws Exception
	{
		DataMessage nested = new DataMessage();
		// The key holds '=' and a newline, and the value holds newline, tab and a euro sign:
		// characters that would otherwise break a key=value line layout.
		nested.put("k=ey\n", "line1\nline2\t\u20ac");
		// A null value must come back as a present key, not be dropped.
		nested.put("none", null);
		DataMessage dm = new DataMessage();
		dm.setCompression(compression);
		// ISO-8859-1 has no euro sign, yet the nested value is read back intact, so such
		// characters must survive the chosen charset.
		dm.setCharset("ISO-8859-1");
		dm.setComment("a comment");
		dm.setFormatted(true);
		dm.put("int", 42);
		dm.putBoolean("flag", true);
		dm.put("double", 1.5d);
		dm.put("bytes", new byte[] { 0, 1, -1 });
		// The array mixes a null and an empty string, which must stay distinct after the round
		// trip.
		dm.put("array", new String[] { "a", null, "" });
		dm.put("nested", nested);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		dm.write(out);

		DataMessage read = new DataMessage();
		read.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(compression, read.getCompression());
		assertEquals("ISO-8859-1", read.getEncoding());
		assertEquals(42, read.get("int", Object.class));
		assertEquals(Boolean.TRUE, read.get("flag", Object.class));
		assertEquals(1.5d, read.get("double", Object.class));
		assertArrayEquals(new byte[] { 0, 1, -1 }, (byte[])read.get("bytes", byte[].class));
		assertArrayEquals(new String[] { "a", null, "" }, (String[])read.get("array", String[].class));
		DataMessage readNested = (DataMessage)read.get("nested", DataMessage.class);
		assertEquals("line1\nline2\t\u20ac", readNested.get("k=ey\n", String.class));
		assertTrue(readNested.containsKey("none"));
		// A key stored with null gives null even when a default is passed; the default applies
		// only to absent keys.
		assertNull(readNested.get("none", String.class, "default"));
	}

	@Test
	void getConvertsToRequestedClass()
	{
		DataMessage dm = new DataMessage();
		dm.setValue("standby", Integer.valueOf(5));
		dm.setString("seconds", "30");
		dm.setString("text", "abc");
		// An Integer 5 asked for as String gives "5", and the text "30" parses to 30 both as int
		// and as Long.
		assertEquals("5", dm.getValue("standby", String.class, "default"));
		assertEquals(30, dm.getInt("seconds", 0));
		assertEquals(Long.valueOf(30), dm.get("seconds", Long.class));
		assertEquals("default", dm.get("missing", String.class, "default"));
		// "abc" can't be parsed as a number, so getInt returns the default 7 instead of throwing.
		assertEquals(7, dm.getInt("text", 7));
	}
}
