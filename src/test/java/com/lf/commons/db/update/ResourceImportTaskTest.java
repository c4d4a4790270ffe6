/*
 * Tests ResourceImportTask: the data.xml resource, located through this class's name, is imported
 * into ITEMS of a fresh Derby database built by CsvImportTaskTest.derby.
 */
package com.lf.commons.db.update;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResourceImportTaskTest
{
	@TempDir
	Path dir;

	@Test
	void importsTheTableDataOfAResource() throws Exception
	{
		DerbyConnector connector = CsvImportTaskTest.derby(dir);
		Properties params = new Properties();
		params.setProperty(ResourceImportTask.LOCATOR_KEY, ResourceImportTaskTest.class.getName());
		params.setProperty(ResourceImportTask.RESOURCE_KEY, "data.xml");
		assertTrue(new ResourceImportTask().execute(connector, connector.getConnection(), params));
		// Rows 7 and 8 are added with their own IDs, 8 has a NULL amount, and the old row 99 is
		// kept.
		assertEquals(List.of("7|seven|70", "8|eight|null", "99|old|1"), CsvImportTaskTest.rows(connector.getConnection()));
		connector.disconnect();
	}
}
