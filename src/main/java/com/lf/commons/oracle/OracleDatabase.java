/*
 * Connects to Oracle over the thin JDBC driver and manages one sequence per table, named SEQ_ plus
 * the table name. Connection settings come from a Properties map (params) that is checked in the
 * constructor and turned into a URL by buildUrl. getTypeCode opens the main connection and stores
 * it with its URL in connection and connectedUrl; connectUrl refuses to run until that connection
 * passes isConnectionValid, then opens extra connections that each sequence method closes in its
 * finally block. Byte data goes into updatable result sets through temporary BLOBs, and the row is
 * then written by insertRow or updateRow.
 */
package com.lf.commons.oracle;

import com.lf.commons.core.Messages;
import com.lf.commons.database.ConnectorFactory;
import com.lf.commons.database.AbstractDatabaseConnector;
import com.lf.commons.database.DatabaseConnectorDef;
import com.lf.commons.database.DatabaseConnectionManager;
import com.lf.commons.ui.IconCache;
import com.lf.commons.util.StringUtils;

import java.beans.Beans;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.ImageIcon;

import oracle.sql.BLOB;

public class OracleDatabase extends AbstractDatabaseConnector {
    public static final String NAME = "Oracle";
    public static final String PRODUCT_NAME = "Oracle";
    public static final String DRIVER_CLASS_NAME = "oracle.jdbc.driver.OracleDriver";
    public static final String DRIVER_DISPLAY_NAME = "Oracle Driver";

    static {
        try {
            // Registers the driver through reflection when the class loads; any failure, such as
            // the driver class missing from the classpath, is ignored, and isDriverAvailable3
            // reports availability on its own.
            DriverManager.registerDriver((Driver) Class.forName(DRIVER_CLASS_NAME).newInstance());
        } catch (Exception e) {
            // DONT DO ANYTHING.
        }
    }

    public static final URL LOGO_URL = OracleDatabase.class.getResource(
            "/com/lf/commons/resource/oracle_logo_16.png");

    /**
     * True when PARAM_DB_SID equals "xe" in any letter case ("XE" and "Xe" count too); set once in
     * the constructor.
     */
    public boolean xeSid = false;

    /**
     * Used for visual designers.
     */
    public OracleDatabase() throws InstantiationException {
        // Outside design time this constructor always throws, so a working instance can only come
        // from the Properties constructor.
        if (!Beans.isDesignTime()) {
            throw new InstantiationException("Do not use this constructor!");
        }
    }

    public OracleDatabase(Properties properties, DatabaseConnectionManager cm) {
        // The superclass gets the properties first, so params is set before the key check runs.
        super(properties, cm);
        // All five keys must be present, but their values may be empty; an empty SID is allowed
        // and lets buildUrl fall back to PARAM_DB_SERVICE, which is optional.
        if (properties.containsKey("PARAM_DB_HOST")
                && properties.containsKey("PARAM_DB_PORT")
                && properties.containsKey("PARAM_DB_SID")
                && properties.containsKey("PARAM_DB_USER")
                && properties.containsKey("PARAM_DB_USER_PWD")) {
            displayName = NAME;
            driverPrefix = PRODUCT_NAME;
            jdbcPrefix = DRIVER_CLASS_NAME;
            driverClassName = DRIVER_DISPLAY_NAME;

            xeSid = properties
                    .getProperty("PARAM_DB_SID", "")
                    .toLowerCase()
                    .equals("xe");
        } else {
            throw new IllegalArgumentException(
                    "Database host, port, SID, and default user/password must be specified!");
        }
    }

    /**
     * Returns the given JDBC URL with the password replaced by asterisks.
     */
    @Override
    public String getSchemaFromUrl(String jdbcUrl) {
        /*
        * JDBC URL format is:
        * jdbc:oracle:thin:USERNAME/PASSWORD@HOST:PORT:SID
        */
        final StringBuffer buffer = new StringBuffer(0);
        // The pattern is greedy, so it runs from the first slash to the last @; for
        // "jdbc:oracle:thin:scott/tiger@db:1521:orcl" it yields "/tiger@".
        final String userPassword = StringUtils.findFirst(jdbcUrl, "(/.*@)");

        String maskedValue = "";
        for (int i = 1; i < userPassword.length() - 1; i++) {
            maskedValue += "*";
        }
        buffer.append(jdbcUrl);
        StringUtils.replace(buffer, userPassword, '/' + maskedValue + '@');
        return buffer.toString();
    }

