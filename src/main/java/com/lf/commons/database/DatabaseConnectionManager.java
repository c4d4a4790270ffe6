package com.lf.commons.database;

import com.lf.commons.core.Messages;
import com.lf.commons.data.ArgumentParser;
import com.lf.commons.data.DataMessage;
import com.lf.commons.database.state.ConnectorState;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.task.ImportResult;
import com.lf.commons.task.LoggerTaskDialog;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ColumnDataMap;

import java.io.File;
import java.sql.Connection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * General interface for a manager that handles all database connectors of a client application.
 * Also stores a list of reserved names that must not be used for database connection identifiers.
 */
public abstract class DatabaseConnectionManager {

    // *** Members *****************************************************************
    /** Marks item as queue terminator */
    public static final DataSet queueTerminator = new DataSet();
    static {
        // The queue terminator must pass the same checks as any dataset in appendDataSet, so both
        // the INSERT query and the target table are set; otherwise appending it would throw
        // IllegalArgumentException.
        queueTerminator.setInsertQuery("QUEUE_TERMINATOR");
        queueTerminator.setTargetTable("QUEUE_TERMINATOR");
    }
    /** Locally registered connections with all additional properties */
    protected Hashtable connectionsByName;
    /** Connector instances by connection name */
    protected Hashtable connectorsByName;
    /** Connector instances by identifier */
    protected Hashtable connectorsById;
    /** Saved list of database tables */
    protected Hashtable tablesByName;
    /** List of database types */
    protected Hashtable dataSourcesByName;
    /** Implementation-specific extra parameters for an application of the database connector */
    protected Vector extraParameters = null;
    /** Connection names that are reserved and shall not be used */
    protected String[] reservedNames = null;
    /** Counter for generation of unique identifiers */
    protected int idCounter = 0;
    /** Constant properties */
    protected ColumnDataMap properties = null;
    /** Dataset queue for each database connector */
    protected ColumnDataMap datasetQueues;
    /** Task dialog for each in-queue connector */
    protected Hashtable loggerTaskDialogs = null;
    /** Objects registered for each in-queue connector */
    protected Hashtable connectorQueueLists = null;
    /** Directory for failsafe files with dataset queue */
    protected File failsafeDirectory = null;
    /** Registry of SQL connections */
    protected static final Vector registeredConnections = new Vector(0);

    // *** Constructor *************************************************************
    /**
     * Create a new, empty database connection manager.
     */
    public DatabaseConnectionManager() {
        // All tables start empty so that every lookup returns null rather than failing on a null
        // field.
        connectionsByName = new Hashtable(0);
        connectorsByName = new Hashtable(0);
        connectorsById = new Hashtable(0);
        tablesByName = new Hashtable(0);
        dataSourcesByName = new Hashtable(0);
        extraParameters = new Vector(0);
        reservedNames = new String[0];
        properties = new ColumnDataMap(0);
        datasetQueues = new ColumnDataMap(0);
        loggerTaskDialogs = new Hashtable(0);
        connectorQueueLists = new Hashtable(0);
    }
    
    // *** Finalization ************************************************************
    /**
     * Release database connector instances.
     */
    @Override
    protected void finalize() throws Throwable {
        // The superclass is finalized first; the manager's own tables are cleared afterwards and
        // are not touched by it.
        super.finalize();
        // Free connection properties
        connectionsByName.clear();
        // Free local connector information
        Enumeration keys = connectorsByName.keys();
        // Each name maps to a Vector of connectors; those lists are emptied first so that any
        // caller still holding one sees no stale connectors.
        while(keys.hasMoreElements()) {
            Vector connectors =
                (Vector)connectorsByName.get(keys.nextElement());
            connectors.removeAllElements();
        }
        connectorsByName.clear();
        // Finalize connector instances
        keys = connectorsById.keys();
        // Each connector is finalized directly. An exception from one connector is printed and
        // skipped, so the remaining connectors are still finalized.
        while(keys.hasMoreElements()) {
            AbstractDatabaseConnector con =
                (AbstractDatabaseConnector)connectorsById.get(keys.nextElement());
            try {
                con.finalize();
            }
            catch(Exception exc) {
                exc.printStackTrace();
            }
        }
        connectorsById.clear();
        tablesByName.clear();
        dataSourcesByName.clear();
        extraParameters.removeAllElements();
        properties.clear();
        datasetQueues.clear();
        loggerTaskDialogs.clear();
        connectorQueueLists.clear();
    }

    /**
     * close runs finalize under the manager's lock. The collections are cleared but stay
     * allocated, so the manager can still be called afterwards and behaves as if it were empty.
     */
    public synchronized void close() throws Throwable {
        finalize();
    }
    
    // *** Connection handling *****************************************************
    /**
     * Attach a connection properties frame to the manager. Note that the connection
     * name for identification must be unique, otherwise the database connector might
     * be overwritten when the application connects or disconnects several instances
     * at runtime.
     * @param id connection identifier
     * @param props connection properties
     * @exception IllegalArgumentException Duplicate connection identifier
     */
    public void addConnection(String id, ConnectionProperties props) {
        // We do not allow duplicate identifiers
        if(connectionsByName.containsKey(id))
            throw new IllegalArgumentException("Connection does already exist");
        // Save the properties frame
        connectionsByName.put(id, props);
    }
    
