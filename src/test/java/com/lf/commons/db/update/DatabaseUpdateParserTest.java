/*
 * Checks that the update parser reads version entries from the "update.xml" resource, in order,
 * along with their SQL groups, task items, and pre and post actions. It also checks that version
 * ranges start after the given start version and include the end version. A document whose date
 * cannot be parsed must make later queries throw rather than behave as an empty update.
 */
package com.lf.commons.db.update;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class DatabaseUpdateParserTest
{
	/**
	 * Loads the resource found next to this test class; the stream is closed once the parser has
	 * read it.
	 */
	private static DatabaseUpdateParser load() throws Exception
	{
		DatabaseUpdateParser parser = new DatabaseUpdateParser();
		try(InputStream in = DatabaseUpdateParserTest.class.getResourceAsStream("update.xml")) {
			parser.load(in);
		}
		return parser;
	}

	private static String[] ids(VersionUpdate[] versions)
	{
		// Reduces versions to their ids so that order and content can be compared as one array.
		return Arrays.stream(versions).map(VersionUpdate::getVersionId).toArray(String[]::new);
	}

	@Test
	void parsesVersionsWithTheirActions() throws Exception
	{
		DatabaseUpdateParser parser = load();
		assertEquals("1.2", parser.getFinalVersionId());
		VersionUpdate[] versions = parser.getVersions();
		assertArrayEquals(new String[] { "1.0", "1.1", "1.2" }, ids(versions));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2021-02-28"), versions[1].getDate());

		// The first action of the first version is a SQL group, and its first statement is the
		// CREATE TABLE.
		SqlStatement create = ((SqlGroup)versions[0].getActions()[0]).getStatements()[0];
		assertTrue(((SqlGroup)versions[0].getActions()[0]).isRequired());
		assertEquals("CREATE TABLE ITEMS (ID INTEGER)", create.getSql());
		// The regex is an alternation, so the statement applies to either named database.
		assertEquals("Apache Derby|PostgreSQL", create.getDbNameRegex());
		assertTrue(create.isFailOnError());
		assertFalse(create.isMultiple());

		// In version 1.1, a task group comes before a SQL group whose statement holds several
		// statements.
		Object[] actions = versions[1].getActions();
		TaskItem task = ((TaskGroup)actions[0]).getTasks()[0];
		assertEquals("com.lf.commons.db.update.CsvImportTask", task.getClassName());
		assertEquals("ITEMS", task.getParams().getProperty("TABLE"));
		assertEquals("REPLACE", task.getParams().getProperty("MODE"));
		assertEquals("10.15", task.getDbVersion());
		assertTrue(((SqlGroup)actions[1]).getStatements()[0].isMultiple());
		assertEquals(0, versions[2].getActions().length);
	}

	@Test
	void versionRangeExcludesTheStartAndRejectsAnUnknownEnd() throws Exception
	{
		DatabaseUpdateParser parser = load();
		// From 1.0 to 1.2 gives 1.1 and 1.2, so the start version itself is treated as already
		// applied.
		assertArrayEquals(new String[] { "1.1", "1.2" }, ids(parser.getVersionRange("1.0", "1.2")));
		// A null start means the range begins at the first version.
		assertArrayEquals(new String[] { "1.0", "1.1" }, ids(parser.getVersionRange(null, "1.1")));
		// An end version that is not in the file is rejected.
		assertThrows(IllegalArgumentException.class, () -> parser.getVersionRange("1.0", "9.9"));
	}

	@Test
	void aDateInAnotherFormatIsNoEmptyUpdate() throws Exception
	{
		DatabaseUpdateParser parser = new DatabaseUpdateParser();
		try(InputStream in = DatabaseUpdateParserTest.class.getResourceAsStream("update.xml")) {
			// Rewrites the version date in a day-first dotted form that the parser's date pattern
			// does not accept.
			parser.load(new ByteArrayInputStream(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("2021-02-28", "28.02.2021").getBytes(StandardCharsets.UTF_8)));
		}
		// The failed date is reported on access, not turned into a version list with gaps.
		assertThrows(IllegalStateException.class, parser::getVersions);
		assertThrows(IllegalStateException.class, () -> parser.getVersionRange("1.0", "1.2"));
	}

	@Test
	void readsPreAndPostActions() throws Exception
	{
		DatabaseUpdateParser parser = load();
		PrePostAction[] pre = parser.getPreActions();
		assertEquals(1, pre.length);
		assertEquals("before", pre[0].getDescription());
		SqlStatement lock = ((SqlGroup)pre[0].getActions()[0]).getStatements()[0];
		// The lock statement is allowed to fail without stopping the update.
		assertFalse(lock.isFailOnError());
		assertEquals("LOCK TABLE ITEMS IN EXCLUSIVE MODE", lock.getSql());
		PrePostAction[] post = parser.getPostActions();
		assertEquals("after", post[0].getDescription());
		assertEquals(0, post[0].getActions().length);
	}
}
