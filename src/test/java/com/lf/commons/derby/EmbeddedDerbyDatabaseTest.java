/*
 * Checks an embedded database wrapper on databases it creates in a temporary folder. It covers
 * start, stop and restart, checkpoint and freeze, encrypted creation, and failures for a missing
 * database or empty settings. It also covers changing passwords once built-in authentication is
 * on. The wrapper is expected to write each new password back into the Properties object it was
 * given.
 */
package com.lf.commons.derby;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** EmbeddedDerbyDatabase on a Derby database in a temporary folder. */
class EmbeddedDerbyDatabaseTest
{
	@TempDir
	Path dir;

	/**
	 * Each name becomes a separate database folder under the temporary directory, and
	 * PARAM_DB_CREATE lets start create it.
	 */
	private Properties params(String name)
	{
		Properties p = new Properties();
		p.setProperty("PARAM_DB_NAME", dir.resolve(name).toString());
		p.setProperty("PARAM_DB_ADMIN", "admin");
		p.setProperty("PARAM_DB_ADMIN_PWD", "adminpw");
		p.setProperty("PARAM_DB_USER", "app");
		p.setProperty("PARAM_DB_USER_PWD", "apppw");
		p.setProperty("PARAM_DB_CREATE", "true");
		return p;
	}

	@Test
	void startsChecksAndStops()
	{
		EmbeddedDerbyDatabase db = new EmbeddedDerbyDatabase(params("plain"));
		assertEquals(DerbyDriver.class.getName(), db.getDriverClassName());
		assertTrue(db.start());
		assertTrue(db.isStarted());
		assertTrue(db.checkpoint());
		assertTrue(db.freeze());
		assertTrue(db.unfreeze());
		assertTrue(db.stop());
		// After a stop, the same object can start again on the existing database.
		assertFalse(db.isStarted());
		assertTrue(db.start());
		assertTrue(db.stop());

		Properties missing = params("missing");
		// Without the create flag, a database that does not exist cannot boot, so start returns
		// false.
		missing.remove("PARAM_DB_CREATE");
		assertFalse(new EmbeddedDerbyDatabase(missing).start());
		// Empty settings are refused by the constructor itself.
		assertThrows(IllegalArgumentException.class, () -> new EmbeddedDerbyDatabase(new Properties()));
	}

	@Test
	void startsEncrypted()
	{
		Properties p = params("secret");
		p.setProperty("PARAM_DB_ENCRYPTION", "true");
		p.setProperty("PARAM_DB_ENCRYPTION_KEY", "6c662d746573742d6b65792d31323334");
		EmbeddedDerbyDatabase db = new EmbeddedDerbyDatabase(p);
		assertTrue(db.start());
		assertTrue(db.stop());
		// The second start reopens the database that the first start created encrypted.
		assertTrue(db.start());
		assertTrue(db.stop());
		// These settings lack both the encryption entries and the create flag, so the encrypted
		// database cannot be opened.
		Properties noKey = params("secret");
		noKey.remove("PARAM_DB_CREATE");
		assertFalse(new EmbeddedDerbyDatabase(noKey).start());
	}

	@Test
	void changesPasswords() throws Exception
	{
		Properties p = params("auth");
		EmbeddedDerbyDatabase db = new EmbeddedDerbyDatabase(p);
		assertTrue(db.start());
		// the database's own users, required from the next boot on
		try(Connection c = DriverManager.getConnection("jdbc:derby:" + p.getProperty("PARAM_DB_NAME") + ";user=admin");
			Statement st = c.createStatement()) {
			// Authentication is not on yet, so the admin connects without a password and stores
			// both users and the authentication settings as database properties.
			for(String[] kv : new String[][] { { "derby.user.admin", "adminpw" }, { "derby.user.app", "apppw" },
				{ "derby.authentication.provider", "BUILTIN" }, { "derby.connection.requireAuthentication", "true" } })
				st.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('" + kv[0] + "', '" + kv[1] + "')");
		}
		// The restart makes the stored authentication settings take effect.
		assertTrue(db.stop());
		assertTrue(db.start());

		String url = "jdbc:derby:" + p.getProperty("PARAM_DB_NAME");
		assertTrue(db.changePassword("app", "apppw2"));
		// The new password is written back into p, the same Properties object passed to the
		// constructor.
		assertEquals("apppw2", p.getProperty("PARAM_DB_USER_PWD"));
		DriverManager.getConnection(url + ";user=app;password=apppw2").close();
		SQLException refused = assertThrows(SQLException.class, () -> DriverManager.getConnection(url + ";user=app;password=apppw"));
		assertEquals("08004", refused.getSQLState());

		assertTrue(db.changePassword("admin", "adminpw2"));
		assertEquals("adminpw2", p.getProperty("PARAM_DB_ADMIN_PWD"));
		assertTrue(db.stop());
		assertTrue(db.start());
		// With a wrong admin password, the change fails and returns false.
		p.setProperty("PARAM_DB_ADMIN_PWD", "wrong");
		assertFalse(db.changePassword("app", "x"));
		p.setProperty("PARAM_DB_ADMIN_PWD", "adminpw2");
		// the default user is the admin: later connections log in with the new password
		p.setProperty("PARAM_DB_USER", "admin");
		// Changing the password of the user that connections log in as must still leave p holding
		// the new value.
		assertTrue(db.changePassword("admin", "adminpw3"));
		assertEquals("adminpw3", p.getProperty("PARAM_DB_ADMIN_PWD"));
		assertTrue(db.stop());
	}
}
