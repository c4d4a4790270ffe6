package com.lf.commons.database;

import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.ObjectPool;
import com.lf.commons.util.PoolRegistry;
import com.lf.commons.util.PooledObject;
import com.lf.commons.util.strategy.PermanentStrategy;
import com.lf.commons.util.strategy.TimeoutStrategy;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

/**
 * object pool for jdbc connections.
 * <br><br>
 * Connections are kept in separate pools, one per connection url (the key). A connection that is
 * not in use is re-used on the next request for the same key.<br>
 * <br>
 * Connections that are not in use can be released:
 * <ul>
 * <li>by key: all idle connections of the pool for that key are closed and removed.</li>
 * <li>forced: all idle connections that do not have a permanent strategy are closed and removed.</li>
 * <li>by strategy: idle connections whose strategy indicates a release are closed and removed.</li>
 * </ul>
 */
public class ConnectionPool extends ObjectPool {

	/** database connector that created the connections that are stored in the pool (may be null) */
	private AbstractDatabaseConnector provider = null;

	/** connection manager that creates the connections that are stored in the pool (may be null) */
	private DatabaseConnectionManager factory = null;

	/** hashtable of vectors that contain database connections */
	private Hashtable pools;

	/** vector of database connections that are currently in use */
	private Vector inUse;

	/** vector of registration entries for the pooled connections */
	private Vector registered;

	/**
	 * constructor - creates the object pool
	 */
	public ConnectionPool() {
		// The pool registers itself before its collections exist. Anything the registry calls back
		// during registration would still see null fields.
		super();
		PoolRegistry.register(this);
		pools = new Hashtable(0);
		inUse = new Vector(0);
		registered = new Vector(0);
	}

	/**
	 * constructor - creates the object pool for the given database connector
	 */
	public ConnectionPool(AbstractDatabaseConnector provider) {
		this();
		this.provider = provider;
		// A non-null provider is required here; the provider is dereferenced without a check.
		this.factory = provider.getConnectionManager();
	}

	/**
	 * finalize the object pool (manually)
	 */
	@Override
	protected void finalize() throws Throwable {
		// Apart from normal garbage collection, closeAll also calls this, which is why it empties
		// the collections instead of relying on the object being discarded.
		super.finalize();
		// checking principle:
		// 1) connection is in the pool -> take every! connection and close it
		// 2) connection is in use -> reset the pool registration of its definition
		// 3) remove connection from hash maps
		// ------1------
		Enumeration enumeration = pools.keys();
		while (enumeration.hasMoreElements()) {
			Vector pool = (Vector)pools.get(enumeration.nextElement());
			for (int i = 0, n = pool.size(); i < n; i++) {
				Connection elem = (Connection)pool.elementAt(i);
				// Every pooled connection is closed, including those currently in use, because the
				// whole pool is being torn down.
				ConnectorFactory.close(elem);
			}
			pool.removeAllElements();
		}
		pools.clear();
		// ------2------
		Iterator iter = inUse.iterator();
		while (iter.hasNext()) {
			Connection elem = (Connection)iter.next();
			ConnectionDef def = DatabaseConnectionManager.findRegisteredConnection(elem);
			// In-use connections get a null registration, which marks them as no longer pooled,
			// since their pool entries were already closed and cleared above.
			if (def != null) def.setPoolRegistered(null);
		}
		inUse.removeAllElements();
		registered.removeAllElements();
	}

	/**
	 * close all connections
	 */
	public synchronized void closeAll() {
		// Throwables from finalize are swallowed, so closeAll never reports a failure to its
		// caller.
		try { finalize(); }
		catch(Throwable t) { }
	}

	/**
	 * returns a re-usable connection that connects to the specified connection url
	 */
	@Override
	public synchronized Object request(Object key) {
		// Keys that are not strings are converted with String.valueOf, so a null key becomes the
		// pool key "null".
		return getConnection(key instanceof String ? (String)key : String.valueOf(key));
	}

	/**
	 * returns a re-usable connection that connects to the specified connection url
	 */
	public synchronized Connection getConnection(String key) {
		Vector pool = (Vector)pools.get(key);
		if (pool == null) {
			// no pool available, create new
			pool = new Vector(0);
			// Each distinct url gets its own pool on first use. An empty pool then makes acquire
			// create a connection.
			pools.put(key, pool);
		}
		return acquire(pool, key);
	}

