package com.lf.commons.derby;

/**
 * The JDBC driver of embedded Derby databases (<code>jdbc:derby:</code> URLs): the one name under which
 * the library loads the embedded driver and recognizes embedded connections
 * (see {@link EmbeddedDerbyDatabase#getDriverClassName()}). It is Derby's own embedded driver.
 */
public class DerbyDriver extends org.apache.derby.jdbc.EmbeddedDriver
{
}
