/*
 * Inserts every row of the "values" array in jo into the named table as one JDBC batch inside a
 * single transaction on a pooled connection. The column list and placeholders come from the keys
 * of the first row, and each row is bound in that same key order, JSON arrays as database arrays
 * and everything else as strings. Success commits; an SQLException is logged, rolled back and
 * rethrown, and the statement and connection are closed either way.
 */
package com.renmeno.superobject.util.metric;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;

public class BatchInsert {
    private final static Logger logger = SuperAppDefaultLogger.getLogger(ServiceManager.class.getName());

    public static void processBatchInsert(String batch_config_id, String table_name, JsonObject jo) throws SQLException {
        Connection conn = null;
        PreparedStatement pstmt = null;

        try {
            conn = DbcpConnectionManager.getInstance().getConnection("0");

            JsonArray valueJsonArray = jo.getAsJsonArray("values");
            
            // With auto-commit off, the whole batch is stored or rolled back together.
            conn.setAutoCommit(false);

                // column names are taken from the keys of the first row
                StringBuilder sbSql = new StringBuilder();
                sbSql.append("INSERT INTO ").append(table_name).append("(");
                // Precondition: values holds at least one row, and every row carries each key of
                // the first row.
                JsonObject keyArray = valueJsonArray.get(0).getAsJsonObject();
                for (String key : keyArray.keySet()) {
                    sbSql.append("\"").append(key).append("\"").append(",");
                }
                // Drops the trailing comma; for keys TIME, VALUE, SERIES_ID the finished text is
                // INSERT INTO t("TIME","VALUE","SERIES_ID") VALUES (?,?,?).
                sbSql.deleteCharAt(sbSql.length() - 1);
                sbSql.append(") VALUES (");
                for (int i = 0; i < keyArray.size(); i++) {
                    sbSql.append("?,");
                }
                sbSql.deleteCharAt(sbSql.length() - 1);
                sbSql.append(")");
                String sqlInsert = sbSql.toString();
                pstmt = conn.prepareStatement(sqlInsert);

                for (JsonElement element : valueJsonArray) {
                    JsonObject row = element.getAsJsonObject();
                    int index = 1;
                    for (String key : keyArray.keySet()) {
                        // Array values, such as a series' LABELS list, are read as BigDecimal
                        // numbers and passed as a database array of type INT_VARR_TYPE.
                        if (row.get(key) instanceof JsonArray && row.get(key) != null) {
                            // Convert JsonArray to List<BigDecimal>
                            List<BigDecimal> labels = new Gson().fromJson(row.get(key), new TypeToken<List<BigDecimal>>(){}.getType());
                            
                            // Create an array from the list and set it to the parameter
                            Array arr = conn.createArrayOf("INT_VARR_TYPE", labels.toArray());
                            pstmt.setObject(index, arr);
                        } else {
                            // Numbers are bound through their text form, e.g. 1027 becomes "1027",
                            // leaving conversion to the column type to the driver.
                            String value = row.get(key).getAsString();
                            pstmt.setString(index, value);
                        }
                        index++;
                    }
                    pstmt.addBatch();
                }
                pstmt.executeBatch();
                conn.commit();
        } catch (SQLException e){
            logger.error("Error occurred - SQL Exception: {}", e.toString());
            if (conn != null) {
                conn.rollback();
            }
            throw e;
        }

        finally {
            if (pstmt != null) {
                pstmt.close();
            }

            if (conn != null) {
                conn.close();
            }
        }

    }
}