	/**
	 * acquires a connection in exclusive use
	 */
	private Connection acquire(Vector pool, String key) {
		Connection con = null;
		String conClass = Connection.class.getName();
		Date newUsed = new Date();
		// find a jdbc connection in the pool that isn't in use at the moment, otherwise create one
		synchronized(pool) {
			for (int i = 0, n = pool.size(); i < n; i++) {
				con = (Connection)pool.elementAt(i);
				// Idle means present in the pool but absent from inUse. The first idle connection
				// found is handed out, in pool order.
				if (!inUse.contains(con)) {
					// connection is not in use, so we can use it now
					inUse.addElement(con);
					// update registration entry
					ConnectionDef entry = DatabaseConnectionManager.findRegisteredConnection(con);
					if (entry != null) entry.setPoolRegistered(true);
					// Every pooled connection is expected to have a registration entry, because
					// creation adds both. A connection with no entry would cause a
					// NullPointerException here.
					PooledObject oref = findRegistered(con);
					oref.lastRequest = newUsed;
					Messages.log(Level.CONFIG, "Re-used connection from pool " + key);
					return con;
				}
			}
			// not available in pool - create new connection
			try {
				// create connection
				if (provider != null && factory != null) con = factory.createSqlConnection(provider, key);
				else con = DriverManager.getConnection(key);
				// register connection in pool + connectors
				pool.addElement(con);
				// The new connection is added to the pool and marked in use before registration,
				// so it is not handed to another caller.
				inUse.addElement(con);
				// update registration entry
				ConnectionDef entry = DatabaseConnectionManager.findRegisteredConnection(con);
				if (entry != null) entry.setPoolRegistered(true);
				Object owner = null;
				// Each new connection gets a TimeoutStrategy(10) and no owner. releaseByStrategy
				// uses that strategy later to decide when an idle connection is closed.
				PooledObject oRef = new PooledObject(con, owner, conClass, new TimeoutStrategy(10), newUsed, 0, 0);
				registered.addElement(oRef);
				Messages.log(Level.CONFIG, "Created new connection from pool " + key);
				return con;
			}
			catch(Exception e) {
				// When creation fails the error is printed and null is returned. Callers must
				// handle a null connection.
				e.printStackTrace();
				return null;
			}
		}
	}

	/**
	 * returns if the specified connection is added to a pool
	 */
	public boolean isPooled(Connection con) {
		// Matching uses identity (==), not equals. The method is not synchronized, so it reads the
		// pools without the pool lock.
		Enumeration enumeration = pools.keys();
		while (enumeration.hasMoreElements()) {
			Vector pool = (Vector)pools.get(enumeration.nextElement());
			for (int i = 0, n = pool.size(); i < n; i++) {
				Connection p = (Connection)pool.elementAt(i);
				if (p == con) return true;
			}
		}
		return false;
	}