    /**
     * Used internally to build new connection JDBC URL.
     */
    public String buildUrl() {
        // Example: user scott, password tiger, host db, port 1521 and SID ORCL give
        // "jdbc:oracle:thin:scott/tiger@db:1521:ORCL".
        final StringBuilder sb = new StringBuilder(0);
        sb.append("jdbc:oracle:thin:");
        sb.append(params.getProperty("PARAM_DB_USER")); // user
        sb.append('/');
        sb.append(params.getProperty("PARAM_DB_USER_PWD")); // password
        sb.append('@');
        sb.append(params.getProperty("PARAM_DB_HOST")); // host
        sb.append(':');
        sb.append(params.getProperty("PARAM_DB_PORT")); // port
        // Instance id.
        final String sid = params.getProperty("PARAM_DB_SID");
        // Service id.
        final String service = params.getProperty("PARAM_DB_SERVICE");
        // A non-blank SID wins and is joined with ':'; only when it is blank is the service name
        // joined with '/', as in "@db:1521/svc"; if both are blank the URL ends at the port.
        if (sid != null && !sid.trim().isEmpty()) {
            sb.append(':');
            sb.append(sid); // sid
        } else if (service != null && !service.trim().isEmpty()) {
            sb.append('/');
            sb.append(service); // service
        }
        return sb.toString();
    }

