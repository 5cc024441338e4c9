/*
 * Converts rows of the data_source table into DataSourceInDto objects and turns such DTOs into
 * live DBCP pools held by the DbcpConnectionManager singleton. getInDtoFromResultSet reverses two
 * encodings used in storage: the Base64 password and the ';'-terminated lists that joinEntries
 * produces. createDbcpFromInDto builds the final JDBC URL, composing a Tibero failover descriptor
 * when a secondary address is present and adding a tracing prefix when asked. It then registers
 * the pool under the lowercased app name unless a persistent pool already uses it. The two lookup
 * methods map a data source id to its name and back, using a connection the caller supplies.
 */
package com.renmeno.superobject.admin.datasource;

import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.config.app.DbcpProperties;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.manager.DbcpConnectionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.stream.Collectors;

/**
 * Has only static methods and no fields, so calls share no state except through the
 * DbcpConnectionManager singleton.
 */
public class DataSourceUtils {

    // a list of connection init SQLs or disconnection codes as it is stored: each entry ends in ';', where getInDtoFromResultSet splits it
    public static String joinEntries(Collection<String> entries) {
        // Entries that already end in ';' are kept as they are, so ["SET a", "SET b;"] becomes
        // "SET a;SET b;". A null collection gives null, which leaves the stored column NULL.
        return entries == null ? null : entries.stream().map(s -> s.endsWith(";") ? s : s + ";").collect(Collectors.joining());
    }

    /**
     * Reads whichever row the cursor is on now, so the caller must already have called rs.next().
     * Numeric and boolean columns that are SQL NULL come back as 0 or false, as JDBC defines.
     */
    public static DataSourceInDto getInDtoFromResultSet(ResultSet rs) throws SQLException {
        DataSourceInDto dataSourceBody = new DataSourceInDto();
        dataSourceBody.setDataSourceId(rs.getString("DATA_SOURCE_ID"));
        dataSourceBody.setDataSourceName(rs.getString("DATA_SOURCE_NAME"));
        dataSourceBody.setUser(rs.getString("USER_NAME"));
        // The stored password is Base64 and is decoded with the platform default charset. A value
        // that is not valid Base64 throws IllegalArgumentException from the decoder.
        dataSourceBody.setPassword(new String(Base64.getDecoder().decode(rs.getString("PASSWORD"))));
        dataSourceBody.setJdbcUrl(rs.getString("JDBC_URL"));
        dataSourceBody.setDriverClassName(rs.getString("DRIVER_CLASS_NAME"));
        dataSourceBody.setMaxTotal(rs.getInt("MAX_TOTAL")  );
        dataSourceBody.setMaxIdle(rs.getInt("MAX_IDLE"));
        dataSourceBody.setMinIdle(rs.getInt("MIN_IDLE"));
        dataSourceBody.setTestWhileIdle(rs.getBoolean("TEST_WHILE_IDLE"));
        dataSourceBody.setTestOnBorrow(rs.getBoolean("TEST_ON_BORROW"));
        dataSourceBody.setTestOnCreate(rs.getBoolean("TEST_ON_CREATE"));
        dataSourceBody.setTestOnReturn(rs.getBoolean("TEST_ON_RETURN"));
        dataSourceBody.setTimeBetweenEvictionRunsMillis(rs.getLong("TIME_BETWEEN_EVICTION_RUNS_MILLIS"));
        dataSourceBody.setValidationQuery(rs.getString("VALIDATION_QUERY"));
        dataSourceBody.setValidationQueryTimeoutSeconds(rs.getInt("VALIDATION_QUERY_TIMEOUT_SECONDS"));
        // A NULL column leaves the list unset. Otherwise split drops the trailing empty piece, so
        // "SET a;SET b;" gives ["SET a;", "SET b;"], which is the input joinEntries took. "a;;b;"
        // would give "a;", ";", "b;".
        if (rs.getString("CONNECTION_INIT_SQLS") != null) {
            dataSourceBody.setConnectionInitSqls(Arrays.asList(Arrays.stream(rs.getString("CONNECTION_INIT_SQLS").split(";")).map(s -> s + ";").toArray((String[]::new))));
        }
        // Parsed the same way as the init SQLs, so joinEntries round-trips both lists.
        if (rs.getString("DISCONNECTION_SQL_CODES") != null) {
            dataSourceBody.setDisconnectionSqlCodes(Arrays.asList(Arrays.stream(rs.getString("DISCONNECTION_SQL_CODES").split(";")).map(s -> s + ";").toArray((String[]::new))));
        }
        dataSourceBody.setFastFailValidation(rs.getBoolean("FAST_FAIL_VALIDATION"));
        dataSourceBody.setDefaultReadOnly(rs.getBoolean("DEFAULT_READ_ONLY"));
        dataSourceBody.setDefaultAutoCommit(rs.getBoolean("DEFAULT_AUTO_COMMIT"));
        dataSourceBody.setAutoCommitOnReturn(rs.getBoolean("AUTO_COMMIT_ON_RETURN"));
        dataSourceBody.setRollbackOnReturn(rs.getBoolean("ROLLBACK_ON_RETURN"));
        dataSourceBody.setDefaultTransactionIsolation(rs.getInt("DEFAULT_TRANSACTION_ISOLATION"));
        dataSourceBody.setCacheState(rs.getBoolean("CACHE_STATE"));
        dataSourceBody.setPoolPreparedStatements(rs.getBoolean("POOL_PREPARED_STATEMENTS"));
        dataSourceBody.setClearStatementPoolOnReturn(rs.getBoolean("CLEAR_STATEMENT_POOL_ON_RETURN"));
        dataSourceBody.setMaxOpenPreparedStatements(rs.getInt("MAX_OPEN_PREPARED_STATEMENTS"));
        dataSourceBody.setDefaultQueryTimeoutSeconds(rs.getInt("DEFAULT_QUERY_TIMEOUT_SECONDS"));
        dataSourceBody.setLifo(rs.getBoolean("LIFO"));
        dataSourceBody.setMaxWaitMillis(rs.getLong("MAX_WAIT_MILLIS"));
        dataSourceBody.setMinEvictableIdleTimeMillis(rs.getLong("MIN_EVICTABLE_IDLE_TIME_MILLIS"));
        dataSourceBody.setSoftMinEvictableIdleTimeMillis(rs.getLong("SOFT_MIN_EVICTABLE_IDLE_TIME_MILLIS"));
        dataSourceBody.setNumTestsPerEvictionRun(rs.getInt("NUM_TESTS_PER_EVICTION_RUN"));
        // When this is non-null, createDbcpFromInDto builds a failover URL instead of using
        // JDBC_URL directly.
        dataSourceBody.setSecondaryDbUrl(rs.getString("SECONDARY_DB_URL"));
        dataSourceBody.setTraceMonitoring(rs.getBoolean("TRACE_MONITORING"));
        return dataSourceBody;
    }

