package com.lf.commons.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class StringUtilsTest
{
	@Test
	void wildcardMatching()
	{
		assertTrue(StringUtils.matches("report.txt", "*.txt"));
		assertTrue(StringUtils.matches("a1.c", "a?.c"));
		assertFalse(StringUtils.matches("abc", "a.c"));
		assertFalse(StringUtils.matches("REPORT.TXT", "*.txt"));
		assertTrue(StringUtils.matchesIgnoreCase("REPORT.TXT", "*.txt"));
	}

	@Test
	void regexMatching()
	{
		assertTrue(StringUtils.matchesPattern("abc", "a.c"));
		assertFalse(StringUtils.matchesPattern("abcd", "a.c"));
		assertTrue(StringUtils.isValidPattern("[a-z]+"));
		assertFalse(StringUtils.isValidPattern("[a-z"));
	}

	@Test
	void replacePlaceholderWithLiteralValue()
	{
		assertEquals("Cannot save C:\\a$1\\b.", StringUtils.replace("Cannot save %resource%.", "(%resource%)", "C:\\a$1\\b"));
	}

	@Test
	void findAllOnCsvLine()
	{
		assertEquals(List.of("\"a\"", "\"b c\"", "\"\""), StringUtils.findAll("\"a\";x;\"b c\";\"\"", "([\"][^\"]*[\"])"));
	}
}
