/*
 * Rebuilds the in-memory metric caches in MetricUtils from the database, using three queries that
 * run in order on one connection. The first loads label-set-to-series-ID mappings, the second
 * loads label key/value-to-ID mappings, and the third lists the metric table names. Each block
 * turns off auto-commit, reads, and commits. A SQL error sets the placeholder reply, rolls back
 * and rethrows, so later blocks are skipped and the caches keep whatever was loaded before the
 * failure.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.util.MetricUtils;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

public class InitMetricCache extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(InitMetricCache.class.getName());

    @Override
    public void service(final BodyObject msg) throws Exception {
        JsonObject jo = msg.getAsJsonObject();

        JsonObject p = new JsonObject();
        DefaultBodyObject res = new DefaultBodyObject();

        ResultSet rs = null;
        PreparedStatement pstmt = null;
        // The same connection serves all three blocks, so any state it holds carries from one
        // block to the next.
        Connection conn = ResourceUtils.getConnection();

        logger.info("Start Init Process for Metrics");
        JsonArray jsonArray = new JsonArray();

        try{
            p.addProperty("response", "response json");
            res.setJsonObject(p);
            conn.setAutoCommit(false);

            // Select Statement for SERIES_LABEL_METRIC
            String sql_statement = "SELECT * FROM SERIES_LABEL_METRIC";

            pstmt = conn.prepareStatement(sql_statement);
            rs = pstmt.executeQuery();
            logger.info("Recovering Metric Series...");
            while(rs.next()) {
                // Column 2 is read by position as a SQL array, and the cast requires the driver to
                // return its elements as BigDecimal, otherwise a ClassCastException ends the load.
                Array preLabels = rs.getArray(2);
                JsonObject jo_DB = new JsonObject();
                BigDecimal[] midLabels = (BigDecimal[]) preLabels.getArray();

                jo_DB.addProperty("SERIES_ID", rs.getInt("SERIES_ID"));

                // The label IDs become an unordered set, so an array [7, 3, 3] gives the key {3,
                // 7}; a later row whose labels form the same set overwrites the earlier series ID.
                Set<Integer> postLabels = new HashSet<Integer>();
                for (BigDecimal i : midLabels){
                    postLabels.add(i.intValue());
                }
                MetricUtils.metricSeriesCache.put(postLabels, rs.getInt("SERIES_ID"));
                // seriesId goes up by one per row read, not to the largest SERIES_ID, so after 5
                // rows it has grown by 5.
                MetricUtils.seriesId++;
            }
            conn.commit();
        } catch (SQLException e) {
            logger.error("Error occurred - SQL Exception: {}", e.toString());
            setReply(res);
            conn.rollback();
            throw e;
        }

        try{
            p.addProperty("response", "response json");
            res.setJsonObject(p);
            conn.setAutoCommit(false);

            // Select Statement for LABEL_METRIC
            String sql_statement = "SELECT * FROM LABEL_METRIC";

            pstmt = conn.prepareStatement(sql_statement);
            rs = pstmt.executeQuery();
            logger.info("Recovering Metric Labels...");
            while(rs.next()) {
                JsonObject jo_DB = new JsonObject();
                // Each row maps its KEY and VALUE pair to LABEL_ID, and labelId counts the rows in
                // the same way as seriesId.
                MetricUtils.metricLabelCache.put(rs.getString("KEY"), rs.getString("VALUE"), rs.getInt("LABEL_ID"));
                MetricUtils.labelId++;
            }
            conn.commit();
        } catch (SQLException e) {
            logger.error("Error occurred - SQL Exception: {}", e.toString());
            setReply(res);
            conn.rollback();
            throw e;
        }

        try {
            conn.setAutoCommit(false);

            // Lists tables owned by the master database user in Oracle's all_tables view; the
            // owner is upper-cased because Oracle stores unquoted names in upper case.
            String sqlStatment = "SELECT table_name FROM all_tables WHERE owner = '" + SasConstants.MASTER_DB_USER.toUpperCase() + "'"
                    +"   AND table_name LIKE 'METRIC_%'";

            pstmt = conn.prepareStatement(sqlStatment);
            rs = pstmt.executeQuery();
            logger.info("Recovering Metric List...");
            while(rs.next()){
                String metricName = rs.getString("table_name");
                // In LIKE the underscore matches any single character, so a table such as METRICS1
                // passes the query, fails this check, and is added under its full name.
                if ((metricName != null) && metricName.startsWith("METRIC_")){
                    // Drops the seven-character "METRIC_" prefix, so METRIC_CPU is listed as CPU.
                    metricName = metricName.substring(7);
                }
                MetricUtils.MetricList.add(metricName);
            }
            conn.commit();

        }catch (SQLException e){
            logger.error("Error occurred - SQL Exception: {}", e.toString());
            setReply(res);
            conn.rollback();
            throw e;
        }
    }

    @Override
    public void completeService() {

    }
}
