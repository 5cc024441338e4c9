package com.renmeno.superobject.manager.db;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * JDBC driver for trace monitoring.
 * A datasource with trace monitoring uses the url "jdbc:sas" + real jdbc url
 * (e.g. jdbc:sasjdbc:tibero:thin:@host:port:db). This driver opens the connection
 * with the real url through DriverManager and wraps it in a SasConnection.
 */
public class SasDriver implements Driver {

    public static final String URL_PREFIX = "jdbc:sas";

    static {
        try {
            DriverManager.registerDriver(new SasDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * @return the real jdbc url behind the jdbc:sas prefix, or null if url is not a jdbc:sas url
     */
    private static String getRealUrl(String url) {
        if (url == null || !url.startsWith(URL_PREFIX)) {
            return null;
        }
        String realUrl = url.substring(URL_PREFIX.length());
        return realUrl.startsWith("jdbc:") ? realUrl : null;
    }

    @Override
    public Connection connect(String url, Properties info) throws SQLException {
        String realUrl = getRealUrl(url);
        if (realUrl == null) {
            return null;
        }
        Connection realConnection = DriverManager.getConnection(realUrl, info == null ? new Properties() : info);
        return new SasConnection(realConnection, realUrl);
    }

    @Override
    public boolean acceptsURL(String url) throws SQLException {
        return getRealUrl(url) != null;
    }

    @Override
    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
        String realUrl = getRealUrl(url);
        if (realUrl == null) {
            return new DriverPropertyInfo[0];
        }
        return DriverManager.getDriver(realUrl).getPropertyInfo(realUrl, info);
    }

    @Override
    public int getMajorVersion() {
        return 1;
    }

    @Override
    public int getMinorVersion() {
        return 0;
    }

    @Override
    public boolean jdbcCompliant() {
        return false;
    }

    @Override
    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException("Unimplemented method 'getParentLogger' in SasDriver");
    }
}