    /**
     * Get connection instance.
     * @param id connection identifier
     */
    public ConnectionProperties getConnection(String id) {
        // Returns null for an unknown identifier.
        return (ConnectionProperties)connectionsByName.get(id);
    }
    
    /**
     * Remove the reference to the connection properties from the client.
     * It is up to the client application to close related database connectors.
     * @param id connection identifier
     */
    public void removeConnection(String id) {
        connectionsByName.remove(id);
    }

    /**
     * Remove the first connection entry which contains a specific properties
     * frame instance.
     * It is up to the client application to close related database connectors.
     * @param props connection properties
     */
    public void removeConnectionInstance(ConnectionProperties props) {
        // The comparison is by reference, not equals, so a separate properties frame holding equal
        // values is not removed. Only the first match is removed.
        Enumeration keys = connectionsByName.keys();
        while(keys.hasMoreElements()) {
            String id = (String)keys.nextElement();
            ConnectionProperties p = (ConnectionProperties)connectionsByName.get(id);
            if(p == props) {
                connectionsByName.remove(id);
                return;
            }
        }
    }

    /**
     * Reset and remove all connection properties instances. It is up to the client
     * application to close related database connectors.
     */
    public void clearConnections() {
        connectionsByName.clear();
    }

    /**
     * Get all connections that are registered at the local connection manager.
     * @return array of zero or more connections
     */
    public ConnectionProperties[] getConnections() {
        // List references to all connection properties instances
        Vector tmplist = listConnections();
        // Allocate array of connection instances
        ConnectionProperties[] props =
            new ConnectionProperties[tmplist.size()];
        // Copy from the temporary list
        for(int i=0; i<props.length; i++)
            props[i] = (ConnectionProperties)tmplist.elementAt(i);
        // Release temporary list
        tmplist.removeAllElements();
        // Return the list of properties
        return props;
    }