	/**
	 * releases the specified connection from exclusive use
	 */
	public synchronized boolean releaseConnection(Connection toRelease, String url) {
		try {
			// Releasing only returns the connection to idle; it stays open and pooled for reuse.
			// The url is used only in the log message.
			inUse.removeElement(toRelease);
			ConnectionDef def = DatabaseConnectionManager.findRegisteredConnection(toRelease);
			if (def != null) def.setPoolRegistered(false);
			Messages.log(Level.CONFIG, "Released connection from pool " + url);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * returns if the specified connection is in use
	 */
	public boolean isInUse(Connection toRelease) {
		return inUse.contains(toRelease);
	}

	/**
	 * returns if a connection to the given jdbc url can be released
	 */
	@Override
	public synchronized boolean canRelease(Object key) {
		return true;
	}

	/**
	 * closes and removes all idle connections of the pool for the given key
	 */
	@Override
	public synchronized void release(Object key) {
		String url = key instanceof String ? (String)key : String.valueOf(key);
		Vector pool = (Vector)pools.get(url);
		if (pool != null) {
			Vector freeObjects = new Vector(0);
			Iterator i = pool.iterator();
			while (i.hasNext()) {
				// if connection is in use, cannot release it!
				Connection con = (Connection)i.next();
				// Connections in use are never closed here. Only idle ones with a registration
				// entry are collected.
				if (inUse.contains(con)) continue;
				// look for connection in "registered" vector
				PooledObject entry = findRegistered(con);
				if (entry != null) freeObjects.addElement(entry);
			}
			// second step removes the entries from the vectors
			i = freeObjects.iterator();
			while (i.hasNext()) cleanupEntry((PooledObject)i.next());
			freeObjects.removeAllElements();
		}
	}

	/**
	 * closes and removes all idle connections, except those with a permanent strategy
	 */
	@Override
	public synchronized void releaseForced() {
		Vector freeObjects = new Vector(0);
		Iterator i = registered.iterator();
		while (i.hasNext()) {
			PooledObject entry = (PooledObject)i.next();
			Connection con = (Connection)entry.object;
			// if connection is in use, cannot release it!
			if (con != null && !inUse.contains(con)) {
				// Entries with no strategy are also kept, as are permanent ones; only
				// non-permanent strategies are released.
				if (entry.strategy != null && !(entry.strategy instanceof PermanentStrategy)) freeObjects.addElement(entry);
			}
		}
		// second step removes the entries from the vectors
		i = freeObjects.iterator();
		while (i.hasNext()) cleanupEntry((PooledObject)i.next());
		freeObjects.removeAllElements();
	}

	/**
	 * release the idle objects whose strategy indicates a release
	 */
	@Override
	public synchronized void releaseByStrategy() {
		// The size is re-read on each pass because cleanupEntry shrinks the registered vector
		// during the loop.
		for (int i = 0; i < registered.size(); i++) {
			PooledObject entry = (PooledObject)registered.elementAt(i);
			Connection con = (Connection)entry.object;
			// if connection is in use, cannot release it!
			if (con == null || inUse.contains(con)) continue;
			// look if the strategy of the object indicates a release
			if (entry.strategy != null && entry.strategy.shouldRelease(entry)) {
				String name1 = (entry.object != null ? entry.object.getClass().getName() : "?");
				String name2 = (entry.strategy != null ? entry.strategy.toString() : "?");
				Messages.log(Level.CONFIG, "Released object " + name1 + " (strategy " + name2 + ')');
				// entry was removed, so the next entry moved to the current index
				if (cleanupEntry(entry)) i--;
			}
		}
	}

	/**
	 * does nothing for this pool
	 */
	@Override
	public synchronized void cleanup(Object key) {
		// nothing to do here
	}

	/**
	 * closes the connection of the given entry and removes it from the pool
	 */
	private boolean cleanupEntry(PooledObject entry) {
		try {
			Connection con = (Connection)entry.object;
			// close the connection
			ConnectorFactory.close(con);
			// remove entry from pools vector
			String key = findPoolName(con);
			Messages.log(Level.CONFIG, "Cleanup for connection from pool " + key);
			// If no pool contains the connection, the key is null and pool.remove throws. The
			// catch then returns false and the entry stays registered.
			Vector pool = (Vector)pools.get(key);
			pool.remove(con);
			// remove from "in use" vector
			inUse.removeElement(con);
			// remove separate entry for connection
			registered.remove(entry);
			// update registration entry
			ConnectionDef def = DatabaseConnectionManager.findRegisteredConnection(con);
			if (def != null) def.setPoolRegistered(null);
			return true;
		}
		catch(Exception e) {
			e.printStackTrace();
			return false;
		}
	}


	/**
	 * find pool name for specified connection
	 */
	private String findPoolName(Connection con) {
		Enumeration enumeration = pools.keys();
		while (enumeration.hasMoreElements()) {
			String key = (String)enumeration.nextElement();
			Vector pool = (Vector)pools.get(key);
			for (int i = 0, n = pool.size(); i < n; i++) {
				Connection p = (Connection)pool.elementAt(i);
				if (p == con) return key;
			}
		}
		return null;
	}

	/**
	 * find registration entry for specified connection
	 */
	private PooledObject findRegistered(Connection con) {
		Iterator i = registered.iterator();
		while (i.hasNext()) {
			PooledObject entry = (PooledObject)i.next();
			// Lookup is by identity, so this is a linear scan of all registrations.
			if ((Connection)entry.object == con) return entry;
		}
		return null;
	}

	/**
	 * returns all registered objects
	 */
	@Override
	public synchronized PooledObject[] getRegisteredObjects() {
		PooledObject[] result = new PooledObject[ registered.size() ];
		// The array is presized to the count of registrations; the result is a snapshot taken
		// under the pool lock.
		result = (PooledObject[])ArrayUtils.toArray(registered, result);
		return result;
	}

}
