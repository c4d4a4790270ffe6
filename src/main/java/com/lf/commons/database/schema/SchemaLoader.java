package com.lf.commons.database.schema;

import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.metadata.TableInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Vector;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * Loads the description of an application's database from XML, and reads the tables of a
 * database with the highest key of each.<br>
 * The XML's root element stands for the application; it holds a <code>database</code> element
 * (the schema description) and a <code>tabledata</code> element with the rows to import
 * (see {@link com.lf.commons.transfer.ImportTasks}):
 * <pre>
 * &lt;application&gt;
 *   &lt;database&gt;...&lt;/database&gt;
 *   &lt;tabledata&gt;
 *     &lt;table name="T"&gt;&lt;row&gt;&lt;column name="ID"&gt;1&lt;/column&gt;...&lt;/row&gt;...&lt;/table&gt;
 *   &lt;/tabledata&gt;
 * &lt;/application&gt;
 * </pre>
 */
public class SchemaLoader
{
	private final AbstractDatabaseConnector connector;
	/**
	 * Raw vector whose elements load casts to String[] {name, value, authorities}; another element
	 * type fails there with a ClassCastException.
	 */
	private final Vector extraParameters;
	private final String[] reservedNames;
	private final String includePattern;
	private final String excludePattern;
	private final boolean database;
	private final boolean tableData;
	private final boolean parameters;
	private final Vector messages;
	private Element application = null;

	/**
	 * @param connector The connector of the database
	 * @param extraParameters The extra parameters of the connection manager, each <code>{name, value, authorities}</code>
	 * @param reservedNames Prefixes of internal tables, which {@link #loadTables} leaves out
	 * @param includePattern Pattern of the table names {@link #loadTables} reads (<code>null</code> for all)
	 * @param excludePattern Pattern of the table names {@link #loadTables} leaves out (<code>null</code> for none)
	 * @param database Whether the <code>database</code> element is kept
	 * @param tableData Whether the <code>tabledata</code> element is kept
	 * @param parameters Whether references <code>%name%</code> of the extra parameters are replaced by their values when loading
	 * @param messages Receives the problems of {@link #loadTables} as <code>{text, "err"}</code> (<code>null</code> for none)
	 */
	public SchemaLoader(AbstractDatabaseConnector connector, Vector extraParameters, String[] reservedNames, String includePattern,
		String excludePattern, boolean database, boolean tableData, boolean parameters, Vector messages)
	{
		this.connector = connector;
		this.extraParameters = extraParameters;
		this.reservedNames = reservedNames;
		this.includePattern = includePattern;
		this.excludePattern = excludePattern;
		this.database = database;
		this.tableData = tableData;
		this.parameters = parameters;
		this.messages = messages;
	}

