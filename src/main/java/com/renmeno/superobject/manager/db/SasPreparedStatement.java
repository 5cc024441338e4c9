/*
 * Wraps a driver PreparedStatement for jdbc:sas monitoring. The four execute methods run the real
 * call through traced, inherited from SasStatement, passing the SQL text given at construction.
 * All parameter setters, addBatch, clearParameters and the metadata getters forward straight to
 * the wrapped statement, so bound values reach the driver but are not handed to traced. The
 * constructor passes the same statement to the SasStatement parent, so parent methods and this
 * class act on one driver object. Parameters must be bound before an execute call, as JDBC
 * requires.
 */
package com.renmeno.superobject.manager.db;

import com.renmeno.superobject.util.MonitorUtils.DatabaseCallHolder;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;

/**
 * PreparedStatement wrapper used by SasConnection (jdbc:sas trace monitoring).
 * Every execution of the prepared SQL is reported to MonitorUtils as a database call span.
 */
public class SasPreparedStatement extends SasStatement implements PreparedStatement {

    /**
     * The driver's own statement; every call in this class ends on it.
     */
    private PreparedStatement realPreparedStatement;

    /**
     * The SQL text given by the caller, used to label each traced execution whatever parameters
     * are bound.
     */
    private String sql;

    /**
     * Calls made directly on the returned statement bypass this wrapper and so are not passed
     * through traced.
     */
    public PreparedStatement getRealPreparedStatement() {
        return realPreparedStatement;
    }

    public SasPreparedStatement(PreparedStatement realPreparedStatement, String url, String sql) {
        // The parent receives the same statement as a plain Statement plus the connection URL, so
        // both layers share one driver object.
        super(realPreparedStatement, url);
        this.realPreparedStatement = realPreparedStatement;
        this.sql = sql;
    }

    @Override
    public ResultSet executeQuery() throws SQLException {
        // The result set comes straight from the driver; only the execution itself is wrapped by
        // traced.
        return traced(sql, () -> realPreparedStatement.executeQuery());
    }

    @Override
    public int executeUpdate() throws SQLException {
        // Returns the driver's update count; a failing update throws out of traced as an
        // SQLException.
        return traced(sql, () -> realPreparedStatement.executeUpdate());
    }

    @Override
    public boolean execute() throws SQLException {
        // The boolean is the driver's answer (true for a result set, false for an update count or
        // none) and is returned unchanged.
        return traced(sql, () -> realPreparedStatement.execute());
    }

    @Override
    public int[] executeBatch() throws SQLException {
        // The whole batch queued by addBatch is executed in one traced call labelled with the
        // single prepared SQL.
        return traced(sql, () -> realPreparedStatement.executeBatch());
    }

    @Override
    public long executeLargeUpdate() throws SQLException {
        return realPreparedStatement.executeLargeUpdate();
    }

    @Override
    public void addBatch() throws SQLException {
        // Queues the current parameter set on the driver statement; it is not traced until
        // executeBatch runs.
        realPreparedStatement.addBatch();
    }

    @Override
    public void clearParameters() throws SQLException {
        // Clears the driver's bound values; the stored SQL label is unaffected.
        realPreparedStatement.clearParameters();
    }

    @Override
    public ResultSetMetaData getMetaData() throws SQLException {
        // Metadata is read from the driver statement without executing the SQL.
        return realPreparedStatement.getMetaData();
    }

    @Override
    public ParameterMetaData getParameterMetaData() throws SQLException {
        return realPreparedStatement.getParameterMetaData();
    }

    @Override
    public void setNull(int parameterIndex, int sqlType) throws SQLException {
        // As everywhere in JDBC, parameterIndex counts from 1; sqlType is a java.sql.Types
        // constant for the column receiving SQL NULL.
        realPreparedStatement.setNull(parameterIndex, sqlType);
    }

    @Override
    public void setNull(int parameterIndex, int sqlType, String typeName) throws SQLException {
        // The typeName variant is for user-defined or REF types and is forwarded unchanged.
        realPreparedStatement.setNull(parameterIndex, sqlType, typeName);
    }

    @Override
    public void setBoolean(int parameterIndex, boolean x) throws SQLException {
        // The primitive setters below forward the value to the driver unchanged; conversion to the
        // SQL type happens in the driver.
        realPreparedStatement.setBoolean(parameterIndex, x);
    }

    @Override
    public void setByte(int parameterIndex, byte x) throws SQLException {
        realPreparedStatement.setByte(parameterIndex, x);
    }

    @Override
    public void setShort(int parameterIndex, short x) throws SQLException {
        realPreparedStatement.setShort(parameterIndex, x);
    }

    @Override
    public void setInt(int parameterIndex, int x) throws SQLException {
        realPreparedStatement.setInt(parameterIndex, x);
    }

    @Override
    public void setLong(int parameterIndex, long x) throws SQLException {
        realPreparedStatement.setLong(parameterIndex, x);
    }

    @Override
    public void setFloat(int parameterIndex, float x) throws SQLException {
        realPreparedStatement.setFloat(parameterIndex, x);
    }

    @Override
    public void setDouble(int parameterIndex, double x) throws SQLException {
        realPreparedStatement.setDouble(parameterIndex, x);
    }

