/*
 * Inserts JSON rows from "values" into the table named by "tableName" in one transaction, using a
 * connection from the "0" pool of DbcpConnectionManager. The first row's keys fix the column list.
 * Arrays are bound as SQL arrays of type INT_VARR_TYPE and other cells as strings. Unlike SaveLog,
 * any failure rolls back, is logged at error level and is rethrown to the caller.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.slf4j.Logger;

public class SaveMetric extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(SaveMetric.class.getName());

	@Override
    public void service(BodyObject message) throws Exception {
		Connection conn = null;
        PreparedStatement pstmt = null;

        try {
            JsonObject body = message.getAsJsonObject();
            // "tableName" is required; without it this line throws, and the exception goes through
            // the rollback and rethrow below.
            String tableName = body.get("tableName").getAsString();
            JsonArray valueJsonArray = body.getAsJsonArray("values");

            // Get database connection from pool.
            conn = DbcpConnectionManager.getInstance().getConnection("0");
            // With autocommit off, the whole batch commits or rolls back as one unit.
            conn.setAutoCommit(false); // Disable autocommit for transaction

            // Only plain (optionally schema-qualified) identifiers are accepted as table name.
            if (!tableName.matches("[\\w.$]+")) {
                throw new IllegalArgumentException("Invalid table name: " + tableName);
            }

            // Build Insert query.
            StringBuilder sbSql = new StringBuilder();
            sbSql.append("INSERT INTO ").append(tableName).append("(");
            // "values" must hold at least one row, and that row's keys set the columns and their
            // order.
            JsonObject keyArray = valueJsonArray.get(0).getAsJsonObject();
            for (String key : keyArray.keySet()) {
                // Each key is quoted and has embedded quotes doubled, the same way SaveLog builds
                // column names.
                sbSql.append("\"").append(key.replace("\"", "\"\"")).append("\"").append(",");
            }
            sbSql.deleteCharAt(sbSql.length() - 1);
            sbSql.append(") VALUES (");

            for (int i = 0; i < keyArray.size(); i++) {
                sbSql.append("?,");
            }
            sbSql.deleteCharAt(sbSql.length() - 1);
            sbSql.append(")");
            pstmt = conn.prepareStatement(sbSql.toString());
            
            // Insert metric data.
            for (JsonElement element : valueJsonArray) {
                JsonObject row = element.getAsJsonObject();
                int index = 1;
                for (String key : keyArray.keySet()) {
                	// Each row is expected to carry every key of the first row; cells are read in
                	// that key order so index matches the placeholder position.
                	JsonElement cell = row.get(key);

                    if(cell.isJsonArray()) {
                    	List<BigDecimal> list = new Gson().fromJson(cell, new TypeToken<List<BigDecimal>>() {	}.getType());
                        Array sqlArray = conn.createArrayOf("INT_VARR_TYPE", list.toArray());
                        // Binds with setArray, where SaveLog uses setObject for the same kind of
                        // value.
                        pstmt.setArray(index, sqlArray);
                    }
                    else {
                    	String value = cell.getAsString();
                        pstmt.setString(index, value);	
                    }
                    
                    index++;
                }
                pstmt.addBatch();
            }
            pstmt.executeBatch();
            conn.commit();
        } catch (Exception e) {
            // conn is still null if getting the connection failed, so rollback is attempted only
            // when a connection exists.
            if (conn != null) {
                conn.rollback();
            }
            logger.error("Error during batch insert", e);
            throw e;
        } finally {
			ResourceUtils.releaseConnection();
		}
	}

	@Override
	public void completeService() throws Exception {
	}

}
