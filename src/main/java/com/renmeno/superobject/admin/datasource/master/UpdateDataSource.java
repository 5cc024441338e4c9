/*
 * Updates one existing row of the data_source table from a validated DataSourceInDto and replies
 * with an AdminApiOutDto. service opens a connection, validates the input, disables auto-commit
 * and calls updateDataSourceConfig, which binds every column through getPstmt and runs the update.
 * Any failure, including an update that matches no row, is rolled back and rethrown as
 * SQL_EXCEPTION; otherwise the transaction is committed and the reply is set. The fields
 * dataSourceId and inDto are overwritten on each call, so they hold per-request state on the
 * instance.
 */
package com.renmeno.superobject.admin.datasource.master;

import com.renmeno.superobject.admin.datasource.DataSourceUtils;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;

import org.slf4j.Logger;

/**
 * The annotation names the input and output DTO types, and service casts its body to the input
 * type.
 */
@ServiceParam(inputClass = DataSourceInDto.class, outputClass = AdminApiOutDto.class)
public class UpdateDataSource extends AbstractServiceObject {

	private static Logger logger = SuperAppDefaultLogger.getLogger(UpdateDataSource.class.getName());

	/**
	 * Assigned from the input in service on every call.
	 */
	String dataSourceId = null;
	String dataSourceName = null;
	DataSourceInDto inDto = new DataSourceInDto();
	PreparedStatement pstmt;
	ResultSet dsrs;

	@Override
	public void service(BodyObject bodyObject) throws Exception {
		Connection conn = ResourceUtils.getConnection();
		// Any body that is not a DataSourceInDto throws ClassCastException here, before the
		// transaction starts.
		inDto = (DataSourceInDto) bodyObject;
		DataSourceInDto.validate(inDto);

		AdminApiOutDto response = new AdminApiOutDto();

		dataSourceId = inDto.getDataSourceId();

		try {
			// Turning auto-commit off makes the update take effect only through the commit below,
			// so the rollback in the catch can undo it.
			conn.setAutoCommit(false);
			
			// update data_source sql table
			updateDataSourceConfig(inDto, conn);

			// The message is set before the commit. If the commit throws, the catch rethrows and
			// setReply is never reached.
			response.setResponseMessage("A new DataSource config update success.");
			response.setErrorFlag(false);

			conn.commit();

		} catch (Exception e) {
			// Every failure ends in the same error code and message: null input fields, a bind
			// error, zero rows or a failed commit.
			conn.rollback();
			throw new SuperAppServerException(ErrorCode.SQL_EXCEPTION,"A new DataSource config update fail.");
		}
		setReply(response);
	}

	/**
	 * An update that touches no row, for example an unknown data_source_id giving 0, becomes a
	 * RuntimeException. The catch then wraps it, along with any other error, in SQLException, so
	 * service sees a single failure type.
	 */
	private void updateDataSourceConfig(DataSourceInDto inDto, Connection conn) throws SQLException {
		PreparedStatement pstmt = getPstmt(inDto, conn);
		try {
			// do not close conn here
			int rowsUpdated = pstmt.executeUpdate();
			if (rowsUpdated <= 0) {
				throw new RuntimeException("A new DataSource config update fail.");
			}
		} catch (Exception e) {
			throw new SQLException(e);
		}
	}