    @Override
    public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
        // A null BigDecimal is passed on as is; how the driver treats it is up to the driver.
        realPreparedStatement.setBigDecimal(parameterIndex, x);
    }

    @Override
    public void setString(int parameterIndex, String x) throws SQLException {
        // String values are bound as parameters, never spliced into the stored SQL text.
        realPreparedStatement.setString(parameterIndex, x);
    }

    @Override
    public void setBytes(int parameterIndex, byte[] x) throws SQLException {
        realPreparedStatement.setBytes(parameterIndex, x);
    }

    @Override
    public void setDate(int parameterIndex, Date x) throws SQLException {
        // The Calendar overloads below let the driver interpret the value in that calendar's time
        // zone.
        realPreparedStatement.setDate(parameterIndex, x);
    }

    @Override
    public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
        realPreparedStatement.setDate(parameterIndex, x, cal);
    }

    @Override
    public void setTime(int parameterIndex, Time x) throws SQLException {
        realPreparedStatement.setTime(parameterIndex, x);
    }

    @Override
    public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
        realPreparedStatement.setTime(parameterIndex, x, cal);
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
        realPreparedStatement.setTimestamp(parameterIndex, x);
    }

    @Override
    public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
        realPreparedStatement.setTimestamp(parameterIndex, x, cal);
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
        // Stream setters hand the stream to the driver, which per JDBC may read it at execute
        // time, so it must stay open until then.
        realPreparedStatement.setAsciiStream(parameterIndex, x);
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
        // The int and long length variants are forwarded to the matching driver overload.
        realPreparedStatement.setAsciiStream(parameterIndex, x, length);
    }

    @Override
    public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
        realPreparedStatement.setAsciiStream(parameterIndex, x, length);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
        // Deprecated in JDBC; the annotation only silences the warning for this forwarding call.
        realPreparedStatement.setUnicodeStream(parameterIndex, x, length);
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
        realPreparedStatement.setBinaryStream(parameterIndex, x);
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
        realPreparedStatement.setBinaryStream(parameterIndex, x, length);
    }

    @Override
    public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
        realPreparedStatement.setBinaryStream(parameterIndex, x, length);
    }

    /**
     * Reader setters follow the same rule as streams: the reader must stay open until the
     * statement executes.
     */
    @Override
    public void setCharacterStream(int parameterIndex, Reader reader) throws SQLException {
        realPreparedStatement.setCharacterStream(parameterIndex, reader);
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, int length) throws SQLException {
        realPreparedStatement.setCharacterStream(parameterIndex, reader, length);
    }

    @Override
    public void setCharacterStream(int parameterIndex, Reader reader, long length) throws SQLException {
        realPreparedStatement.setCharacterStream(parameterIndex, reader, length);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value) throws SQLException {
        realPreparedStatement.setNCharacterStream(parameterIndex, value);
    }

    @Override
    public void setNCharacterStream(int parameterIndex, Reader value, long length) throws SQLException {
        realPreparedStatement.setNCharacterStream(parameterIndex, value, length);
    }

    @Override
    public void setObject(int parameterIndex, Object x) throws SQLException {
        // The driver chooses the SQL type from the Java object's class in this overload.
        realPreparedStatement.setObject(parameterIndex, x);
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
        realPreparedStatement.setObject(parameterIndex, x, targetSqlType);
    }

    @Override
    public void setObject(int parameterIndex, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
        // scaleOrLength is the decimal scale for numeric types or the length for stream and reader
        // values.
        realPreparedStatement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType) throws SQLException {
        // The SQLType overloads take a JDBCType or driver-specific type instead of an int code.
        realPreparedStatement.setObject(parameterIndex, x, targetSqlType);
    }

    @Override
    public void setObject(int parameterIndex, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
        realPreparedStatement.setObject(parameterIndex, x, targetSqlType, scaleOrLength);
    }

    @Override
    public void setRef(int parameterIndex, Ref x) throws SQLException {
        realPreparedStatement.setRef(parameterIndex, x);
    }

    @Override
    public void setBlob(int parameterIndex, Blob x) throws SQLException {
        // LOB setters forward either a LOB object or a stream/reader with an optional length.
        realPreparedStatement.setBlob(parameterIndex, x);
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream) throws SQLException {
        realPreparedStatement.setBlob(parameterIndex, inputStream);
    }

    @Override
    public void setBlob(int parameterIndex, InputStream inputStream, long length) throws SQLException {
        realPreparedStatement.setBlob(parameterIndex, inputStream, length);
    }

    @Override
    public void setClob(int parameterIndex, Clob x) throws SQLException {
        realPreparedStatement.setClob(parameterIndex, x);
    }

    @Override
    public void setClob(int parameterIndex, Reader reader) throws SQLException {
        realPreparedStatement.setClob(parameterIndex, reader);
    }

    @Override
    public void setClob(int parameterIndex, Reader reader, long length) throws SQLException {
        realPreparedStatement.setClob(parameterIndex, reader, length);
    }

    @Override
    public void setNClob(int parameterIndex, NClob value) throws SQLException {
        realPreparedStatement.setNClob(parameterIndex, value);
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader) throws SQLException {
        realPreparedStatement.setNClob(parameterIndex, reader);
    }

    @Override
    public void setNClob(int parameterIndex, Reader reader, long length) throws SQLException {
        realPreparedStatement.setNClob(parameterIndex, reader, length);
    }

    @Override
    public void setArray(int parameterIndex, Array x) throws SQLException {
        // Array, URL, RowId, NString and SQLXML values are all forwarded unchanged to the driver
        // statement.
        realPreparedStatement.setArray(parameterIndex, x);
    }

    @Override
    public void setURL(int parameterIndex, URL x) throws SQLException {
        realPreparedStatement.setURL(parameterIndex, x);
    }

    @Override
    public void setRowId(int parameterIndex, RowId x) throws SQLException {
        realPreparedStatement.setRowId(parameterIndex, x);
    }

    @Override
    public void setNString(int parameterIndex, String value) throws SQLException {
        realPreparedStatement.setNString(parameterIndex, value);
    }

    @Override
    public void setSQLXML(int parameterIndex, SQLXML xmlObject) throws SQLException {
        realPreparedStatement.setSQLXML(parameterIndex, xmlObject);
    }
}