    public static void createDbcpFromInDto(DataSourceInDto inDto) throws SuperAppServerException {

        // This normalized key is used both for the persistent-pool check and for registration, so
        // " MyApp " and "myapp" name the same pool.
        String appName = inDto.getAppName().trim().toLowerCase();
        String jdbcUrl;

        if (inDto.getSecondaryDbUrl() != null) {
            // Expects the primary URL in the form "...@host:port:dbname". For example,
            // "jdbc:tibero:thin:@db1:8629:tb" gives host db1, port 8629 and database tb. A URL
            // with no '@' or with fewer than three ':' parts throws
            // ArrayIndexOutOfBoundsException.
            String PrimaryDb = inDto.getJdbcUrl().trim().split("@")[1];
            String PrimaryDbUrl = PrimaryDb.split(":")[0];
            String PrimaryDbPort = PrimaryDb.split(":")[1];
            String dbName = PrimaryDb.split(":")[2];

            // The secondary value is "host:port", such as "db2:8629", and is not trimmed, unlike
            // the primary URL.
            String SecondaryDbUrl = inDto.getSecondaryDbUrl().split(":")[0];
            String SecondaryDbPort = inDto.getSecondaryDbUrl().split(":")[1];

            // Produces the same descriptor as getMultiUrl, so a format change has to be made in
            // both places. With the values above, the two address entries are db1/8629 and
            // db2/8629 and the database_name is tb.
            jdbcUrl = "jdbc:tibero:thin:@(description=(failover=on)" +
                    "(address_list=" +
                    "(address=(host=" + PrimaryDbUrl + ")(port=" + PrimaryDbPort + "))" +
                    "(address=(host=" + SecondaryDbUrl + ")(port=" + SecondaryDbPort + ")))" +
                    "(database_name=" + dbName + "))";
        } else {
            jdbcUrl = inDto.getJdbcUrl().trim();
        }
        // Runs after the failover step, so the prefix wraps either URL form. The whole URL keeps
        // its own "jdbc:", so "jdbc:tibero:..." becomes "jdbc:sasjdbc:tibero:...".
        if(inDto.getTraceMonitoring()){
            jdbcUrl = "jdbc:sas" + jdbcUrl;
        }
        String user = inDto.getUser().trim();
        // The password is passed through without trimming, while the user name is trimmed.
        String password = inDto.getPassword();
        // A persistent pool with the same name rejects the request before any pool is created,
        // even though the URL has already been built.
        if (DbcpConnectionManager.getInstance().hasInStatic(appName)) {
            throw new SuperAppServerException(ErrorCode.ALREADY_EXIST_PERSISTENT_DBCP, "DBCP is already exist with persistent. Cannot create DBCP dynamically.");
        }
        // Pool settings are copied one for one. secondaryDbUrl and traceMonitoring are not passed
        // on and only affect the URL built above.
        DbcpConnectionManager.getInstance().createDataSource(DbcpProperties.builder()
                .user(user)
                .pass(password)
                .url(jdbcUrl)
                .driverClassName(inDto.getDriverClassName())
                .maxTotal(inDto.getMaxTotal())
                .maxIdle(inDto.getMaxIdle())
                .minIdle(inDto.getMinIdle())
                .testWhileIdle(inDto.getTestWhileIdle())
                .testOnBorrow(inDto.getTestOnBorrow())
                .testOnCreate(inDto.getTestOnCreate())
                .testOnReturn(inDto.getTestOnReturn())
                .timeBetweenEvictionRunsMillis(inDto.getTimeBetweenEvictionRunsMillis())
                .validationQuery(inDto.getValidationQuery())
                .validationQueryTimeoutSeconds(inDto.getValidationQueryTimeoutSeconds())
                .connectionInitSqls(inDto.getConnectionInitSqls())
                .disconnectionSqlCodes(inDto.getDisconnectionSqlCodes())
                .fastFailValidation(inDto.getFastFailValidation())
                .defaultReadOnly(inDto.getDefaultReadOnly())
                .defaultAutoCommit(inDto.getDefaultAutoCommit())
                .autoCommitOnReturn(inDto.getAutoCommitOnReturn())
                .rollbackOnReturn(inDto.getRollbackOnReturn())
                .defaultTransactionIsolation(inDto.getDefaultTransactionIsolation())
                .cacheState(inDto.getCacheState())
                .poolPreparedStatements(inDto.getPoolPreparedStatements())
                .clearStatementPoolOnReturn(inDto.getClearStatementPoolOnReturn())
                .maxOpenPreparedStatements(inDto.getMaxOpenPreparedStatements())
                .defaultQueryTimeoutSeconds(inDto.getDefaultQueryTimeoutSeconds())
                .lifo(inDto.getLifo())
                .maxWaitMillis(inDto.getMaxWaitMillis())
                .minEvictableIdleTimeMillis(inDto.getMinEvictableIdleTimeMillis())
                .softMinEvictableIdleTimeMillis(inDto.getSoftMinEvictableIdleTimeMillis())
                .numTestsPerEvictionRun(inDto.getNumTestsPerEvictionRun())
                .build(), appName, false);
    }

