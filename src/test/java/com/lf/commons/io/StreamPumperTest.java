/*
 * Runs a shell printf whose output is two newline-ended lines and a last line of two UTF-8 bytes
 * with no newline. The test checks that StreamPumper, run as a thread, copies every line, the last
 * one included, to a PrintStream and ends each with the platform line separator.
 */
package com.lf.commons.io;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class StreamPumperTest
{
	@Test
	void copiesProcessOutput() throws Exception
	{
		Process process = new ProcessBuilder("/bin/sh", "-c", "printf 'one\\ntwo\\n\\303\\244'").start();
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		StreamPumper pumper = new StreamPumper(process.getInputStream(), new PrintStream(buffer, false, "UTF-8"), "UTF-8");
		pumper.start();
		// The pumper ends at end of stream; waiting at most 10 s and then asserting it is dead
		// catches a pump that never stops.
		pumper.join(10000);
		assertFalse(pumper.isAlive());

		String nl = System.lineSeparator();
		assertEquals("one" + nl + "two" + nl + "\u00e4" + nl, buffer.toString(StandardCharsets.UTF_8));
	}
}
