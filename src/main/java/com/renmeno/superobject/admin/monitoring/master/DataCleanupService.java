/*
 * Deletes monitoring data older than the configured retention for traces, logs and metrics, in
 * that order, on one connection. Each retention string, such as "7d", becomes a cutoff of the
 * current time minus that many days in milliseconds. Rows with a time below the cutoff are
 * deleted. Any exception is logged rather than rethrown, and it stops the remaining types; for
 * example, a failure in the trace cleanup skips both log and metric cleanup. The connection is
 * released in the finally block.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class DataCleanupService extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(DataCleanupService.class.getName());
    
    @Override
    public void service(BodyObject bodyObject) throws Exception {
        Connection conn = ResourceUtils.getConnection();

        try {
            deleteDataByType(conn, "TRACE", SasConstants.MONITOR_TRACE_RETENTION_TIME);
            deleteDataByType(conn, "LOG", SasConstants.MONITOR_LOG_RETENTION_TIME);
            deleteDataByType(conn, "METRIC", SasConstants.MONITOR_METRIC_RETENTION_TIME);

        } catch (Exception e) {
            logger.error("An error occurred while processing the data cleanup.", e);

        } finally {
            ResourceUtils.releaseConnection();
        }
    }

    /**
     * The retention string is parsed before the switch, so a malformed value throws before any
     * delete for that type. An unknown type throws IllegalArgumentException, which service catches
     * and logs.
     */
    private void deleteDataByType(Connection conn, String dataType, String retentionTime) throws SQLException {
        long retentionPeriod = parseRetentionPeriod(retentionTime);
        logger.info("Deleting data for type: " + dataType + " with retention period: " + retentionTime);

        switch (dataType) {
            case "TRACE":
                deleteTraceData(conn, retentionPeriod);
                break;
            case "LOG":
                deleteLogData(conn, retentionPeriod);
                break;
            case "METRIC":
                deleteMetricData(conn, retentionPeriod);
                break;
            default:
                throw new IllegalArgumentException("Invalid data type");
        }
    }

    // Retention time is given in days, e.g. "7d"
    private long parseRetentionPeriod(String retentionTime) {
        // replace removes every "d", so "7d" gives 7 and "30d" gives 30. A value such as "12h" or
        // a bare "d" throws NumberFormatException, because the leftover text is not a number.
        long days = Long.parseLong(retentionTime.replace("d", ""));
        return TimeUnit.DAYS.toMillis(days);
    }

    private void deleteTraceData(Connection conn, long retentionPeriod) throws SQLException {
        // For "7d" the retention is 7 × 86,400,000 = 604,800,000 ms, so the cutoff is the current
        // time minus 604,800,000.
        long cutoffTime = System.currentTimeMillis() - retentionPeriod;
        // Attributes are selected by trace id, so all attributes of a trace are removed once any
        // of its spans started before the cutoff. This must run before the span delete, because
        // its subquery reads spans to find those trace ids.
        String deleteAttributesSql = "DELETE FROM " + SasConstants.MASTER_DB_USER + ".span_attributes WHERE tid IN (SELECT tid FROM " + SasConstants.MASTER_DB_USER + ".spans WHERE start_time < ?)";
		try (PreparedStatement pstmtAttributes = conn.prepareStatement(deleteAttributesSql)) {
			pstmtAttributes.setLong(1, cutoffTime);
			pstmtAttributes.executeUpdate();
		}

		// Spans are also deleted by trace id, so newer spans that share a trace with an old span
		// are removed as well.
		String deleteSpansSql = "DELETE FROM " + SasConstants.MASTER_DB_USER + ".spans WHERE tid IN (SELECT tid FROM " + SasConstants.MASTER_DB_USER + ".spans WHERE start_time < ?)";
		try (PreparedStatement pstmtSpans = conn.prepareStatement(deleteSpansSql)) {
			pstmtSpans.setLong(1, cutoffTime);
			pstmtSpans.executeUpdate();
		}

        logger.info("Deleted trace data older than " + retentionPeriod + " milliseconds");
    }

    private void deleteLogData(Connection conn, long retentionPeriod) throws SQLException {
        long cutoffTime = System.currentTimeMillis() - retentionPeriod;
        StringBuilder sb = new StringBuilder();
        // The schema name is upper-cased here, and TIME is compared with the cutoff in epoch
        // milliseconds.
        sb.append("DELETE FROM ").append(SasConstants.MASTER_DB_USER.toUpperCase()).append(".LOG");
        sb.append(" WHERE TIME < ?");

        String query = sb.toString();
		try (PreparedStatement pstmt = conn.prepareStatement(query)) {
			pstmt.setLong(1, cutoffTime);
			pstmt.executeUpdate();
		}
        logger.info("Deleted log data older than " + retentionPeriod + " milliseconds");
    }

    private void deleteMetricData(Connection conn, long retentionPeriod) throws SQLException {
        long cutoffTime = System.currentTimeMillis() - retentionPeriod;
		// all_tables is the Oracle data dictionary view. In LIKE, "_" matches any single
		// character, so the pattern picks up every table of that owner whose name starts with
		// "METRIC" followed by at least one more character.
		String tableQuery = "SELECT table_name FROM all_tables WHERE owner = '" + SasConstants.MASTER_DB_USER.toUpperCase() + "'" +
				"   AND table_name LIKE 'METRIC_%'";

		try (PreparedStatement pstmtTable = conn.prepareStatement(tableQuery);
				ResultSet rs = pstmtTable.executeQuery()) {
			while (rs.next()) {
				String tableName = rs.getString("table_name");
				// The table name is not qualified with a schema, so it is resolved in the
				// connection's current schema. Each table found must have a TIME column, or this
				// delete fails and stops the cleanup.
				String deleteSql = "DELETE FROM " + tableName + " WHERE TIME < ?";
				try (PreparedStatement pstmtMetricDelete = conn
						.prepareStatement(deleteSql)) {
					pstmtMetricDelete.setLong(1, cutoffTime);
					pstmtMetricDelete.executeUpdate();
				}
			}
		}
        logger.info("Deleted metric data older than " + retentionPeriod + " milliseconds");
    }

    @Override
    public void completeService() {
    }
}
