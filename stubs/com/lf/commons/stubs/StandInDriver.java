package com.lf.commons.stubs;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * STAND-IN, not a database: stands for an Oracle or SQL Server server, which cannot be had for the tests.
 * A plain JDBC driver for <code>jdbc:oracle:</code> and <code>jdbc:sqlserver:</code> URLs, not registered
 * anywhere and no replacement of the real drivers' classes: tests name it as a connector's driver class
 * (the connector's <code>jdbcPrefix</code>). What {@link #connect(String, Properties)} answers is set by the
 * system property <code>lf.standin.login</code>:
 * <ul>
 * <li><code>ok</code> (default): an open connection on which every statement succeeds and every query
 * is empty,
 * <li><code>refused</code>: the server's login refusal (Oracle: ORA-01017, SQL state 72000; SQL Server:
 * "Login failed", SQL state S0001),
 * <li><code>down</code>: no server (SQL state 08001).
 * </ul>
 * The URL and properties of the last connect are kept in {@link #lastUrl} and {@link #lastInfo}.
 */
public class StandInDriver implements Driver
{
	/** The URL of the last connect */
	public static volatile String lastUrl;
	/** The properties of the last connect */
	public static volatile Properties lastInfo;

	@Override
	public boolean acceptsURL(String url)
	{
		return url != null && (url.startsWith("jdbc:oracle:") || url.startsWith("jdbc:sqlserver:"));
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException
	{
		if(!acceptsURL(url)) return null;
		lastUrl = url;
		lastInfo = info;
		String mode = System.getProperty("lf.standin.login", "ok");
		if("down".equals(mode)) throw new SQLException("Connection refused: no server at " + url, "08001");
		if("refused".equals(mode)) {
			if(url.startsWith("jdbc:oracle:")) throw new SQLException("ORA-01017: invalid username/password; logon denied", "72000", 1017);
			throw new SQLException("Login failed for user.", "S0001", 18456);
		}
		Handler handler = new Handler(url);
		handler.connection = (Connection)proxy(Connection.class, handler);
		return handler.connection;
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
	{
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion()
	{
		return 1;
	}

	@Override
	public int getMinorVersion()
	{
		return 0;
	}

	@Override
	public boolean jdbcCompliant()
	{
		return false;
	}

	@Override
	public Logger getParentLogger()
	{
		return Logger.getLogger(StandInDriver.class.getName());
	}

	private static Object proxy(Class<?> type, InvocationHandler handler)
	{
		return Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] { type }, handler);
	}

	/** Answers for the connection and everything made from it: statements succeed, queries are empty. */
	private static class Handler implements InvocationHandler
	{
		private final String url;
		private Connection connection;
		private boolean closed;

		Handler(String url)
		{
			this.url = url;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
		{
			Class<?> type = method.getReturnType();
			switch(method.getName()) {
				case "hashCode": return System.identityHashCode(proxy);
				case "equals": return proxy == args[0];
				case "toString": return "StandInDriver connection to " + url;
				case "close": closed |= proxy == connection; return null;
				case "isClosed": return closed;
				case "isValid": return !closed;
				case "getAutoCommit": return true;
				case "getURL": return url;
				case "execute": return true;
				case "next": return false;
			}
			if(type == Connection.class) return connection;
			if(type.isInterface() && type.getName().startsWith("java.sql.")) return proxy(type, this);
			if(type == boolean.class) return false;
			if(type == int.class) return 0;
			if(type == long.class) return 0L;
			if(type == short.class) return (short)0;
			if(type == byte.class) return (byte)0;
			if(type == double.class) return 0d;
			if(type == float.class) return 0f;
			return null;
		}
	}
}
