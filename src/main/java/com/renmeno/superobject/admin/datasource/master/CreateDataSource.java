/*
 * Stores a new data source pool configuration as one row in the data_source table. service casts
 * the request body to DataSourceInDto, turns off auto-commit on the connection from ResourceUtils,
 * and calls insertDataSourceConfig, which builds the statement through getPstmt and runs it.
 * Success commits; any exception rolls back and marks the reply as an error. On both paths the
 * connection is released and an AdminApiOutDto reply is set in finally.
 */
package com.renmeno.superobject.admin.datasource.master;

import com.renmeno.superobject.admin.datasource.DataSourceUtils;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Base64;

/**
 * The cast in service relies on the request body being the inputClass declared here.
 */
@ServiceParam(inputClass = DataSourceInDto.class, outputClass = AdminApiOutDto.class)
public class CreateDataSource extends AbstractServiceObject {

    @Override
    public void service(BodyObject bodyObject) throws Exception {
        AdminApiOutDto response = new AdminApiOutDto();

        Connection conn = ResourceUtils.getConnection();

        DataSourceInDto inDto = (DataSourceInDto) bodyObject;

        try {
            // With auto-commit off, the insert takes effect only at the commit below and can be
            // undone by the rollback.
            conn.setAutoCommit(false);

            insertDataSourceConfig(inDto, conn);

            response.setResponseMessage("A new DataSource config insertion success.");
            response.setErrorFlag(false);
            conn.commit();

        } catch (Exception e) {
            // Any exception lands here and rolls back, including the SQLException wrapped by
            // insertDataSourceConfig and a NullPointerException from trimming a null name or user.
            response.setResponseMessage("A new DataSource config insertion fail.");
            response.setErrorFlag(true);
            conn.rollback();
        } finally {
            // Because the reply is set in finally, a reply is set on success and on failure, even
            // if rollback itself throws.
            ResourceUtils.releaseConnection();
            this.setReply(response);
        }
    }

    @Override
    public void completeService() {

    }

    /**
     * An update count of zero or less counts as failure; any exception raised while executing,
     * that RuntimeException included, is rethrown wrapped in a SQLException.
     */
    private void insertDataSourceConfig(DataSourceInDto inDto, Connection conn) throws SQLException {
        PreparedStatement pstmt = getPstmt(inDto, conn);
        try {
            int rowsInserted = pstmt.executeUpdate();
            if (rowsInserted <= 0) {
                throw new RuntimeException("A new DataSource config insertion fail.");
            }
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    /**
     * Binds all 36 placeholders by position, so each setter index must match the column order in
     * SQL; adding a column means adding a placeholder and renumbering every setter after it.
     */
    private PreparedStatement getPstmt(DataSourceInDto inDto, Connection conn) throws SQLException {
        String SQL = "insert into data_source (data_source_name, user_name, password, jdbc_url, driver_class_name," +
                " max_total, max_idle, min_idle, test_while_idle, test_on_borrow, test_on_create, test_on_return," +
                " time_between_eviction_runs_millis, validation_query, validation_query_timeout_seconds," +
                " connection_init_sqls, disconnection_sql_codes, fast_fail_validation, default_read_only," +
                " default_auto_commit, auto_commit_on_return, rollback_on_return, default_transaction_isolation," +
                " cache_state, pool_prepared_statements, clear_statement_pool_on_return, max_open_prepared_statements," +
                " default_query_timeout_seconds, lifo, max_wait_millis, min_evictable_idle_time_millis," +
                " soft_min_evictable_idle_time_millis, num_tests_per_eviction_run, created_at, secondary_db_url, trace_monitoring)" +
                " values (?, ?, ?, ?, ?," +
                " ?, ?, ?, ?, ?, ?, ?," +
                " ?, ?, ?," +
                " ?, ?, ?, ?," +
                " ?, ?, ?, ?," +
                " ?, ?, ?, ?," +
                " ?, ?, ?, ?," +
                " ?, ?, ?, ?, ?);";

        PreparedStatement pstmt = conn.prepareStatement(SQL);
        pstmt.setString(1, inDto.getDataSourceName().trim());
        pstmt.setString(2, inDto.getUser().trim());
        // Stores the Base64 text of the password's bytes in the platform default charset; for
        // example "ab" is stored as "YWI=".
        pstmt.setString(3, Base64.getEncoder().encodeToString(inDto.getPassword().getBytes()));
        pstmt.setString(4, inDto.getJdbcUrl());
        pstmt.setString(5, inDto.getDriverClassName());

        // Numeric and boolean settings pass through unchecked, so a maxIdle below minIdle is
        // stored as given.
        pstmt.setInt(6, inDto.getMaxTotal());
        pstmt.setInt(7, inDto.getMaxIdle());
        pstmt.setInt(8, inDto.getMinIdle());
        pstmt.setBoolean(9, inDto.getTestWhileIdle());
        pstmt.setBoolean(10, inDto.getTestOnBorrow());
        pstmt.setBoolean(11, inDto.getTestOnCreate());
        pstmt.setBoolean(12, inDto.getTestOnReturn());


        pstmt.setLong(13, inDto.getTimeBetweenEvictionRunsMillis());
        pstmt.setString(14, inDto.getValidationQuery());
        pstmt.setInt(15, inDto.getValidationQueryTimeoutSeconds());
        // Each list-valued setting becomes a single text column through
        // DataSourceUtils.joinEntries.
        pstmt.setString(16, DataSourceUtils.joinEntries(inDto.getConnectionInitSqls()));
        pstmt.setString(17, DataSourceUtils.joinEntries(inDto.getDisconnectionSqlCodes()));
        pstmt.setBoolean(18, inDto.getFastFailValidation());

        pstmt.setBoolean(19, inDto.getDefaultReadOnly());
        pstmt.setBoolean(20, inDto.getDefaultAutoCommit());
        pstmt.setBoolean(21, inDto.getAutoCommitOnReturn());
        pstmt.setBoolean(22, inDto.getRollbackOnReturn());
        pstmt.setInt(23, inDto.getDefaultTransactionIsolation());
        pstmt.setBoolean(24, inDto.getCacheState());
        pstmt.setBoolean(25, inDto.getPoolPreparedStatements());
        pstmt.setBoolean(26, inDto.getClearStatementPoolOnReturn());
        pstmt.setInt(27, inDto.getMaxOpenPreparedStatements());
        pstmt.setInt(28, inDto.getDefaultQueryTimeoutSeconds());
        pstmt.setBoolean(29, inDto.getLifo());
        pstmt.setLong(30, inDto.getMaxWaitMillis());
        pstmt.setLong(31, inDto.getMinEvictableIdleTimeMillis());
        pstmt.setLong(32, inDto.getSoftMinEvictableIdleTimeMillis());
        pstmt.setInt(33, inDto.getNumTestsPerEvictionRun());

        // createdAt -> timeStamp
        pstmt.setLong(34, System.currentTimeMillis());

        pstmt.setString(35, inDto.getSecondaryDbUrl());
        pstmt.setBoolean(36, inDto.getTraceMonitoring());

        // Returned unexecuted; insertDataSourceConfig runs it on the same connection, inside the
        // transaction opened in service.
        return pstmt;
    }
}