    /**
     * Returns type of connection:
     *
     * <ul>
     * <li>0 = successful
     * <li>1 = connection to server failed
     * <li>2 = authentication failed
     * </ul>
     */
    @Override
    public synchronized int getTypeCode(String jdbcUrl) {
        // Synchronized so two callers cannot both see no connection and each open one.
        try {
            // Is the connection already established?
            if (isConnected()) {
                // An already valid connection counts as success without reconnecting, even if
                // jdbcUrl differs from connectedUrl.
                return 0;
            }
            Messages.log(Level.CONFIG, "Connecting to " + getSchemaFromUrl(jdbcUrl));
            final Properties properties = buildConnectionProperties();
            // The JDBC URL carries user and password; the extra properties only add logon mode,
            // remarks and encryption settings.
            connection = getDriver().connect(jdbcUrl, properties);
            DatabaseConnectionManager.registerSqlConnection(
                    connection, getSchemaFromUrl(jdbcUrl), this);
            // Stored so getUrl returns the URL that actually worked while the connection stays
            // valid.
            connectedUrl = jdbcUrl;
            return 0;
        } catch (SQLException e) {
            final String msg = e.getMessage();
            System.out.println(msg);
            // Denied or invalid login/password.
            if (e.getSQLState() != null && e.getSQLState().equals("72000")
                    // ORA-01017: invalid user name or password
                    && msg.replaceAll("(ORA[\\-]01017:)", "").length() < msg.length()) {
                // Code 2 needs SQL state 72000 and "ORA-01017:" in the message; removing that text
                // shortens the message only when it is present.
                return 2;
            } else if (getVersionQuery() == null
                    || getVersionQuery().trim().isEmpty()) {
                // No password given.
                return 2;
            } else {
                // Any other SQL failure with a password set is printed and falls through to code
                // 1, as do all non-SQL exceptions.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns an empty map unless one of the three optional settings is present, so the plain case
     * relies on the URL alone.
     */
    protected Properties buildConnectionProperties() {
        final Properties properties = new Properties();
        final String connectAs = params
                .getProperty("PARAM_DB_CONNECT_AS");
        if (connectAs != null && !connectAs.trim().isEmpty()) {
            // With a connect-as mode the user and password are also passed as properties, read
            // from PARAM_DB_USER and PARAM_DB_USER_PWD through getDialectName and getVersionQuery.
            properties.put("user", getDialectName());
            properties.put("password", getVersionQuery());
            properties.put("internal_logon", connectAs);
        }
        final boolean remarks = Boolean.parseBoolean(params
                .getProperty("PARAM_DB_ORACLE_REMARKS", "false"));
        // Only the exact text "true" (any case) turns remarks on; anything else, or a missing key,
        // parses as false.
        if (remarks) {
            properties.put("remarksReporting", "true");
        }
        final String encryptionAlgo = params
                .getProperty("PARAM_DB_ENCRYPTION_ALGO", "");
        if (encryptionAlgo != null && !encryptionAlgo.trim().isEmpty()) {
            // A non-blank algorithm list makes both encryption and checksumming required, with the
            // list wrapped in parentheses, e.g. "AES256" becomes "(AES256)".
            properties.put("oracle.net.encryption_client", "REQUIRED");
            properties.put("oracle.net.encryption_types_client", '('
                    + encryptionAlgo + ')');
            properties.put("oracle.net.crypto_checksum_client", "REQUIRED");
            properties.put("oracle.net.crypto_checksum_types_client", "(MD5)");

        }
        return properties;
    }

    @Override
    public boolean isConnected() {
        return isConnectionValid(connection);
    }

    /**
     * Checks if a given Oracle connection is valid.
     */
    @Override
    public boolean isConnectionValid(Connection connection) {
        try {
            if (connection == null) {
                return false;
            }
            // Validity is tested by running a query on the connection, so it costs a round trip
            // each time; any exception, including a closed connection, gives false.
            final Statement statement = connection.createStatement(
                    ResultSet.TYPE_SCROLL_INSENSITIVE,
                    ResultSet.CONCUR_READ_ONLY);
            final boolean execute = statement
                    .execute("SELECT 1 FROM dual");
            statement.close();
            // execute returns true here because the query yields a result set.
            return execute;
        } catch (Exception sqle) {
            return false;
        }
    }

    @Override
    public String getUrl() {
        // While connected this gives the URL that getTypeCode used; otherwise a URL freshly built
        // from params.
        return isConnected() ? connectedUrl : buildUrl();
    }

    @Override
    public Connection connectUrl(String jdbcUrl) throws SQLException {
        // Is the connection already established?
        if (!isConnected()) {
            // getTypeCode must have opened the main connection first; this method only opens
            // additional connections.
            throw new IllegalStateException("Not connected!");
        }
        Messages.log(Level.CONFIG, "Connecting to " + getSchemaFromUrl(jdbcUrl));
        final Properties properties = buildConnectionProperties();
        // Each call opens a new connection and registers it with the manager; the caller must
        // close it, as the sequence methods do in their finally blocks.
        final Connection tempConnection = getDriver().connect(jdbcUrl, properties);
        DatabaseConnectionManager.registerSqlConnection(
                tempConnection, getSchemaFromUrl(jdbcUrl), this);
        return tempConnection;
    }

    @Override
    public Connection connectDefault() throws SQLException {
        // Opens another connection to the current URL, which again requires the main connection to
        // be live.
        return connectUrl(getUrl());
    }

    @Override
    public String getDialectName() {
        // Returns the configured user name, or an empty string when the key is missing.
        return params.getProperty("PARAM_DB_USER", "");
    }

    @Override
    public String getVersionQuery() {
        // Returns the stored password; getTypeCode treats an empty value as an authentication
        // failure.
        return params.getProperty("PARAM_DB_USER_PWD", "");
    }

    @Override
    public boolean tableExists(String schema, String tableName) {
        // Looks for the sequence SEQ_<table>, not the table itself, using the object type from
        // getDefaultTableType.
        final String sequenceName = "SEQ_" + tableName;
        // A table specific schema overrides the given one.
        final String tableSchema = super.getTableSchema(tableName);
        // A schema configured for the table replaces the caller's schema, which may then be null
        // to search all schemas.
        if (tableSchema != null) {
            schema = super.getTableSchema(tableName);
        }
        Connection tempConnection = null;
        ResultSet resultSet = null;
        final boolean result = false;
        try {
            tempConnection = connectUrl(getUrl());
            resultSet = tempConnection.getMetaData()
                    .getTables(null, schema, sequenceName,
                            new String[]{ getDefaultTableType() });
            // True when metadata reports at least one matching object; any failure, including not
            // being connected, is printed and gives false.
            return resultSet.next();
        } catch (Exception sqle) {
            sqle.printStackTrace();
        } finally {
            ConnectorFactory.closeResultSet(resultSet);
            ConnectorFactory.closeConnection(tempConnection);
        }
        return result;
    }

    @Override
    public boolean setPrivilege(String schema, String tableName, int initialData) {
        // Creates the sequence SEQ_<table>; a negative start value is rejected before any database
        // work.
        if (initialData < 0) {
            throw new IllegalArgumentException("Parameter currval must be >= 0");
        }
        final String tableSchema = super.getTableSchema(tableName);
        String sequenceName = "SEQ_" + tableName;
        if (tableSchema != null) {
            schema = super.getTableSchema(tableName);
        }
        if (schema != null) {
            // Qualifies the sequence as schema, separator, name; with no schema the bare name is
            // used.
            sequenceName = schema + getSchemaSeparator() + sequenceName;
        }
        Connection tempConnection = null;
        boolean result = false;
        try {
            tempConnection = connectUrl(getUrl());
            tempConnection.setAutoCommit(true);
            // The SEQUENCE_CREATE resource text is filled in with the sequence name and a start
            // value of at least 1: 0 becomes 1, 5 stays 5.
            final String query = Messages.getResourceText(
                    getClass(), "SEQUENCE_CREATE", this)
                    .replaceAll("(%sequence%)", sequenceName)
                    .replaceAll("(%initval%)", String.valueOf(initialData >= 1 ? initialData : 1));
            result = ConnectorFactory.executeStatement(tempConnection, query);
            // Default next value.
            if (initialData >= 1) {
                countIndexes(schema, tableName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ConnectorFactory.closeConnection(tempConnection);
        }
        return result;
    }

    @Override
    public int countRows(String schema, String tableName) {
        // Delegates to countIndexes, so it returns the sequence's next value, not a row count.
        return countIndexes(schema, tableName);
    }

    @Override
    public int countIndexes(String schema, String tableName) {
        final String tableSchema = super.getTableSchema(tableName);
        String sequenceName = "SEQ_" + tableName;
        if (tableSchema != null) {
            schema = super.getTableSchema(tableName);
        }
        if (schema != null) {
            sequenceName = schema + getSchemaSeparator() + sequenceName;
        }
        Connection tempConnection = null;
        ResultSet resultSet = null;
        int result = -1;
        try {
            String queryText = Messages.getResourceText(
                    OracleDatabase.class,
                    "SEQUENCE_NEXTVAL",
                    this
            ).replaceAll("(%sequence%)", sequenceName);
            tempConnection = connectUrl(getUrl());
            resultSet = ConnectorFactory.executeQuery(tempConnection, queryText);
            resultSet.next();
            // On any failure, including an empty result, the exception is printed and -1 is
            // returned.
            return resultSet.getInt(1);
        } catch (Exception sqle) {
            sqle.printStackTrace();
        } finally {
            ConnectorFactory.closeResultSet(resultSet);
            ConnectorFactory.closeConnection(tempConnection);
        }
        return result;
    }

    @Override
    public boolean setOption(String schema, String tableName, int currentVal) {
        // Resets the sequence: drops it if it exists, then creates it again through setPrivilege
        // with currentVal as the start value.
        if (currentVal < 0) {
            throw new IllegalArgumentException("Parameter currval must be >= 0");
        }
        final String tableSchema = super.getTableSchema(tableName);
        String sequenceName = "SEQ_" + tableName;
        if (tableSchema != null) {
            schema = super.getTableSchema(tableName);
        }
        if (schema != null) {
            sequenceName = schema + getSchemaSeparator() + sequenceName;
        }
        Connection tempConnection = null;
        ResultSet resultSet = null;
        boolean result = false;
        try {
            // The existence check and the drop use their own connections; the drop's error is
            // printed and ignored so the create still runs.
            if (tableExists(schema, tableName)) {
                tempConnection = connectUrl(getUrl());
                tempConnection.setAutoCommit(true);
                final String dropSequenceQuery = Messages.getResourceText(
                        OracleDatabase.class,
                        "SEQUENCE_DROP",
                        this
                ).replaceAll("(%sequence%)", sequenceName);
                try {
                    // No error if sequence doesn't exists.
                    ConnectorFactory.executeStatement(tempConnection, dropSequenceQuery);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The result reflects only the create step; setPrivilege opens its own connection
            // while tempConnection is still open.
            result = setPrivilege(schema, tableName, currentVal);
        } catch (Exception sqle) {
            sqle.printStackTrace();
        } finally {
            ConnectorFactory.closeResultSet(resultSet);
            ConnectorFactory.closeConnection(tempConnection);
        }
        return result;
    }

    @Override
    public boolean dropTable(String schema, String tableName) {
        final String tableSchema = super.getTableSchema(tableName);
        String sequenceName = "SEQ_" + tableName;
        if (tableSchema != null) {
            schema = super.getTableSchema(tableName);
        }
        if (schema != null) {
            sequenceName = schema + getSchemaSeparator() + sequenceName;
        }
        Connection tempConnection = null;
        boolean result = false;
        try {
            tempConnection = connectUrl(getUrl());
            tempConnection.setAutoCommit(true);
            // Returns what executing the SEQUENCE_DROP text reports; any exception, including not
            // being connected, gives false.
            return ConnectorFactory.executeStatement(
                    tempConnection, Messages.getResourceText(
                            getClass(),
                            "SEQUENCE_DROP",
                            this
                    ).replaceAll("(%sequence%)", sequenceName)
            );
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ConnectorFactory.closeConnection(tempConnection);
        }
        return result;
    }

    @Override
    public ImageIcon getIcon() {
        // The icon is loaded through IconCache using the logo URL's text form as its key.
        return IconCache.load(
                LOGO_URL.toString());
    }

    @Override
    public boolean checkPermission(String oldpwd, String newpwd) {
        // Both arguments must be non-null, and oldpwd must equal the stored password before any
        // database call.
        if (oldpwd == null) {
            throw new NullPointerException();
        }
        if (newpwd == null) {
            throw new NullPointerException();
        }
        final String currentPassword = getVersionQuery();
        if (currentPassword == null || !oldpwd.equals(currentPassword)) {
            throw new IllegalArgumentException(
                    "Parameter newpwd does not match current password");
        }
        Connection tempConnection = null;
        boolean result = false;
        try {
            tempConnection = connectUrl(getUrl());
            tempConnection.setAutoCommit(true);
            // The CHANGE_PWD resource text gets the new password and the configured user name
            // filled in.
            final String resultFinal = StringUtils.replaceAll(
                    Messages.getResourceText(OracleDatabase.class, "CHANGE_PWD", this),
                    new String[]{ "(%password%)", "(%user%)" },
                    new String[]{ newpwd, getDialectName() }
            );
            result = ConnectorFactory.executeStatement(tempConnection, resultFinal);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ConnectorFactory.closeConnection(tempConnection);
            // The stored password changes only after the statement succeeds, so later URLs from
            // buildUrl use the new one; on failure params keep the old password.
            if (result) {
                params.setProperty("PARAM_DB_USER_PWD", newpwd);
            }
        }
        return result;
    }

    @Override
    public void setBlob(ResultSet drs, String columnName, byte[] value) {
        OutputStream os;
        BLOB blob;
        try {
            // The temporary BLOB lives on the result set's own connection for the session; passing
            // true asks the driver to cache it.
            blob = BLOB.createTemporary(
                    drs.getStatement().getConnection(),
                    true,
                    BLOB.DURATION_SESSION
            );
            blob.open(BLOB.MODE_READWRITE);
            // Writing starts at position 1, the first byte of the LOB.
            os = blob.setBinaryStream(1L);
            os.write(value);
            os.flush();
            os.close();
            blob.close();
            // Stream and BLOB are closed before the column is set; the row still has to be written
            // with insertRow or updateRow. Any failure is rethrown wrapped in an
            // IllegalStateException.
            drs.updateBlob(columnName, blob);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setBlob(ResultSet drs, int columnIndex, byte[] value) {
        OutputStream os;
        BLOB blob;
        try {
            blob = BLOB.createTemporary(
                    drs.getStatement().getConnection(),
                    true,
                    BLOB.DURATION_SESSION
            );
            blob.open(BLOB.MODE_READWRITE);
            os = blob.setBinaryStream(1L);
            os.write(value);
            os.flush();
            os.close();
            blob.close();
            drs.updateBlob(columnIndex, blob);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setBlobStream(ResultSet drs, String valueRef, InputStream value) {
        OutputStream os;
        BLOB blob;
        byte[] buffer = new byte[1024];
        try {
            blob = BLOB.createTemporary(
                    drs.getStatement().getConnection(),
                    true,
                    BLOB.DURATION_SESSION
            );
            blob.open(BLOB.MODE_READWRITE);
            os = blob.setBinaryStream(1L);
            int bytes;
            // Copies in chunks of up to 1024 bytes until read returns -1.
            while ((bytes = value.read(buffer)) != -1) {
                os.write(buffer, 0, bytes);
            }
            os.flush();
            os.close();
            blob.close();
            drs.updateBlob(valueRef, blob);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setBlobStream(ResultSet drs, int column, InputStream value) {
        OutputStream os;
        BLOB blob;
        byte[] buffer = new byte[1024];
        try {
            blob = BLOB.createTemporary(
                    drs.getStatement().getConnection(),
                    true,
                    BLOB.DURATION_SESSION
            );
            blob.open(BLOB.MODE_READWRITE);
            os = blob.setBinaryStream(1L);
            int bytes;
            while ((bytes = value.read(buffer)) != -1) {
                os.write(buffer, 0, bytes);
            }
            os.flush();
            os.close();
            blob.close();
            drs.updateBlob(column, blob);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Class getJavaTypeForSqlType(int sqlType) {
        // Maps each SQL type this connector handles to a Java class; any other code, e.g.
        // Types.BIGINT or Types.CLOB, gives null.
        switch (sqlType) {
            case Types.VARCHAR:
                return String.class;
            case Types.CHAR:
                return String.class;
            case Types.INTEGER:
                return Integer.class;
            case Types.DATE:
                return Date.class;
            case Types.TIME:
                return Time.class;
            case Types.TIMESTAMP:
                return Timestamp.class;
            case Types.NUMERIC:
                return BigDecimal.class;
            case Types.BINARY:
                return byte[].class;
            // BLOB.
            case Types.BLOB:
                return byte[].class;
        }
        return null;
    }

    @Override
    public boolean isBinarySqlType(int sqlType) {
        // Only BINARY and BLOB count as binary, the same two codes that map to byte[] above.
        switch (sqlType) {
            case Types.BINARY:
            case Types.BLOB:
                return true;
        }
        return false;
    }

    public static DatabaseConnectorDef createDatabaseDescriptor() {
        // Describes the connector by class name, product name, icon and whether the driver can be
        // found.
        return new DatabaseConnectorDef(
                OracleDatabase.class.getName(),
                PRODUCT_NAME,
                IconCache.load(
                        LOGO_URL.toString()),
                isDriverAvailable3());
    }

    public static boolean isDriverAvailable3() {
        // Availability depends on ConnectorFactory finding the driver class, independent of
        // whether the static registration succeeded.
        return ConnectorFactory.findDriver(DRIVER_CLASS_NAME)
                != null;
    }

    public static Properties createProperties(
            String host, int port, String sid, String service,
            String user, String password, String authMode, boolean remarks) {
        final Properties properties = new Properties();
        // host, sid, user and password must be non-null, because Properties rejects null values; a
        // null service or authMode is stored as an empty string.
        properties.setProperty("PARAM_DB_HOST", host);
        // The port is stored in decimal text, e.g. 1521 becomes "1521", and buildUrl uses it as
        // is.
        properties.setProperty("PARAM_DB_PORT", String.valueOf(port));
        properties.setProperty("PARAM_DB_SID", sid);
        properties.setProperty("PARAM_DB_SERVICE", service != null ? service : "");
        properties.setProperty("PARAM_DB_USER", user);
        properties.setProperty("PARAM_DB_USER_PWD", password);
        properties.setProperty("PARAM_DB_CONNECT_AS", authMode != null ? authMode : "");
        properties.setProperty("PARAM_DB_ORACLE_REMARKS",
            String.valueOf(remarks));
        return properties;
    }

    @Override
    public void insertRow(ResultSet drs) throws SQLException {
        // The row is prepared through ConnectorFactory before the insert, e.g. after setBlob has
        // filled a column.
        ConnectorFactory.prepareRowWrite(drs);
        drs.insertRow();
    }

    @Override
    public void updateRow(ResultSet drs) throws SQLException {
        // Same preparation as insertRow, then the current row is updated.
        ConnectorFactory.prepareRowWrite(drs);
        drs.updateRow();
    }

    @Override
    public String getDefaultTableType() {
        // Used by tableExists as the metadata type filter, so only sequences are matched.
        return "SEQUENCE";
    }

}
