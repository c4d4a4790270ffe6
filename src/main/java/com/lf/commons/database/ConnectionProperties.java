package com.lf.commons.database;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.validation.Validator;

import java.beans.Beans;
import java.util.Iterator;
import java.util.Vector;

/**
 * class that defines database connection properties
 */
public class ConnectionProperties {

	/** unique id of the connection definition */
	public static final String CONNECTION_ID                = "VAR_CONNECTION_ID";

	/** name of the connection */
	public static final String CONNECTION_NAME              = "VAR_CONNECTION_NAME";

	/** connector type of the connection */
	public static final String CONNECTOR_TYPE               = "VAR_CONNECTOR_TYPE";

	/** read only flag */
	public static final String READONLY                     = "VAR_READONLY";

	/** used in expert settings: times out connection */
	public static final String EXPERT_MAX_WAIT              = "VAR_EXPERT_MAX_WAIT";

	/** used in expert settings: times out connection */
	public static final String EXPERT_MAX_WAIT_SECONDS      = "VAR_EXPERT_MAX_WAIT_SECONDS";

	/** used in expert settings: reconnect if error occurs */
	public static final String EXPERT_AUTO_RECONNECT        = "VAR_EXPERT_AUTO_RECONNECT";

	/** used in expert settings: force keep alive */
	public static final String EXPERT_KEEP_ALIVE            = "VAR_EXPERT_KEEP_ALIVE";

	/** used in expert settings: keep alive interval */
	public static final String EXPERT_KEEP_ALIVE_SECONDS    = "VAR_EXPERT_KEEP_ALIVE_SECONDS";

	/** used in expert settings: keep alive always with ping */
	public static final String EXPERT_KEEP_ALIVE_PING       = "VAR_EXPERT_KEEP_ALIVE_PING";

	/** used in expert settings: keep alive always with query */
	public static final String EXPERT_KEEP_ALIVE_QUERY      = "VAR_EXPERT_KEEP_ALIVE_QUERY";

	/** used in expert settings: display before */
	public static final String EXPERT_DISPLAY_BEFORE        = "VAR_EXPERT_DISPLAY_BEFORE";

	/** db name label */
	public static final String DB_NAME                      = "PARAM_DB_NAME";

	/** db admin login label */
	public static final String DB_ADMIN                     = "PARAM_DB_ADMIN";

	/** db admin password label */
	public static final String DB_ADMIN_PWD                 = "PARAM_DB_ADMIN_PWD";

	/** db admin save password label */
	public static final String DB_SAVE_ADMIN_PWD            = "PARAM_DB_SAVE_ADMIN_PWD";

	/** db user login label */
	public static final String DB_USER                      = "PARAM_DB_USER";

	/** db user password label */
	public static final String DB_USER_PWD                  = "PARAM_DB_USER_PWD";

	/** db user save password label */
	public static final String DB_SAVE_USER_PWD             = "PARAM_DB_SAVE_USER_PWD";

	/** db create label */
	public static final String DB_CREATE                    = "PARAM_DB_CREATE";

	/** db encryption */
	public static final String DB_ENCRYPTION                = "PARAM_DB_ENCRYPTION";

	/** db encryption algorithm */
	public static final String DB_ENCRYPTION_ALGO           = "PARAM_DB_ENCRYPTION_ALGO";

	/** db encryption key */
	public static final String DB_ENCRYPTION_KEY            = "PARAM_DB_ENCRYPTION_KEY";

	/** stores the host of the connection */
	public static final String DB_HOST                      = "PARAM_DB_HOST";

	/** stores jdbc port number for the connection */
	public static final String DB_PORT                      = "PARAM_DB_PORT";

	/** stores the sid of the connection */
	public static final String DB_SID                       = "PARAM_DB_SID";

	/** list of to be attached schemas. DataMessage */
	public static final String DB_SCHEMAS                   = "PARAM_DB_SCHEMAS";