	/**
	 * @param in The XML; the stream is read to its end, not closed
	 * @param params PARAM_ENCODING gives the encoding of the XML (default UTF-8)
	 * @throws IOException If the stream can't be read
	 * @throws JDOMException If the XML is malformed
	 */
	@SuppressWarnings("unchecked")
	public void load(InputStream in, Properties params) throws IOException, JDOMException
	{
		// The whole stream is read into a string so the %name% references can be replaced before
		// parsing. An unknown encoding name throws UnsupportedEncodingException, which is an
		// IOException.
		String text = new String(in.readAllBytes(), params.getProperty("PARAM_ENCODING", "UTF-8"));
		if(parameters) {
			for(String[] p : (Vector<String[]>)extraParameters) {
				// Values are escaped so they can stand in element text and double-quoted
				// attributes. "&" goes first so the other entities are not escaped twice, e.g. a<b
				// becomes a&lt;b. A null value leaves its references as they are.
				if(p[1] != null) text = text.replace("%" + p[0] + "%", p[1].replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;"));
			}
		}
		// Only the root is kept; the database and tabledata elements are looked up again on each
		// get.
		application = new SAXBuilder().build(new StringReader(text)).getRootElement();
	}

	/** @return The root element of the loaded XML (<code>null</code> before loading) */
	public Element getApplicationElement()
	{
		return application;
	}

	/** @return The <code>database</code> element, <code>null</code> if missing or not kept */
	public Element getDatabaseElement()
	{
		return database && application != null ? application.getChild("database") : null;
	}

	/** @return The <code>tabledata</code> element, <code>null</code> if missing or not kept */
	public Element getTableDataElement()
	{
		return tableData && application != null ? application.getChild("tabledata") : null;
	}

	/**
	 * Reads the tables of the connector's aliased schemas (without aliases: of the connection's
	 * schema), leaving out sequence tables (SEQ_...) and those with reserved prefixes. Each table
	 * gets its schema alias as DEFAULT_SCHEMA.
	 * @param tables Receives the {@link TableInfo}s
	 * @return The highest value of each table's one-column primary key, keyed "schema.table";
	 *         -1 where there is no such key or it can't be read
	 * @throws SQLException If the connection's schema can't be read
	 */
	@SuppressWarnings("unchecked")
	public Hashtable loadTables(Vector tables) throws SQLException
	{
		Hashtable maxValues = new Hashtable();
		Connection con = connector.getConnection();
		// A schema named by several aliases is listed once, so its tables are not read twice.
		for(String schema : schemas(con)) {
			// Null when the schema has no alias; the schema name itself then becomes
			// DEFAULT_SCHEMA.
			String alias = connector.getSchemaOfAlias(schema);
			for(Object o : ConnectorFactory.listTables(connector, con, schema, includePattern, excludePattern)) {
				TableInfo ti = (TableInfo)o;
				// The filter runs after listTables, so the include and exclude patterns can't
				// bring back SEQ_ or reserved tables.
				if(isReserved(ti.getName())) continue;
				ti.getProperties().setProperty("DEFAULT_SCHEMA", alias != null ? alias : schema);
				tables.addElement(ti);
				// Keyed by the real schema, not the alias, e.g. "APP.ORDERS".
				maxValues.put(ti.getSchema() + '.' + ti.getTableName(), maxKey(con, ti));
			}
		}
		return maxValues;
	}

	@SuppressWarnings("unchecked")
	private Collection<String> schemas(Connection con) throws SQLException
	{
		// The set drops schemas named by several aliases and keeps the order of the alias values.
		if(!connector.getSchemaAliases().isEmpty()) return new LinkedHashSet<String>(connector.getSchemaAliases().values());
		// Where the connection reports no schema, its catalog stands in as the one schema to read.
		return Collections.singleton(con.getSchema() != null ? con.getSchema() : con.getCatalog());
	}

	private boolean isReserved(String table)
	{
		// Case-insensitive, so seq_orders and Seq_Orders are left out too; reservedNames must not
		// be null.
		if(table.toUpperCase().startsWith("SEQ_")) return true;
		for(String prefix : reservedNames) {
			if(table.toUpperCase().startsWith(prefix.toUpperCase())) return true;
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	private Integer maxKey(Connection con, TableInfo ti)
	{
		// Tables without a primary key and those whose key has two or more columns get -1, as no
		// single maximum describes them.
		if(ti.getPrimaryKeys().size() != 1) return -1;
		ResultSet rs = null;
		try {
			// Quoting keeps case-sensitive and reserved names intact. JDBC returns " " when
			// quoting is not supported, and trim turns that into no quotes at all.
			String q = con.getMetaData().getIdentifierQuoteString().trim();
			String column = ti.getPrimaryKeys().firstElement().getProperty("COLUMN_NAME");
			rs = ConnectorFactory.executeQuery(con, "SELECT MAX(" + q + column + q + ") FROM " + q + ti.getSchema() + q
				+ connector.getSchemaSeparator() + q + ti.getName() + q);
			// getInt gives 0 for SQL NULL, so an empty table yields 0, not -1.
			return rs.next() ? rs.getInt(1) : -1;
		} catch(SQLException e) {
			// The error is collected, not thrown, so one unreadable table doesn't stop the others
			// from loading.
			if(messages != null) messages.addElement(new String[] {ti.getName() + ": " + e.getMessage(), "err"});
			return -1;
		} finally {
			ConnectorFactory.closeResultSet(rs);
		}
	}
}
