package com.lf.commons.database;

import com.lf.commons.cache.view.StackTraceUtils;
import com.lf.commons.ui.IconCache;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ObjectFactory;

import java.beans.Beans;
import java.sql.Connection;

import javax.swing.ImageIcon;

/**
 * cached connection definition
 */
public class ConnectionDef {

	/** connection type name */
	protected String  type             = null;

	/** connection name */
	protected String  name             = null;

	/** jdbc connection url */
	protected String  jdbcUrl          = null;

	/** connector icon */
	protected ImageIcon icon           = null;

	/** true if connection is opened */
	protected boolean open             = false;

	/** stack trace captured when the definition was created */
	protected String[] stackTrace      = null;

	/** object pool registration: null = not in pool, false = not in use, true = in use */
	protected Boolean poolRegistered   = false;

	/**
	 * construction without arguments is only allowed at design-time
	 */
	public ConnectionDef() throws InstantiationException {
		// Outside design time this constructor always throws, so every runtime instance comes from
		// one of the two constructors that fill the fields.
		if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
	}

	/**
	 * construct a new ConnectionDef
	 */
	public ConnectionDef(Connection con, String jdbcUrl, AbstractDatabaseConnector provider) {
		if (con == null) throw new NullPointerException();
		// The connector definition is looked up from the connection itself. Its icon becomes the
		// default icon when the definition supplies none.
		DatabaseConnectorDef def = ConnectorFactory.getConnectorDef(con);
		this.type = con.getClass().getName();
		this.name = connectionLabel(con);
		this.jdbcUrl = jdbcUrl;
		this.icon = def.getIcon();
		if (this.icon == null) this.icon = IconCache.getIcon(IconCache.DEFAULT_ICON.toString());
		// A failure while asking isClosed is swallowed, so open stays false when the state cannot
		// be read.
		try {
			this.open = !con.isClosed();
		}
		catch(Exception e) { }
		// Null means not pooled. It is replaced only when a provider is given and its pool holds
		// this exact connection, and then becomes that pool's in-use state.
		this.poolRegistered = null;
		if (provider != null) {
			ConnectionPool pool = provider.getConnectionPool();
			if (pool.isPooled(con)) this.poolRegistered = pool.isInUse(con);
		}
		// The trace is taken at construction, so it records the caller that created this
		// definition. Element 0 is the getStackTrace frame itself.
		StackTraceElement[] temp = Thread.currentThread().getStackTrace();
		this.stackTrace = StackTraceUtils.toStrings(temp);
	}

	/**
	 * construct a new ConnectionDef
	 */
	public ConnectionDef(String type, String name, String jdbcUrl, ImageIcon icon, boolean open, String[] stackTrace, Boolean poolRegistered) {
		if (type == null) throw new NullPointerException();
		if (name == null) throw new NullPointerException();
		if (icon == null) throw new NullPointerException();
		if (stackTrace == null) throw new NullPointerException();
		this.type = type;
		this.name = name;
		this.jdbcUrl = jdbcUrl;
		this.icon = icon;
		this.open = open;
		this.stackTrace = stackTrace;
		this.poolRegistered = poolRegistered;
	}

	/**
	 * returns the connection label field for the specified connection
	 */
	public static String connectionLabel(Connection con) {
		DatabaseConnectorDef def = ConnectorFactory.getConnectorDef(con);
		// The label pairs the connector name with the identity hash in hex, e.g. a hash of 255
		// gives "name [ff]". Two open connections of one type therefore get different labels.
		return def.getName() + " [" + Integer.toHexString(con.hashCode()) + ']';
	}

	/**
	 * returns the connection label
	 */
	@Override
	public String toString() {
		// toString returns the label built at construction, so a display list shows one entry per
		// connection instance.
		return name;
	}

	/**
	 * compare this with another connection, true if attributes are equal
	 */
	public boolean matches(ConnectionDef toCompare) {
		// Equality is attribute-based, not identity-based. Two definitions built from the same
		// data match even if they are separate objects.
		return ObjectFactory.equalAttributes(this, toCompare);
	}

	/**
	 * returns the type field
	 */
	public String getType() {
		return type;
	}

	/**
	 * returns the name field
	 */
	public String getName2() {
		return name;
	}

	/**
	 * returns the jdbcUrl field
	 */
	public String getJdbcUrl() {
		return jdbcUrl;
	}

	/**
	 * returns the icon of the connection
	 */
	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * returns true if the connection is open
	 */
	public boolean isOpen() {
		return open;
	}

	/**
	 * sets if the connection is open
	 */
	public void setOpen(boolean value) {
		this.open = value;
	}

	/**
	 * returns the stack trace captured at creation
	 */
	public String[] getStackTrace2() {
		return stackTrace;
	}

	/**
	 * returns if the connection is registered in object pool
	 */
	public Boolean getPoolRegistered() {
		return poolRegistered;
	}

	/**
	 * sets the object pool registration
	 */
	public void setPoolRegistered(Boolean value) {
		this.poolRegistered = value;
	}

	/**
	 * print debug information
	 */
	public void printDebug() {
		String output = "\n\n  ";
		try {
			StringBuilder st = new StringBuilder(0);
			// The loop starts at index 1 to skip the first captured frame, which is the
			// getStackTrace call itself. An empty array yields an empty trace section.
			for (int i = 1; i < stackTrace.length; i++) {
				if (st.length() > 0) st.append('\n');
				st.append(stackTrace[i]);
			}
			output += " type:           " + type + "\n  ";
			output += " name:           " + name + "\n  ";
			output += " jdbcurl:        " + jdbcUrl + "\n  ";
			output += " icon:           " + icon + "\n  ";
			output += " open:           " + open + "\n  ";
			output += " poolRegistered: " + poolRegistered + "\n  ";
			output += " stacktrace:     " + st;
		}
		catch(Exception e) {
			output += "\n  ConnectionDef.debugPrint: " + e.getMessage();
			e.printStackTrace();
		}
		System.out.println(ArrayUtils.logPrefix(false) + output);
	}

}
