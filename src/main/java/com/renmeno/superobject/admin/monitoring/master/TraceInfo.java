/*
 * Returns the rows of one span, chosen by tid and sid, whose start_time is strictly later than the
 * request's afterthistime value. Each row becomes an object with sid, parent_sid, start and end
 * times. Its attributes array is filled by a second query, run per row on the same connection
 * while the first result set is still open. The result goes under data, and any failure inside the
 * try, including a missing request field, yields {error}.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;

public class TraceInfo extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(TraceInfo.class.getName());
	private final Gson gson = new Gson();

	@Override
	public void service(BodyObject bodyObject) throws Exception {
		
		JsonObject request = bodyObject.getAsJsonObject();
		DefaultBodyObject response = new DefaultBodyObject();
		JsonObject responseBody = new JsonObject();

		Connection conn = ResourceUtils.getConnection();

		try {
			String tid = request.get("tid").getAsString();
			String sid = request.get("sid").getAsString();
			// The key is all lower case, unlike the camelCase keys read by the sibling services.
			long afterThisTime = request.get("afterthistime").getAsLong();
			
			JsonArray spansData = getSpansAfterTimestamp(conn, tid, sid, afterThisTime);
			responseBody.add("data", spansData);

		} catch (Exception e) {
			logger.error("An error occurred while processing the request.", e);
			responseBody.addProperty("error", "Internal Server error.");
		} finally {
			ResourceUtils.releaseConnection();
		}

		response.setJsonObject(responseBody);
		setReply(response);
	}

	private JsonArray getSpansAfterTimestamp(Connection conn, String tid, String sid, long timestamp)
			throws SQLException {
		JsonArray spansArray = new JsonArray();
		// Tables are unqualified here, so they resolve against the connection's default schema
		// rather than sasmaster. The strict > excludes a span that starts exactly at the
		// timestamp.
		String sql = "SELECT * FROM spans WHERE tid = ? AND sid = ? AND start_time > ?";
		PreparedStatement pstmt = conn.prepareStatement(sql);
		pstmt.setString(1, tid);
		pstmt.setString(2, sid);
		pstmt.setLong(3, timestamp);

		ResultSet rs = pstmt.executeQuery();

		while (rs.next()) {
			JsonObject span = new JsonObject();
			span.addProperty("sid", rs.getString("sid"));
			// A null parent marks a root span and is reported as the string root.
			span.addProperty("parent_sid", rs.getString("parent_sid") != null ? rs.getString("parent_sid") : "root");
			span.addProperty("start_time", rs.getLong("start_time"));
			span.addProperty("end_time", rs.getLong("end_time"));

			JsonArray attributesArray = getSpanAttributes(conn, tid, rs.getString("sid"));
			span.add("attributes", attributesArray);

			spansArray.add(span);
		}

		return spansArray;
	}

	private JsonArray getSpanAttributes(Connection conn, String tid, String sid) throws SQLException {
		JsonArray attributesArray = new JsonArray();
		String attributesSql = "SELECT attribute_name, attribute_value FROM span_attributes WHERE tid = ? AND sid = ?";
		PreparedStatement pstmtAttributes = conn.prepareStatement(attributesSql);
		pstmtAttributes.setString(1, tid);
		pstmtAttributes.setString(2, sid);

		ResultSet rsAttributes = pstmtAttributes.executeQuery();

		while (rsAttributes.next()) {
			JsonObject attributeJson = new JsonObject();
			// Each attribute is its own single-key object, so repeated attribute names survive as
			// separate entries instead of overwriting each other.
			attributeJson.addProperty(rsAttributes.getString("attribute_name"),
					rsAttributes.getString("attribute_value"));
			attributesArray.add(attributeJson);
		}

		return attributesArray;
	}

	@Override
	public void completeService() {
	}
}