    /**
     * Unlike createDbcpFromInDto, PrimaryDb here is a bare "host:port:dbname" with no "jdbc...@"
     * prefix, and SecondaryDb is "host:port". Too few parts throws ArrayIndexOutOfBoundsException.
     */
    public static String getMultiUrl(String PrimaryDb, String SecondaryDb) {

        String PrimaryDbUrl = PrimaryDb.split(":")[0];
        String PrimaryDbPort = PrimaryDb.split(":")[1];
        String dbName = PrimaryDb.split(":")[2];

        String SecondaryDbUrl = SecondaryDb.split(":")[0];
        String SecondaryDbPort = SecondaryDb.split(":")[1];

        return "jdbc:tibero:thin:@(description=(failover=on)" +
                "(address_list=" +
                "(address=(host=" + PrimaryDbUrl + ")(port=" + PrimaryDbPort + "))" +
                "(address=(host=" + SecondaryDbUrl + ")(port=" + SecondaryDbPort + ")))" +
                "(database_name=" + dbName + "))";
    }

    /**
     * Looks up the name for an exact id match and returns it. No match throws BAD_INPUT_PARAM with
     * the id in the message, so callers never receive null for a missing row.
     */
    public static String getDataSourceNameFromId(String dataSourceId, Connection conn) throws SQLException, SuperAppServerException {
        PreparedStatement pstmt = conn.prepareStatement("SELECT data_source_name FROM data_source WHERE data_source_id = ?;");
        pstmt.setString(1, dataSourceId);
        ResultSet rs = pstmt.executeQuery();

        // If several rows match, only the first one the driver returns is used.
        if (rs.next()) {
            return rs.getString("data_source_name");
        } else {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "DataSource with the ID '" + dataSourceId + "' does not exist.");
        }
    }

    /**
     * Does the reverse lookup from name to id, with the same rules: an exact match, the first row
     * wins, and BAD_INPUT_PARAM is thrown when no row exists.
     */
    public static String getDataSourceIdFromName(String dataSourceName, Connection conn) throws SQLException, SuperAppServerException {
        PreparedStatement pstmt = conn.prepareStatement("SELECT data_source_id FROM data_source WHERE data_source_name = ?;");
        pstmt.setString(1, dataSourceName);
        ResultSet rs = pstmt.executeQuery();

        if (rs.next()) {
            return rs.getString("data_source_id");
        } else {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "DataSource with the Name '" + dataSourceName + "' does not exist.");
        }
    }
}