	/** use ssl connections */
	public static final String DB_USE_SSL                   = "PARAM_DB_USE_SSL";

	/** service arguments */
	public static final String DB_SERVICE                   = "PARAM_DB_SERVICE";

	/** connect as role */
	public static final String DB_CONNECT_AS                = "PARAM_DB_CONNECT_AS";

	/** oracle: remarks reporting */
	public static final String DB_ORACLE_REMARKS            = "PARAM_DB_ORACLE_REMARKS";

	// --------------------------------------------------------------------------------------------

	/** datamessage containing connection attributes */
	protected DataMessage connectionStore = null;

	/** registry containing the connections */
	protected DatabaseConnectionManager registry = null;

	/**
	 * construction without arguments is only allowed at design-time
	 */
	public ConnectionProperties() throws InstantiationException {
		// Outside design time this constructor always throws, so runtime instances always have a
		// store and a registry.
		if (!Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
	}

	/**
	 * constructs a new ConnectionProperties object for the specified database-connector [bean]
	 */
	public ConnectionProperties(String connectionId, DataMessage storeInside, DatabaseConnectionManager inRegistry) {
		// The id, store and registry are all mandatory. A null for any of them fails before the
		// store is touched.
		if (connectionId == null)  throw new NullPointerException();
		if (storeInside == null)   throw new NullPointerException();
		if (inRegistry == null)    throw new NullPointerException();
		this.connectionStore = storeInside;
		this.registry = inRegistry;
		// The id is written into the given store, overwriting any id it already held. The registry
		// is refreshed only after the store holds this id.
		this.connectionStore.put(CONNECTION_ID, connectionId);
		this.registry.refreshConnection(this);
	}

	/**
	 * returns the connection id
	 */
	public String getConnectionId(String def) {
		// Every getter returns the supplied default when its key is missing, so callers decide
		// what counts as unset.
		return (String)connectionStore.get(CONNECTION_ID, String.class, def);
	}

	/**
	 * returns the connection name
	 */
	public String getConnectionName(String def) {
		return (String)connectionStore.get(CONNECTION_NAME, String.class, def);
	}

	/**
	 * sets the connection name
	 */
	public void setConnectionName(String value) {
		// Setting null removes the key instead of storing null, so a later get returns the
		// caller's default.
		if (value != null) connectionStore.put(CONNECTION_NAME, value);
		else connectionStore.remove(CONNECTION_NAME);
	}

	/**
	 * returns the connector type
	 */
	public String getConnectorType(String def) {
		return (String)connectionStore.get(CONNECTOR_TYPE, String.class, def);
	}

	/**
	 * sets the connector type
	 */
	public void setConnectorType(String value) {
		if (value != null) connectionStore.put(CONNECTOR_TYPE, value);
		else connectionStore.remove(CONNECTOR_TYPE);
	}

	/**
	 * returns if the connection is read only
	 */
	public boolean isReadOnly(boolean def) {
		return connectionStore.getBoolean(READONLY, def);
	}

	/**
	 * sets if the connection is read only
	 */
	public void setReadOnly(boolean b) {
		connectionStore.putBoolean(READONLY, b);
	}

	/**
	 * expert settings: has connection a time-out?
	 */
	public boolean isExpertMaxWait(boolean def) {
		return connectionStore.getBoolean(EXPERT_MAX_WAIT, def);
	}

	/**
	 * expert settings: connection time-out in seconds
	 */
	public int getExpertMaxWaitSeconds(int def) {
		return connectionStore.getInt(EXPERT_MAX_WAIT_SECONDS, def);
	}

	/**
	 * expert settings: reconnect if error occurs
	 */
	public boolean isExpertAutoReconnect(boolean def) {
		return connectionStore.getBoolean(EXPERT_AUTO_RECONNECT, def);
	}

	/**
	 * expert settings: force "keep alive"-task
	 */
	public boolean isExpertKeepAlive(boolean def) {
		return connectionStore.getBoolean(EXPERT_KEEP_ALIVE, def);
	}

	/**
	 * expert settings: "keep alive"-task interval
	 */
	public int getExpertKeepAliveSeconds(int def) {
		return connectionStore.getInt(EXPERT_KEEP_ALIVE_SECONDS, def);
	}

	/**
	 * expert settings: "keep alive" uses jdbc ping
	 */
	public boolean isExpertKeepAlivePing(boolean def) {
		return connectionStore.getBoolean(EXPERT_KEEP_ALIVE_PING, def);
	}

	/**
	 * expert settings: keep alive uses select statement
	 */
	public boolean isExpertKeepAliveQuery(boolean def) {
		return connectionStore.getBoolean(EXPERT_KEEP_ALIVE_QUERY, def);
	}

	/**
	 * expert settings: display before
	 */
	public  void setExpertDisplayBefore(boolean value) {
		connectionStore.putBoolean(EXPERT_DISPLAY_BEFORE, value);
	}

	/**
	 * expert settings: display before
	 */
	public boolean isExpertDisplayBefore(boolean def) {
		return connectionStore.getBoolean(EXPERT_DISPLAY_BEFORE, def);
	}

	/**
	 * returns the user's database connection password
	 */
	public String getUserPassword(String def) {
		return (String)connectionStore.get(DB_USER_PWD, String.class, def);
	}

	/**
	 * set the user's database connection password
	 */
	public void setUserPassword(String password) {
		// Unlike the name setters, the password setters store the value as given, with no
		// null-to-remove handling.
		connectionStore.put(DB_USER_PWD, password);
	}

	/**
	 * returns the administrator's database connection password
	 */
	public String getAdminPassword(String def) {
		return (String)connectionStore.get(DB_ADMIN_PWD, String.class, def);
	}

	/**
	 * set the administrator's database connection password
	 */
	public void setAdminPassword(String password) {
		connectionStore.put(DB_ADMIN_PWD, password);
	}

	/**
	 * returns if the user password is saved
	 */
	public boolean isSaveUserPassword(boolean def) {
		return connectionStore.getBoolean(DB_SAVE_USER_PWD, def);
	}

	/**
	 * sets if the user password is saved
	 */
	public void setSaveUserPassword(boolean value) {
		connectionStore.putBoolean(DB_SAVE_USER_PWD, value);
	}

	/**
	 * returns if the admin password is saved
	 */
	public boolean isSaveAdminPassword(boolean def) {
		return connectionStore.getBoolean(DB_SAVE_ADMIN_PWD, def);
	}

	/**
	 * sets if the admin password is saved
	 */
	public void setSaveAdminPassword(boolean value) {
		connectionStore.putBoolean(DB_SAVE_ADMIN_PWD, value);
	}

	/**
	 * returns the connection parameters
	 */
	public DataMessage getConnector() {
		return connectionStore;
	}

	/**
	 * returns the status of the connection parameters
	 */
	public boolean isConnectorValid() {
		// This returns true only for a non-empty store. Any instance from the full constructor is
		// never empty, because the id is stored in it.
		return !connectionStore.isEmpty();
	}

	/**
	 * returns if the specified database driver is available
	 */
	public boolean isDriverAvailable() {
		String name = getConnectorType(null);
		// Without a connector type no lookup is made and the driver counts as unavailable.
		if(name==null) {
			return false;
		}
		DatabaseConnectorDef def = registry.getTable(name);
		// A connector definition unknown to the registry and a definition reporting unavailable
		// are treated the same.
		return def != null && def.isAvailable();
	}
	
	/**
	 * returns the class name of the JDBC driver that the connector of this connection loads, or the given value
	 * if the connector can't be created
	 */
	public String getDriverClassName(String def) {
		try {
			return ConnectorFactory.createConnector(this, registry).getJdbcPrefix();
		}
		catch(RuntimeException e) {
			return def;
		}
	}

	/**
	 * returns the connection registry
	 */
	public DatabaseConnectionManager getRegistry() {
		return registry;
	}

	/**
	 * returns the connection id
	 */
	@Override
	public String toString() {
		// An instance whose id key is missing prints as null.
		return getConnectionId((String)null);
	}

	/**
	 * returns the schema entry stored under the given name, or the given value if no schemas are set
	 */
	public String getSchemas(String def) {
		// The argument serves both as the key inside the schema message and as the fallback value.
		// A missing schema message or a missing entry both return it unchanged.
		if (!connectionStore.containsKey(DB_SCHEMAS)) return def;
		DataMessage child = (DataMessage)connectionStore.get(DB_SCHEMAS, DataMessage.class, null);
		return (String)child.get(def, String.class, def);
	}

	/**
	 * sets if ssl connections are used
	 */
	public void setUseSsl(boolean value) {
		connectionStore.putBoolean(DB_USE_SSL, value);
	}

	/**
	 * returns if ssl connections are used
	 */
	public boolean isUseSsl(boolean def) {
		return connectionStore.getBoolean(DB_USE_SSL, def);
	}

	/**
	 * returns if the name of this connection is unique among a vector of ConnectionProperties objects (or returns
	 * false if an error occurs)
	 */
	public boolean isNameUnique(Vector connections) {
		if (connections == null) throw new NullPointerException();
		try {
			String name = getConnectionName("");
			Iterator i = connections.iterator();
			while (i.hasNext()) {
				ConnectionProperties c = (ConnectionProperties)i.next();
				// Entries that are this object, or that share its id, are skipped, so a saved copy
				// of the same connection does not count as a duplicate.
				if (c == this || c.getConnectionId("").equals(this.getConnectionId(""))) continue;
				// Missing names compare as "", so two unnamed connections count as duplicates of
				// each other.
				if (name.equals(c.getConnectionName(""))) return false;
			}
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}

	/**
	 * returns if the specified name is unique among a vector of ConnectionProperties objects (or returns false if
	 * an error occurs)
	 */
	public static boolean isUniqueAmong(String name, Vector connections) {
		if (connections == null) throw new NullPointerException();
		try {
			Iterator i = connections.iterator();
			while (i.hasNext()) if (name.equals(((ConnectionProperties)i.next()).getConnectionName(""))) return false;
			return true;
		}
		catch(Exception e) {
			return false;
		}
	}

	/**
	 * validates the connection, returns an error message or null if valid
	 */
	public String validate(Vector registry, Validator ev) {
		String s;
		boolean unique = true;
		// A null or empty list skips the uniqueness check, so a first connection always passes it.
		if (registry != null && !registry.isEmpty()) unique = isNameUnique(registry);
		if (!unique) {
			s = Messages.getString(ConnectionProperties.class, "NAME_NOT_UNIQUE");
			return s;
		}
		boolean allowed = true;
		// The validator is called with -1 and this object. Without a validator every name is
		// allowed.
		if (ev != null) allowed = ev.isValid(-1, this);
		if (!allowed) {
			s = Messages.getString(ConnectionProperties.class, "NAME_NOT_ALLOWED");
			return s;
		}
		// The checks run in order of uniqueness, validator, then store contents, so only the first
		// failure's message is returned.
		if (connectionStore == null || connectionStore.isEmpty() || this.registry == null) {
			s = Messages.getString(ConnectionProperties.class, "INVALID_CONNECTION");
			return s;
		}
		return null;
	}

	/**
	 * read back host name
	 */
	public String getHost(String string) {
		return (String)connectionStore.get(DB_HOST, String.class, string);
	}

	/**
	 * sets the host's name
	 */
	public void setHost(String host) {
		// Null removes the host entry, so getHost then returns its fallback argument.
		if (host != null) connectionStore.put(DB_HOST, host);
		else connectionStore.remove(DB_HOST);
	}



}
