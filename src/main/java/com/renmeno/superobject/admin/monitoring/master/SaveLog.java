/*
 * Inserts a batch of JSON rows into a caller-named table within one transaction. The message gives
 * "tableName" and a "values" array. The first row's keys fix the column list and its order. Each
 * row is bound in that order: JSON arrays become SQL arrays of decimals, other values become
 * strings, and absent keys become NULL. On failure the stack trace is logged, the work is rolled
 * back and the service returns normally; the connection is released in every case.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.renmeno.superobject.admin.dto.SaveLogDto;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.slf4j.Logger;

public class SaveLog extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(SaveLog.class.getName());
	
	@Override
	public void service(BodyObject message) throws Exception {
		Connection conn = null;
		String schema = null, tableName = null;
		JsonArray data = null;
		SaveLogDto inDto = null;
		
		JsonObject body = message.getAsJsonObject();
		if(body.get("tableName") != null) {
			tableName = body.get("tableName").getAsString();
		}
		
		if(body.get("values") != null) {
			data = body.get("values").getAsJsonArray();
		}
		
		// If there are no values, return.
		if (data == null || data.size() == 0) {
			return;
		}
		
		// Only plain (optionally schema-qualified) identifiers are accepted as table name.
		if (tableName == null || !tableName.matches("[\\w.$]+")) {
			logger.warn("Invalid table name: {}", tableName);
			return;
		}
		
		// Get the list of keys using the first item.
		JsonObject keyList = data.get(0).getAsJsonObject();

		// Write an insert query.
		StringBuilder sb = new StringBuilder();
		sb.append("INSERT INTO ").append(tableName).append("(");
		for (String key : keyList.keySet()) {
			// Each key becomes a quoted identifier with any embedded quote doubled, so a key a"b
			// is written as "a""b".
			sb.append("\"").append(key.replace("\"", "\"\"")).append("\"").append(",");
		}
		// Drops the trailing comma left by the loop.
		sb.deleteCharAt(sb.length() - 1);
		sb.append(") VALUES (");
		// Writes one placeholder per column, so three keys give "VALUES (?,?,?)".
		for (int i = 0; i < keyList.size(); i++) {
			sb.append("?,");
		}
		sb.deleteCharAt(sb.length() - 1);
		sb.append(")");

		String query = sb.toString();
		try {
			conn = ResourceUtils.getConnection();
			PreparedStatement pstmt = conn.prepareStatement(query);

			String seriesType = "INT_VARR_TYPE";
			for (JsonElement element : data) {
				JsonObject row = element.getAsJsonObject();
				int idx = 1;
				// Walks the first row's keys again so that idx lines up with the column order in
				// the query.
				for (String key : keyList.keySet()) {
					if (row.get(key) != null) {
						if (row.get(key) instanceof JsonArray) {
							// Gson parses the array into BigDecimals, which are wrapped as a
							// database array of type INT_VARR_TYPE.
							List<BigDecimal> labels = new Gson().fromJson(row.get(key),
									new TypeToken<List<BigDecimal>>() {
									}.getType());
							Array arr = conn.createArrayOf(seriesType, labels.toArray());
							pstmt.setObject(idx, arr);
						} else {
							String val = row.get(key).getAsString();
							pstmt.setString(idx, val);
						}
					} else {
						// A key missing from this row binds SQL NULL.
						pstmt.setString(idx, null);
					}
					idx++;
				}
				pstmt.addBatch();
			}

			// All rows go in one batch and are committed together, so the rollback in the catch
			// block discards the whole set.
			pstmt.executeBatch();
			conn.commit();
		} catch (Exception e) {
			// The exception is rendered to text and logged at info level and is not rethrown, so
			// the caller sees a normal return.
			StringWriter errors = new StringWriter();
			e.printStackTrace(new PrintWriter(errors));
			logger.info(errors.toString());
			conn.rollback();
		} finally {
			ResourceUtils.releaseConnection();
		}
		
		return;
	}

	@Override
	public void completeService() throws Exception {
	}
}
