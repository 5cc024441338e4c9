/*
 * Wraps a JDBC Connection so that the plain and prepared statements it creates come back wrapped
 * with this connection's url, while everything else goes straight to the wrapped connection.
 * Prepared statements are returned as SasPreparedStatement, which also receives the SQL text.
 * Callable statements, LOBs, metadata and transaction calls are returned or run unwrapped. Some
 * methods are synchronized on the wrapper instance, so those calls on one wrapper run one at a
 * time, while the unsynchronized methods do not take that lock. The schema, abort and
 * network-timeout methods are not delegated and throw an unchecked exception instead.
 */
package com.renmeno.superobject.manager.db;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public class SasConnection implements Connection {

    /**
     * The connection every call delegates to; it is assigned only in the constructor and never
     * reassigned in this class.
     */
    private Connection realConnection;

    /**
     * Passed unchanged to every wrapped statement; it may be null, since the constructor checks
     * only the connection.
     */
    private String url;

    /**
     * Gives direct access to the wrapped connection; statements created through it are not
     * wrapped, and calls on it skip this wrapper's lock.
     */
    public Connection getRealConnection() {
        return realConnection;
    }

    public SasConnection(Connection realConnection, String url) {
        // Rejects a null delegate up front, so a missing connection fails here rather than with a
        // NullPointerException inside some later delegated call.
        if (realConnection == null)
        throw new IllegalArgumentException("Must pass in a non null real Connection");

        this.realConnection = realConnection;
        this.url = url;
    }

    @Override
    public void clearWarnings() throws SQLException {
        realConnection.clearWarnings();
    }

    /**
     * Closes the wrapped connection itself; this wrapper keeps no list of the statements it handed
     * out and does not close them.
     */
    @Override
    public synchronized void close() throws SQLException {
        realConnection.close();
    }

    /**
     * Runs under the wrapper's lock, like rollback and the savepoint methods, so these transaction
     * calls on one wrapper never overlap each other.
     */
    @Override
    public synchronized void commit() throws SQLException {
        realConnection.commit();
    }

    @Override
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException {
        return realConnection.createArrayOf(typeName, elements);
    }

    @Override
    public Blob createBlob() throws SQLException {
        return realConnection.createBlob();
    }

    @Override
    public Clob createClob() throws SQLException {
        return realConnection.createClob();
    }

    @Override
    public NClob createNClob() throws SQLException {
        return realConnection.createNClob();
    }

    @Override
    public SQLXML createSQLXML() throws SQLException {
        return realConnection.createSQLXML();
    }

    /**
     * The driver's statement is wrapped together with this connection's url; the two-argument
     * overload below does the same, and both hold this wrapper's lock while creating.
     */
    @Override
    public synchronized Statement createStatement() throws SQLException {
        return new SasStatement(realConnection.createStatement(), this.url);
    }

    @Override
    public synchronized Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
        return new SasStatement(realConnection.createStatement(resultSetType, resultSetConcurrency), this.url);
    }

    /**
     * Wraps the statement the same way as the other overloads, but this one is not synchronized,
     * so it can run while another thread holds the wrapper's lock.
     */
    @Override
    public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
            throws SQLException {
        return new SasStatement(realConnection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability), this.url);
    }

    @Override
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException {
        return realConnection.createStruct(typeName, attributes);
    }

    @Override
    public boolean getAutoCommit() throws SQLException {
        return realConnection.getAutoCommit();
    }

    @Override
    public String getCatalog() throws SQLException {
        return realConnection.getCatalog();
    }

    @Override
    public Properties getClientInfo() throws SQLException {
        return realConnection.getClientInfo();
    }

    @Override
    public String getClientInfo(String name) throws SQLException {
        return realConnection.getClientInfo(name);
    }

    @Override
    public int getHoldability() throws SQLException {
        return realConnection.getHoldability();
    }

    @Override
    public DatabaseMetaData getMetaData() throws SQLException {
        return realConnection.getMetaData();
    }

    @Override
    public synchronized int getTransactionIsolation() throws SQLException {
        return realConnection.getTransactionIsolation();
    }

    @Override
    public Map<String, Class<?>> getTypeMap() throws SQLException {
        return realConnection.getTypeMap();
    }

    @Override
    public SQLWarning getWarnings() throws SQLException {
        return realConnection.getWarnings();
    }

    @Override
    public boolean isClosed() throws SQLException {
        return realConnection.isClosed();
    }

    @Override
    public boolean isReadOnly() throws SQLException {
        return realConnection.isReadOnly();
    }

    @Override
    public boolean isValid(int timeout) throws SQLException {
        return realConnection.isValid(timeout);
    }

    @Override
    public String nativeSQL(String sql) throws SQLException {
        return realConnection.nativeSQL(sql);
    }

    /**
     * Callable statements are returned exactly as the driver gives them, not wrapped, unlike the
     * results of createStatement and prepareStatement.
     */
    @Override
    public synchronized CallableStatement prepareCall(String sql) throws SQLException {
        return realConnection.prepareCall(sql);
    }

    @Override
    public synchronized CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        return realConnection.prepareCall(sql, resultSetType, resultSetConcurrency);
    }

    @Override
    public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        return realConnection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    /**
     * Keeps the SQL text alongside the url in the wrapper, so the prepared statement carries the
     * query it was built from; every prepareStatement overload passes sql the same way.
     */
    @Override
    public synchronized PreparedStatement prepareStatement(String sql) throws SQLException {
        return new SasPreparedStatement(realConnection.prepareStatement(sql), this.url, sql);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        return new SasPreparedStatement(realConnection.prepareStatement(sql, autoGeneratedKeys), this.url, sql);
    }

    @Override
    public synchronized PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
            throws SQLException {
        return new SasPreparedStatement(realConnection.prepareStatement(sql, resultSetType, resultSetConcurrency), this.url, sql);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency,
            int resultSetHoldability) throws SQLException {
        return new SasPreparedStatement(realConnection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability), this.url, sql);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
        // The column index and name arrays go only to the driver; the wrapper is built as in the
        // other overloads.
        return new SasPreparedStatement(realConnection.prepareStatement(sql, columnIndexes), this.url, sql);
    }

    @Override
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
        return new SasPreparedStatement(realConnection.prepareStatement(sql, columnNames), this.url, sql);
    }

    /**
     * The Savepoint objects come from the driver unchanged, so one taken through setSavepoint here
     * can be released or rolled back to through this wrapper.
     */
    @Override
    public synchronized void releaseSavepoint(Savepoint savepoint) throws SQLException {
        realConnection.releaseSavepoint(savepoint);
    }

    @Override
    public synchronized void rollback() throws SQLException {
        realConnection.rollback();
    }

    @Override
    public synchronized void rollback(Savepoint savepoint) throws SQLException {
        realConnection.rollback(savepoint);
    }

    /**
     * This wrapper applies no default of its own and only forwards what the caller passes;
     * TxDefinition.AUTO_COMMIT_DEFAULT is false.
     */
    @Override
    public synchronized void setAutoCommit(boolean autoCommit) throws SQLException {
        realConnection.setAutoCommit(autoCommit);
    }

    @Override
    public void setCatalog(String catalog) throws SQLException {
        realConnection.setCatalog(catalog);
    }

    @Override
    public synchronized void setClientInfo(Properties properties) throws SQLClientInfoException {
        realConnection.setClientInfo(properties);
    }

    @Override
    public synchronized void setClientInfo(String name, String value) throws SQLClientInfoException {
        realConnection.setClientInfo(name, value);
    }

    @Override
    public void setHoldability(int holdability) throws SQLException {
        realConnection.setHoldability(holdability);
    }

    @Override
    public void setReadOnly(boolean readOnly) throws SQLException {
        realConnection.setReadOnly(readOnly);
    }

    @Override
    public synchronized Savepoint setSavepoint() throws SQLException {
        return realConnection.setSavepoint();
    }

    @Override
    public synchronized Savepoint setSavepoint(String name) throws SQLException {
        return realConnection.setSavepoint(name);
    }

    @Override
    public synchronized void setTransactionIsolation(int level) throws SQLException {
        // The level goes to the driver as given; TxDefinition supplies the READ_COMMITTED and
        // SERIALIZABLE values for it.
        realConnection.setTransactionIsolation(level);
    }

    @Override
    public synchronized void setTypeMap(Map<String, Class<?>> map) throws SQLException {
        realConnection.setTypeMap(map);
    }

    @Override
    public <T> T unwrap(Class<T> type) throws SQLException {
        // Answered only by the delegate; this wrapper's own class is not checked first, and
        // isWrapperFor works the same way.
        return realConnection.unwrap(type);
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return realConnection.isWrapperFor(iface);
    }

    /**
     * Throws UnsupportedOperationException, which is unchecked, so callers that catch only
     * SQLException will not catch it; getSchema, abort and the network-timeout methods below
     * behave the same.
     */
    @Override
    public void setSchema(String schema) throws SQLException {
        throw new UnsupportedOperationException("Unimplemented method 'setSchema' in Tibero JDBC");
    }

    @Override
    public String getSchema() throws SQLException {
        throw new UnsupportedOperationException("Unimplemented method 'getSchema' in Tibero JDBC");
    }

    @Override
    public void abort(Executor executor) throws SQLException {
        throw new UnsupportedOperationException("Unimplemented method 'abort' in Tibero JDBC");

    }

    @Override
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
        throw new UnsupportedOperationException("Unimplemented method 'setNetworkTimeout' in Tibero JDBC");

    }

    @Override
    public int getNetworkTimeout() throws SQLException {
        throw new UnsupportedOperationException("Unimplemented method 'getNetworkTimeout' in Tibero JDBC");
    }
}