    /**
     * Get all connections that are registered at the local connection manager.
     * @return vector of zero or more connections
     */
    public Vector listConnections() {
        // The result holds the map's own properties frames, not copies, and is sorted by
        // connection name with ConnectionNameComparator.
        Vector tmplist = new Vector(0);
        Enumeration keys = connectionsByName.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            tmplist.addElement(connectionsByName.get(key));
        }
        // Sort list before its passed
        Collections.sort(tmplist, new ConnectionNameComparator(this));
        return tmplist;
    }
    
    /**
     * Get all connections of a specific connection type.
     * @param grp group (type) of repositories to be returned
     * @return array of zero or more connections
     */
    public ConnectionProperties[] getConnectionsByGroup(String grp) {
        Vector tmplist = new Vector(0);
        Enumeration keys = connectionsByName.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            ConnectionProperties props = (ConnectionProperties)connectionsByName.get(key);
            // An empty default stands in for a missing connector type, so a connection without a
            // type only matches an empty group name.
            String group = props.getConnectorType("");
            if(group.equals(grp))
                tmplist.addElement(props);
        }
        // Sort list before its passed
        Collections.sort(tmplist, new ConnectionGroupComparator(this));
        // Allocate array of connection instances
        ConnectionProperties[] props =
            new ConnectionProperties[tmplist.size()];
        // Copy from the temporary list
        for(int i=0; i<props.length; i++)
            props[i] = (ConnectionProperties)tmplist.elementAt(i);
        // Release temporary list
        tmplist.removeAllElements();
        // Return the list of properties
        return props;
    }

    /**
     * Generate a connection name that is not yet used by any connection in the
     * connection list.
     * @return unique connection identifier
     */
    public synchronized String generateUniqueConnectionName() {
        // The current keys are copied into a private table before the random names are tried. A
        // new name is drawn until it differs from every existing identifier.
        Hashtable index = new Hashtable();
        Enumeration keys = connectionsByName.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            index.put(key, key);
        }
        String name = UUID.randomUUID().toString();
        while(index.containsKey(name))
            name = UUID.randomUUID().toString();
        return name;
    }
    
    /**
     * Replace the current list of connection properties instances by a new list.
     * @param props vector of connection properties
     */
    @SuppressWarnings("unchecked")
    public void setConnections(Vector props) {
        // Removals are collected first and applied after the scan, because the table's key
        // enumeration is still being walked while deciding what to drop.
        Vector removekeys = new Vector(0);
        // List all connections in the connection list that are not in the new
        // properties set.
        Enumeration keys = connectionsByName.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // Check whether the key of this connection is part of the new list
            boolean found = false;
            Enumeration propiter = props.elements();
            while(propiter.hasMoreElements()) {
                ConnectionProperties p = (ConnectionProperties)propiter.nextElement(); 
                // The null default assumes every new properties frame has a connection identifier;
                // a frame without one fails here with a NullPointerException.
                if(p.getConnectionId((String)null).equals(key)) {
                    found = true;
                    break;
                }
            }
            // This key is not part of the properties list, therefore we remove
            // this connection from the hashtable
            if(!found)
                removekeys.addElement(key);
        }
        // Now remove all keys of connections that are not used anymore
        keys = removekeys.elements();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            connectionsByName.remove(key);
        }
        removekeys.removeAllElements();
        
        // Now add all connections from the properties list
        Enumeration propiter = props.elements();
        while(propiter.hasMoreElements()) {
            ConnectionProperties p = (ConnectionProperties)propiter.nextElement();
            String id = p.getConnectionId((String)null);
            // If there is no properties frame for this identifier so far, simply
            // add a new element. Otherwise, we merge the values into the already
            // existing properties frame
            if(!connectionsByName.containsKey(id))
                connectionsByName.put(id, p);
            else {
                // The existing frame is kept and only its connector message is reset and refilled.
                // Connectors and other holders of the old frame then see the new values.
                DataMessage props_s = ((ConnectionProperties)connectionsByName.get(id)).getConnector();
                DataMessage props_p = p.getConnector();
                // Remove all existing properties
                props_s.reset();
                // Merge the new properties into the existing properties frame
                ArgumentParser.merge(props_p, props_s);
            }
        }
    }
    
    // *** Database table handling ************************************************
    /**
     * Add a database connector definition to the list of defined database
     * tables. An existing definition with the same name is replaced.
     * @param table database connector definition
     */
    public void addTable(DatabaseConnectorDef table) {
        // The key is the definition's type field, so hasTable, getTable and removeTable look a
        // definition up by that value.
        tablesByName.put(table.type, table);
    }
    
    /**
     * Returns true if a database connector definition is known for the specified
     * table name.
     * @param name table name
     */
    public boolean hasTable(String name) {
        return tablesByName.containsKey(name);
    }
    
    /**
     * Remove a database connector definition from the list of defined database
     * tables.
     * @param name table name
     */
    public void removeTable(String name) {
        tablesByName.remove(name);
    }

    /**
     * Remove the first table which references a specific database definition instance.
     * @param con database definition
     */
    public void removeTableInstance(DatabaseConnectorDef con) {
        // Compares by reference and removes only the first matching key.
        Enumeration keys = tablesByName.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            DatabaseConnectorDef def = (DatabaseConnectorDef)tablesByName.get(key);
            if(def == con) {
                tablesByName.remove(key);
                return;
            }
        }
    }

    /**
     * Reset and remove all table definitions.
     */
    public void clearTables() {
        tablesByName.clear();
    }
    
    /**
     * List all database table names.
     * @return array of zero or more database connector definitions stored in
     *         the client application.
     */
    public DatabaseConnectorDef[] getTables() {
        // The names are sorted, not the definitions, so the result is in the natural string order
        // of the table names.
        Vector tmplist = new Vector(0);
        Enumeration keys = tablesByName.keys();
        while(keys.hasMoreElements())
            tmplist.addElement((String)keys.nextElement());
        // Sort list before its passed
        Collections.sort(tmplist);
        // Allocate array of connection instances
        DatabaseConnectorDef[] tables =
            new DatabaseConnectorDef[tmplist.size()];
        // Copy from the temporary list
        for(int i=0; i<tables.length; i++)
            tables[i] = (DatabaseConnectorDef)tablesByName.get(tmplist.elementAt(i));
        // Release temporary list
        tmplist.removeAllElements();
        // Return the list of properties
        return tables;
    }

    /**
     * List of all available/active database table definitions.
     * @return array of zero or more active database definition instances.
     */
    public DatabaseConnectorDef[] getActiveTables() {
        // Definitions whose isAvailable returns false are skipped. The survivors are returned
        // sorted by name.
        Vector tmplist = new Vector(0);
        Enumeration keys = tablesByName.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            // Only add active tables to the list
            DatabaseConnectorDef def = (DatabaseConnectorDef)tablesByName.get(key);
            if(!def.isAvailable())
                continue;
            tmplist.addElement((String)key);
        }
        // Sort list before its passed
        Collections.sort(tmplist);
        // Allocate array of connection instances
        DatabaseConnectorDef[] tables =
            new DatabaseConnectorDef[tmplist.size()];
        // Copy from the temporary list
        for(int i=0; i<tables.length; i++)
            tables[i] = (DatabaseConnectorDef)tablesByName.get(tmplist.elementAt(i));
        // Release temporary list
        tmplist.removeAllElements();
        // Return the list of properties
        return tables;
    }
    
    /**
     * Return true if the given table is active.
     * @param name table name
     */
    public boolean isTableActive(String name) {
        // An unknown name counts as inactive rather than raising an error.
        DatabaseConnectorDef con = (DatabaseConnectorDef)tablesByName.get(name);
        return con != null && con.isAvailable();
    }

    /**
     * Get the definition of the database table with the specified name.
     * @param type table name
     */
    public DatabaseConnectorDef getTable(String type) {
        return (DatabaseConnectorDef)tablesByName.get(type);
    }
    
    // *** Connector handling ******************************************************
    /**
     * Open a database connector. The connection name is required to reference
     * the applications specific connection properties.
     * <br/><br/>
     * Note that database connectors have to be closed by the related application.
     * @param props connection properties
     * @param transactions if true, the connection does not have to be stored
     *                     at the local connection manager
     * @exception IllegalArgumentException requested connection was not
     *            stored at the local connection manager and transactions is false
     */
    public synchronized AbstractDatabaseConnector openConnector(ConnectionProperties props, boolean transactions) {
        // When transactions is true, a connection that is not registered may still be opened. Its
        // connectors are then filed under an identifier that has no properties frame.
        String id = props.getConnectionId((String)null);
        // Check connection name
        if(!transactions && !connectionsByName.containsKey(id)) {
            // The known connections are printed to standard output before the exception to help
            // diagnose an unknown identifier.
            printConnections();
            throw new IllegalArgumentException("Database connection "+id+" is unknown");
        }
        // Create the connector for this connection name
        AbstractDatabaseConnector con =
            ConnectorFactory.createConnector(props, this);
        // Add the connector to the local connector list
        int nextid = nextId();
        // Identifiers come from nextId and start at 1, so -1 from indexOfConnector can never clash
        // with a real identifier.
        connectorsById.put(nextid, con);
        // There might be multiple connectors associated to a connection name
        Vector ids = (Vector)connectorsByName.get(id);
        // The first connector opened for a name creates that name's list; later connectors are
        // appended to it.
        if(ids == null) {
            ids = new Vector(0);
            connectorsByName.put(id, ids);
        }
        // Add connector to the list
        ids.addElement(con);
        // Return the connector
        return con;
    }

    /**
     * Close a database connector. The connector identifier is required. When its
     * closed the reference will be removed from local connector list.
     * @param con database connector
     */
    public synchronized void closeConnector(AbstractDatabaseConnector con) {
        // A null connector is rejected up front, before any lookup is done.
        if(con == null)
            throw new NullPointerException();
        // Get the connector identifier
        int id = indexOfConnector(con);
        // Remove the entry from the local connector list
        connectorsById.remove(id);
        // Search connectors by name for reference to the connector. Remove it if
        // found.
        Enumeration keys = connectorsByName.keys();
        // Only the first list that holds the connector is changed. Once a list becomes empty its
        // name key is dropped, so connectorsByName never keeps empty lists.
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            Vector connectors = (Vector)connectorsByName.get(key);
            Enumeration iter = connectors.elements();
            while(iter.hasMoreElements()) {
                AbstractDatabaseConnector next = (AbstractDatabaseConnector)iter.nextElement(); 
                if(next == con) {
                    // The return that follows right after the removal keeps the enumeration of the
                    // list it was just modified from being used again.
                    connectors.remove(next);
                    // Remove the connection name as hash key if the list of 
                    // connectors is empty
                    if(connectors.isEmpty())
                        connectorsByName.remove(key);
                    return;
                }
            }
        }
    }

    /**
     * Get the connection name for a given database connector. Returns null if
     * the connector was not found at the connector list.
     * @param con database connector
     * @return connection name
     */
    public String getConnectionName(AbstractDatabaseConnector con) {
        if(con == null)
            throw new NullPointerException();
        // Search connectors by name for reference to the connector
        Enumeration keys = connectorsByName.keys();
        while(keys.hasMoreElements()) {
            String name = (String)keys.nextElement();
            Vector connectors = (Vector)connectorsByName.get(name);
            Enumeration iter = connectors.elements();
            while(iter.hasMoreElements()) {
                AbstractDatabaseConnector next = (AbstractDatabaseConnector)iter.nextElement(); 
                if(next == con) {
                    // A connector opened with transactions for an unregistered identifier has no
                    // properties frame, so null is returned here.
                    ConnectionProperties conprop = (ConnectionProperties)connectionsByName.get(name);
                    if(conprop != null)
                        return conprop.getConnectionName((String)null);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Helper method to get the connection properties for a connection associated
     * with a given database connector.
     * @param con database connector
     */
    public ConnectionProperties getConnectionOf(AbstractDatabaseConnector con) {
        if(con == null)
            throw new NullPointerException();
        // Search through the list of connectors by name
        Enumeration keys = connectorsByName.keys();
        while(keys.hasMoreElements()) {
            String name = (String)keys.nextElement();
            Vector connectors = (Vector)connectorsByName.get(name);
            Enumeration iter = connectors.elements();
            while(iter.hasMoreElements()) {
                AbstractDatabaseConnector next = (AbstractDatabaseConnector)iter.nextElement(); 
                if(next == con) {
                    ConnectionProperties conprop = (ConnectionProperties)connectionsByName.get(name);
                    if(conprop != null)
                        return conprop;
                    return null;
                }
            }
        }
        return null;
    }
    
    /**
     * Return true if the connection of the given connector may be edited, i.e. it is
     * not marked read-only. A connector without a stored connection may be edited.
     * @param con database connector
     */
    public boolean canEdit(AbstractDatabaseConnector con) {
        ConnectionProperties props = getConnectionOf(con);
        return props == null || !props.isReadOnly(false);
    }

    // *** Data Storage types ******************************************************
    /**
     * Add a data source definition to the local list of supported storage types.
     * @param type storage type definition
     */
    public void addDataSource(DataSource type) {
        dataSourcesByName.put(type.getName(), type);
    }
    
    /**
     * Returns true if there is a data source with the given name.
     * @param type_name data source name
     * @return data source exists?
     */
    public boolean hasDataSource(String type_name) {
        return dataSourcesByName.containsKey(type_name);
    }
    
    /**
     * Remove a storage type definition instance from the local list of available
     * types.
     * @param type_name storage type name
     */
    public void removeDataSource(String type_name) {
        dataSourcesByName.remove(type_name);
    }
    
    /**
     * Get the data storage instance for a given name.
     * @param type_name data source name
     * @return data storage instance or null
     */
    public DataSource getDataSource(String type_name) {
        return (DataSource)dataSourcesByName.get(type_name);
    }
    
    /**
     * Get list of available data sources.
     * @return array of zero or more data sources
     */
    public DataSource[] getDataSources() {
        // The entries are not sorted, so their order follows the hash table's enumeration.
        DataSource[] result = new DataSource[0];
        Enumeration keys = dataSourcesByName.keys();
        while(keys.hasMoreElements()) {
            String key = (String)keys.nextElement();
            Object source = dataSourcesByName.get(key);
            result = (DataSource[])ArrayUtils.append(result, source);
        }
        return result;
    }

    /**
     * Get the identifier of a database connector.
     * @param con database connector
     * @return connector identifier or -1 if not found
     */
    public int indexOfConnector(AbstractDatabaseConnector con) {
        Enumeration keys = connectorsById.keys();
        while(keys.hasMoreElements()) {
            // Keys are boxed Integer values from nextId, so the unboxing cast holds for every
            // entry.
            int id = (Integer)keys.nextElement();
            if((AbstractDatabaseConnector)connectorsById.get(id) == con)
                return id;
        }
        return -1;
    }

    /**
     * Get the database connector with the given identifier.
     * @param id connector identifier
     * @return database connector or null
     */
    public AbstractDatabaseConnector getConnector(int id) {
        return (AbstractDatabaseConnector)connectorsById.get(id);
    }

    /**
     * Get all open database connectors, sorted by their identifier.
     * @return array of zero or more database connectors
     */
    public AbstractDatabaseConnector[] getConnectors() {
        // The connectors are sorted by their identifier. Each comparison looks the identifier up
        // again through indexOfConnector, which is a linear scan of the table.
        Vector tmplist = new Vector(0);
        Enumeration keys = connectorsById.keys();
        while(keys.hasMoreElements()) {
            int id = (Integer)keys.nextElement();
            tmplist.addElement((AbstractDatabaseConnector)connectorsById.get(id));
        }
        // Sort list before its passed
        Collections.sort(tmplist, new ConnectionIndexComparator(this));
        // Allocate array of connector instances
        AbstractDatabaseConnector[] cons =
            new AbstractDatabaseConnector[tmplist.size()];
        // Copy from the temporary list
        for(int i=0; i<cons.length; i++)
            cons[i] = (AbstractDatabaseConnector)tmplist.elementAt(i);
        // Release temporary list
        tmplist.removeAllElements();
        return cons;
    }

    /**
     * Get all database connectors opened for a given connection name.
     * @param name connection name
     * @return array of zero or more database connectors
     */
    public AbstractDatabaseConnector[] getConnectorsByName(String name) {
        // Returns an empty array, never null, when no connector is open for the name.
        AbstractDatabaseConnector[] result = new AbstractDatabaseConnector[0];
        Vector connectors = (Vector)connectorsByName.get(name);
        if(connectors != null) {
            for(Object o: connectors) {
                AbstractDatabaseConnector con = (AbstractDatabaseConnector)o;
                result = (AbstractDatabaseConnector[])ArrayUtils.append(result, con);
            }
        }
        return result;
    }

    /**
     * Get the first idle database connector opened for a given connection name.
     * @param name connection name
     * @return database connector or null
     */
    public AbstractDatabaseConnector findIdleConnector(String name) {
        Vector connectors = (Vector)connectorsByName.get(name);
        if(connectors != null) {
            for(Object o: connectors) {
                AbstractDatabaseConnector con = (AbstractDatabaseConnector)o;
                if(con.isIdle())
                    return con;
            }
        }
        return null;
    }

    /**
     * Filter a list of database connectors by their exact class.
     * @param cons database connectors
     * @param cls connector class
     * @return array of zero or more database connectors of the given class
     */
    static public AbstractDatabaseConnector[] filterByClass(AbstractDatabaseConnector[] cons, Class cls) {
        AbstractDatabaseConnector[] result = new AbstractDatabaseConnector[0];
        for(AbstractDatabaseConnector con: cons) {
            // Compares class names, so instances of subclasses of cls are excluded.
            if(con.getClass().getName().equals(cls.getName()))
                result = (AbstractDatabaseConnector[])ArrayUtils.append(result, con);
        }
        return result;
    }
    
    // *** Properties handling *******************************************************
    /**
     * Add a list of extra parameters.
     * @param name parameter name
     * @param value parameter value
     * @param authorities list of authorities this parameter is appended to
     */
    public void addParameters(String name, String value, String authorities) {
        if(name == null)
            throw new NullPointerException();
        // Each entry is stored as a three-element array in the order name, value, authorities.
        // Value and authorities may be null.
        extraParameters.addElement(new String[]{name, value, authorities});
    }

    /**
     * Get list of extra parameters. List returned as Vector with String arrays
     * composed of [name, value, authorities].
     * @return vector of string arrays with [name, value, authorities]
     */
    public Vector getExtraParameters() {
        // This is the live list, so changes made by callers show up in the manager.
        return extraParameters;
    }
    
    /**
     * Add name that is reserved in the underlying database and thusly not to
     * be used as connection name.
     * @param name reserved name
     */
    public void addReservedName(String name) {
        if(name == null)
            throw new NullPointerException();
        // Duplicates are not checked, so the same name can appear more than once.
        reservedNames =
            (String[])ArrayUtils.append(reservedNames, name);
    }

    /**
     * Print all connections to STDOUT.
     */
    public void printConnections() {
        ConnectionProperties[] props = getConnections();
        for(int i=0; i<props.length; i++)
            System.out.println
                ("Connection id="+props[i].getConnectionId((String)null)+", name="+props[i].getConnectionName((String)null));
    }

    /**
     * Get list of reserved names.
     * @return array of zero or more reserved connection names
     */
    public String[] getReservedNames() {
        return reservedNames;
    }
    
    /**
     * Get next unique identifier to be used as index for a connector.
     * @return new identifier
     */
    synchronized protected int nextId() {
        // Pre-increment: the first identifier handed out is 1. The counter is never reset, not
        // even by finalize.
        idCounter++;
        return idCounter;
    }

    /**
     * Return true if the data source associated with the given connector is
     * known to the connection manager.
     * @param con database connector must not be null.
     */
    public boolean hasConnectorType(AbstractDatabaseConnector con) {
        // The data source is looked up by the connector's fully qualified class name, so the
        // source has to be registered under that name.
        return hasDataSource(con.getClass().getName());
    }

    /**
     * Merge list of database properties with the current list of properties.
     */
    public void addProperties(ColumnDataMap props) {
        Enumeration names = props.keys();
        while(names.hasMoreElements()) {
            String name = (String)names.nextElement();
            // Keys that already exist are overwritten by the new values.
            properties.put(name, props.get(name));
        }
    }

    /**
     * Get list of constant properties.
     */
    public ColumnDataMap getProperties() {
        return properties;
    }

    /**
     * Add a database connector as target for incoming dataset requests.
     * If an AbstractDatabaseConnector is already added nothing occurs.
     * @param con database connector
     */
    public void addQueue(AbstractDatabaseConnector con) {
        // The dataset queue and the object list are created together, so a connector with one
        // always has the other. A repeat call is a no-op and keeps any queued datasets.
        if(datasetQueues.containsKey(con))
            return;
        datasetQueues.put(con,
                new LinkedBlockingDeque<DataSet>());
        connectorQueueLists.put(con,
                new Vector(0));
    }

    /**
     * Add an object to the objects registered for a queue. Opens the logger
     * task dialog for the queue if not yet open.
     *
     * @param anyObject object to register
     *
     * @param con database connector
     */
    public void addToQueue(Object anyObject, AbstractDatabaseConnector con) {
        // The object list serves as the check that addQueue was called, so the queue must exist
        // before anything is registered.
        Vector list = (Vector)connectorQueueLists.get(con);
        if(list == null)
            throw new IllegalArgumentException("Connector queue has to be added first");
        // The logger dialog is opened lazily on the first registration and reopened after
        // removeFromQueue has dropped it.
        if(!loggerTaskDialogs.containsKey(con))
            openLoggerDialog(con);
        if(!list.contains(anyObject))
            list.addElement(anyObject);
    }

    /**
     * Remove an object from the objects registered for a queue.
     *
     * @param anyObject registered object
     *
     * @param con database connector
     */
    public void removeFromQueue(Object anyObject, AbstractDatabaseConnector con) {
        Vector list = (Vector)connectorQueueLists.get(con);
        if(list == null)
            throw new IllegalArgumentException("Connector queue has to be added first");
        // The terminator is sent only when the object was in the list and the list is empty after
        // the call.
        boolean removed = list.removeElement(anyObject);
        if(list.isEmpty() && removed ){
            // terminate the queue for the database logger
            appendDataSet(con, queueTerminator);
            loggerTaskDialogs.remove(con);
        }
    }

    /**
     * Check whether a given database connector is registered as dataset handler
     * @param con database connector
     * @return true or false
     */
    public boolean hasQueue(AbstractDatabaseConnector con) {
        return datasetQueues.containsKey(con);
    }
    
    /**
     * Add a dataset to the list of datasets assigned to the associated database
     * connector.
     * @param con assigned database connector
     * @param dataset dataset instance
     * @return false is queue is full
     */
    synchronized public boolean appendDataSet(AbstractDatabaseConnector con, DataSet dataset) {
        // The deque is created without a capacity limit, so the offer call that follows cannot
        // fail for lack of space.
        LinkedBlockingDeque queue = (LinkedBlockingDeque)datasetQueues.get(con);
        if(queue == null)
            throw new IllegalArgumentException("Connector queue has to be added first");
        // Check whether a default INSERT query was set
        if(dataset.getInsertQuery() == null)
            throw new IllegalArgumentException("INSERT query must be set for dataset");
        // Check whether a target table name was set
        if(dataset.getTargetTable() == null)
            throw new IllegalArgumentException("Target table must be set for dataset");
        // Add the dataset to the FIFO queue
        return queue.offerLast(dataset);
    }

    /**
     * Add a dataset to the list of datasets assigned to the associated database
     * connector as first entry, prepend at dataset queue.
     * @param con assigned database connector
     * @param dataset dataset instance
     * @return false is queue is full
     */
    synchronized public boolean prependDataSet(AbstractDatabaseConnector con, DataSet dataset) {
        // The dataset is put at the head, so it is taken before datasets that were already
        // waiting.
        LinkedBlockingDeque queue = (LinkedBlockingDeque)datasetQueues.get(con);
        if(queue == null)
            throw new IllegalArgumentException("Connector queue has to be added first");
        // Check whether a default INSERT query was set
        if(dataset.getInsertQuery() == null)
            throw new IllegalArgumentException("INSERT query must be set for dataset");
        // Check whether a target table name was set
        if(dataset.getTargetTable() == null)
            throw new IllegalArgumentException("Target table must be set for dataset");
        // Add the dataset at the head of the queue
        return queue.offerFirst(dataset);
    }

    /**
     * Take the next dataset from the queue related to the given connector. Wait
     * if there is no dataset available.
     * @param con database connector
     * @return next dataset in the FIFO queue related to this connector
     */
    public DataSet takeDataSet(AbstractDatabaseConnector con) throws InterruptedException {
        // This call is not synchronized, so waiting in take does not hold the manager lock that
        // appendDataSet needs. Otherwise the queue could never be filled.
        LinkedBlockingDeque queue = (LinkedBlockingDeque)datasetQueues.get(con);
        if(queue == null)
            throw new IllegalArgumentException("Connector queue has to be added first");
        // Take next dataset
        return (DataSet)queue.take();
    }
    
    /**
     * Return the number of datasets that wait in the queue of the given connector.
     * @param con database connector
     * @return queue length
     */
    public int getQueueSize(AbstractDatabaseConnector con) {
        LinkedBlockingDeque queue = (LinkedBlockingDeque)datasetQueues.get(con);
        if(queue == null)
            throw new IllegalArgumentException("Connector queue has to be added first");
        // Return the queue length
        return queue.size();
    }

    /**
     * Total number of dataset instances in the pipeline.
     * @return sum of all queue lengths
     */
    public int getTotalQueueSize() {
        // The sum is taken without locking, so with concurrent producers it is only a snapshot.
        int totalsize = 0;
        Enumeration iter = datasetQueues.keys();
        while(iter.hasMoreElements()) {
            AbstractDatabaseConnector con =
                (AbstractDatabaseConnector)iter.nextElement();
            totalsize += ((LinkedBlockingDeque)datasetQueues.get(con)).size();
        }
        return totalsize;
    }

    /**
     * Returns the number of queues, ie. the number of registered database connectors
     * @return number of queues
     */
    public int getQueueCount() {
        return datasetQueues.size();
    }

    /**
     * Create and open a logger task dialog for a given queue.
     */
    private void openLoggerDialog(AbstractDatabaseConnector con) {
        // Get the ID of the help page
        String helpId = Messages.getString("COMMONS_HELP_ID_TASK_DIALOG_DATABASE_LOGGER");
        // Create the task dialog
        ImportResult result = LoggerTaskDialog.create(
                con,
                failsafeDirectory, // failsafe storage
                0,                 // priority
                null,
                helpId,            // help id
                false,
                null,
                null
        );
        // Get the window instance to access the dockable part
        LoggerTaskDialog taskDialog =
            (LoggerTaskDialog)result.getTask();
        // Remember the task dialog for this connector
        loggerTaskDialogs.put(con, taskDialog);
        // Create a dockable window if a docking manager is available
        AppWindowContext docking =
            (AppWindowContext)Messages.getContext().getServices().getService
                ("DockingManager", null);
        // If a docking manager is available the dialog is handed to the window, and no thread is
        // started here. Otherwise the task runs in a new thread with the result's name and
        // priority.
        if(docking != null) {
            docking.addWindow(
                    result,
                    result.getDockingKey(),
                    "Commons_DatabaseLoggerTaskDialog",
                    null);
        }
        else {
            // Create the thread and start the task
            Thread task = new Thread(taskDialog, result.getThreadName());
            task.setPriority(result.getPriority());
            task.start();
        }
    }

    /**
     * Returns the logger task dialog for a specific connector.
     */
    public LoggerTaskDialog getLoggerDialog(AbstractDatabaseConnector con) {
        return (LoggerTaskDialog)loggerTaskDialogs.get(con);
    }

    /**
     * Set the directory to store failsafe export files to.
     * @param dir directory. Must point to an existing directory.
     * @throws IllegalArgumentException directory not found.
     */
    public void setFailsafeDirectory(File dir) {
        // A null directory is accepted, and failsafeDirectory is then passed as null to new logger
        // dialogs.
        if(dir != null && !dir.exists())
            throw new IllegalArgumentException("Failsafe directory must exist");
        this.failsafeDirectory = dir;
    }

    /**
     * Get the directory to store failsafe export files to.
     */
    public File getFailsafeDirectory() {
        return failsafeDirectory;
    }

    /**
     * Register a SQL connection with a connector and an optional label.
     * @param con SQL connection
     * @param label optional label
     * @param c database connector
     * @throws NullPointerException SQL connection instance must not be null.
     */
    static public void registerSqlConnection(Connection con, String label, AbstractDatabaseConnector c) {
        if(con == null)
            throw new NullPointerException();
        registeredConnections.addElement(new ConnectionDef(con, label, c));
    }

    /**
     * Unregister a connection that is registered with an associated connector.
     * Returns the registration descriptor of the connection if found or null otherwise.
     * @param con SQL connection instance
     * @return registration descriptor
     */
    static public ConnectionDef unregisterSqlConnection(Connection con) {
        // Registrations are matched by the label computed for the SQL connection, not by
        // reference. Only the first matching registration is removed.
        String label = ConnectionDef.connectionLabel(con);
        // The loop returns right after removeElement, so the Vector iterator is not advanced after
        // the change.
        for(Object o: registeredConnections) {
            ConnectionDef d = (ConnectionDef)o;
            if(d.getName2().equals(label)) {
                registeredConnections.removeElement(d);
                return d;
            }
        }
        return null;
    }

    /**
     * List the connection registry as vector of connection definition descriptors.
     * @return vector of connection descriptors
     */
    static public Vector getRegisteredConnections() {
        // This is the shared static registry itself, not a copy.
        return registeredConnections;
    }

    /**
     * Get the connection descriptor for a given SQL connection.
     * @param con SQL connection
     * @return connection descriptor
     */
    static public ConnectionDef findRegisteredConnection(Connection con) {
        String label = ConnectionDef.connectionLabel(con);
        for(Object o: registeredConnections) {
            ConnectionDef d = (ConnectionDef)o;
            if(d.getName2().equals(label)) {
                return d;
            }
        }
        return null;
    }
    
    // *** Configuration handling **************************************************
    /**
     * Get the database url for the given connection object.
     * @param con connection
     * @return formatted database url
     */
    abstract public String getConnectionString(AbstractDatabaseConnector con);

    /**
     * Connects to a database using the given connection information.
     * @param con database connector
     * @param write true if write access is required
     * @param precreate true, if the database is created if it does not exist already
     * @return true if connection established, false otherwise
     */
    abstract public boolean connect(AbstractDatabaseConnector con, boolean write, Boolean readcommitted, boolean precreate);

    /**
     * Return true if the connection is established.
     */
    abstract public boolean isConnected(AbstractDatabaseConnector con);

    /**
     * Disconnects from a database using the given connection information.
     */
    abstract public boolean disconnect(AbstractDatabaseConnector con);

    /**
     * Get the SQL connection associated with this connection.
     */
    abstract public Connection createSqlConnection(AbstractDatabaseConnector con, String table);

    /**
     * Get the SQL connection associated with this connection.
     */
    public Connection getSqlConnection(AbstractDatabaseConnector con) {
        // The connector's URL is passed as the table argument of createSqlConnection.
        return createSqlConnection(con, con.getUrl());
    }

    /**
     * Returns true if a table with the given name is defined in the database.
     * @param table table
     * @param table_name table name
     * @return table exists?
     */
    abstract public boolean existsInDatabase(String table, String table_name);

    /**
     * Create the default state variables that maintain the state of a database
     * without a previously initialized version.
     * @param con database connector
     * @param sqlcon SQL connection to database
     * @return new state instance
     */
    abstract public ConnectorState createConnectorState(
            AbstractDatabaseConnector con,
            Connection sqlcon);

    /**
     * Initialize the state table for the database definitions. Returns true if
     * the information was stored.
     */
    abstract public boolean initialize(AbstractDatabaseConnector con, ConnectorState state);
    
    /**
     * Test database connection information. Returns true, if the specified
     * connection is available.
     * @param table table name
     * @return connection available
     */
    abstract public boolean testConnection(String table);
    /**
     * Drop the SQL definition table/collection from the database.
     * Returns true if the data definitions were removed.
     * @param type table name
     */
    abstract public boolean dropTable(String type);
    
    /**
     * Create the SQL definition table. Returns true if the data definitions
     * were stored.
     * @param type table name
     */
    abstract public boolean createTable(String type);
    
    /**
     * Return true if a specific table type is supported.
     * @param type table name
     */
    abstract public boolean supportsTable(String type);
    
    /**
     * Return true if a specific identifier is valid for storage in this particual
     * database.
     * @param name identifier
     */
    abstract public boolean isValidName(String name);
    
    /**
     * Return true if a given name is reserved for internal purpose (table names,
     * system identifiers, etc.)
     * @param name identifier
     */
    abstract public boolean isReservedName(String name);
    
    /**
     * Update a single data record in a database table.
     * @param table table name
     * @param key row identifier
     * @param value record key
     */
    abstract public boolean updateRecord(String table, String key, String value);

    /**
     * Configure a connection.
     * @param props connector properties
     * @param inserter true if connection is to be used for inserts
     * @param updater true if update statements will be executed
     * @param monitored true if the connection is monitored
     * @param async asynchronous task thread
     */
    abstract public void configure(
            ConnectionProperties props,
            boolean inserter,
            boolean updater,
            boolean monitored,
            boolean async);

    /**
     * Refresh a connection.
     * @param con connection properties
     */
    abstract public void refreshConnection(ConnectionProperties con);

}
