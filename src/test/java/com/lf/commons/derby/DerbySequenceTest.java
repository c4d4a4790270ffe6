package com.lf.commons.derby;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.db.LocalServers;

/** DerbySequence: next values of a sequence table in an embedded Derby database. */
class DerbySequenceTest
{
	@TempDir
	Path dir;

	/** The host's connector of the Derby database, as briefly as DerbySequence needs it. */
	static class Connector extends AbstractDatabaseConnector
	{
		Connector()
		{
			super(new Properties(), new LocalServers.Manager());
		}

		@Override public int getTypeCode(String url) { return 1; }
		@Override public String getUrl() { return null; }
		@Override public String getSchemaFromUrl(String url) { return url; }
		@Override public String getDialectName() { return "app"; }
		@Override public String getVersionQuery() { return "apppw"; }
		@Override public boolean tableExists(String schema, String ds) { return false; }
		@Override public boolean setPrivilege(String schema, String ds, int start) { return false; }
		@Override public int countRows(String schema, String ds) { return -1; }
		@Override public int countIndexes(String schema, String ds) { return -1; }
		@Override public boolean setOption(String schema, String ds, int value) { return false; }
		@Override public boolean dropTable(String schema, String ds) { return false; }
		@Override public ImageIcon getIcon() { return null; }
		@Override public boolean checkPermission(String oldPwd, String newPwd) { return false; }
	}

	@Test
	void handsOutNextValues() throws Exception
	{
		String name = dir.resolve("seq").toString();
		try(Connection c = DriverManager.getConnection("jdbc:derby:" + name + ";create=true;user=app");
			Statement st = c.createStatement()) {
			st.execute("CREATE TABLE SEQ_LFT (ID INT GENERATED ALWAYS AS IDENTITY)");
		}
		Connector connector = new Connector();
		assertEquals(1, DerbySequence.nextSequenceValue(connector, name, "app", "apppw", null, "SEQ_LFT"));
		assertEquals(2, DerbySequence.nextSequenceValue(connector, name, "app", null, "APP", "SEQ_LFT"));
		assertEquals(-1, DerbySequence.nextSequenceValue(connector, name, "app", "apppw", null, "SEQ_MISSING"));
		assertEquals(-1, DerbySequence.nextSequenceValue(connector, dir.resolve("none").toString(), "app", "apppw", null, "SEQ_LFT"));
	}
}