	/**
	 * The SQL has 35 placeholders: 34 SET columns, then the id in the WHERE clause. Each setter
	 * index below must match its column's position in this string.
	 */
	private PreparedStatement getPstmt(DataSourceInDto inDto, Connection conn) throws SQLException {
		String SQL = "UPDATE data_source SET user_name = ?, password = ?, jdbc_url = ?, driver_class_name = ?, "
		+ "max_total = ?, max_idle = ?, min_idle = ?, test_while_idle = ?, test_on_borrow = ?, "
		+ "test_on_create = ?, test_on_return = ?, time_between_eviction_runs_millis = ?, validation_query = ?, "
		+ "validation_query_timeout_seconds = ?, connection_init_sqls = ?, disconnection_sql_codes = ?, fast_fail_validation = ?, "
		+ "default_read_only = ?, default_auto_commit = ?, auto_commit_on_return = ?, rollback_on_return = ?,"
		+ " default_transaction_isolation = ?, cache_state = ?, "
		+ "pool_prepared_statements = ?, clear_statement_pool_on_return = ?, max_open_prepared_statements = ?, "
		+ "default_query_timeout_seconds = ?, lifo = ?, max_wait_millis = ?, min_evictable_idle_time_millis = ?, "
		+ "soft_min_evictable_idle_time_millis = ?, num_tests_per_eviction_run = ?, "
		+ "secondary_db_url = ?, trace_monitoring = ? " 
		+ "WHERE data_source_id = ?;";

		PreparedStatement pstmt = conn.prepareStatement(SQL);

		// Only the user name is trimmed. A null user throws NullPointerException, which service
		// turns into a rollback.
		pstmt.setString(1, inDto.getUser().trim());
		// The password is stored Base64-encoded from its bytes in the platform default charset.
		// For example, "abc" is stored as "YWJj".
		pstmt.setString(2, Base64.getEncoder().encodeToString(inDto.getPassword().getBytes()));
		pstmt.setString(3, inDto.getJdbcUrl());
		pstmt.setString(4, inDto.getDriverClassName());
		pstmt.setInt(5, inDto.getMaxTotal());
		pstmt.setInt(6, inDto.getMaxIdle());
		pstmt.setInt(7, inDto.getMinIdle());
		pstmt.setBoolean(8, inDto.getTestWhileIdle());
		pstmt.setBoolean(9, inDto.getTestOnBorrow());
		pstmt.setBoolean(10, inDto.getTestOnCreate());
		pstmt.setBoolean(11, inDto.getTestOnReturn());
		pstmt.setLong(12, inDto.getTimeBetweenEvictionRunsMillis());
		pstmt.setString(13, inDto.getValidationQuery());
		pstmt.setInt(14, inDto.getValidationQueryTimeoutSeconds());

		// List-valued settings are flattened to one string column by DataSourceUtils.joinEntries.
		pstmt.setString(15, DataSourceUtils.joinEntries(inDto.getConnectionInitSqls()));

		pstmt.setString(16, DataSourceUtils.joinEntries(inDto.getDisconnectionSqlCodes()));
		pstmt.setBoolean(17, inDto.getFastFailValidation());
		pstmt.setBoolean(18, inDto.getDefaultReadOnly());
		pstmt.setBoolean(19, inDto.getDefaultAutoCommit());
		pstmt.setBoolean(20, inDto.getAutoCommitOnReturn());
		pstmt.setBoolean(21, inDto.getRollbackOnReturn());
		pstmt.setInt(22, inDto.getDefaultTransactionIsolation());
		pstmt.setBoolean(23, inDto.getCacheState());
		pstmt.setBoolean(24, inDto.getPoolPreparedStatements());
		pstmt.setBoolean(25, inDto.getClearStatementPoolOnReturn());
		pstmt.setInt(26, inDto.getMaxOpenPreparedStatements());
		pstmt.setInt(27, inDto.getDefaultQueryTimeoutSeconds());
		pstmt.setBoolean(28, inDto.getLifo());
		pstmt.setLong(29, inDto.getMaxWaitMillis());
		pstmt.setLong(30, inDto.getMinEvictableIdleTimeMillis());
		pstmt.setLong(31, inDto.getSoftMinEvictableIdleTimeMillis());
		pstmt.setInt(32, inDto.getNumTestsPerEvictionRun());
		pstmt.setString(33, inDto.getSecondaryDbUrl());
		pstmt.setBoolean(34, inDto.getTraceMonitoring());
		// This binds the WHERE clause, so it must stay the last index.
		pstmt.setString(35, inDto.getDataSourceId());

		return pstmt;
	}

	/**
	 * Nothing to release here, because service opens and ends its own transaction.
	 */
	@Override
	public void completeService() throws Exception {
	}
}
