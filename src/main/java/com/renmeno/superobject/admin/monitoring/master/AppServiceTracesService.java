/*
 * Reports span and error counts for each application and service, for spans that fall inside a
 * time window given as startTime and endTime in the request. service reads the window and opens a
 * connection. getAppMetrics then runs one grouped query and folds its rows into an array of
 * {appName, services: [{serviceName, spanCount, errorCount}]}. Any failure while querying is
 * logged, and the reply then holds only an "error" field instead of "appMetrics", so the caller
 * still gets a reply. The connection is also released through ResourceUtils in the finally block,
 * whether or not the query succeeded.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceTimeout(time = -1, timeUnit = TimeUnit.SECONDS)
public class AppServiceTracesService extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger
			.getLogger(AppServiceTracesService.class.getName());

	@Override
	public void service(BodyObject bodyObject) throws Exception {
		JsonObject request = bodyObject.getAsJsonObject();
		// A missing startTime or endTime makes get return null and throws here, before the try
		// block, so that case is not turned into the "error" reply.
		long startTime = request.get("startTime").getAsLong();
		long endTime = request.get("endTime").getAsLong();

		DefaultBodyObject response = new DefaultBodyObject();
		JsonObject responseBody = new JsonObject();

		try (Connection conn = ResourceUtils.getConnection()) {
			JsonArray appMetrics = getAppMetrics(conn, startTime, endTime);
			responseBody.add("appMetrics", appMetrics);
		} catch (Exception e) {
			logger.error("An error occurred while processing the request.", e);
			// The reply gives only a generic message; the details go only to the log.
			responseBody.addProperty("error", "Internal Server error.");

		} finally {
			ResourceUtils.releaseConnection();
		}
		response.setJsonObject(responseBody);
		setReply(response);
	}

	// Groups span and error counts per service under their application
	private JsonArray getAppMetrics(Connection conn, long startTime,
			long endTime) throws SQLException {
		JsonArray appMetrics = new JsonArray();

		// The inner joins count a span only if it has both an appName and a serviceName attribute.
		// The left join keeps spans that have no responseStatus, and for those the NULL comparison
		// falls to ELSE 0, so they are not counted as errors. A span must start at or after
		// startTime and end at or before endTime.
		String sql = "SELECT a.attribute_value AS appName, s.attribute_value AS serviceName, "
				+ "COUNT(*) AS spanCount, "
				+ "SUM(CASE WHEN sa.attribute_value != 'OK' THEN 1 ELSE 0 END) AS errorCount "
				+ "FROM sasmaster.spans sp "
				+ "JOIN sasmaster.span_attributes a ON sp.sid = a.sid AND a.attribute_name = 'appName' "
				+ "JOIN sasmaster.span_attributes s ON sp.sid = s.sid AND s.attribute_name = 'serviceName' "
				+ "LEFT JOIN sasmaster.span_attributes sa ON sp.sid = sa.sid AND sa.attribute_name = 'responseStatus' "
				+ "WHERE " + "sp.start_time >= ? AND sp.end_time <= ? "
				+ "GROUP BY a.attribute_value, s.attribute_value";

		try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
			pstmt.setLong(1, startTime);
			pstmt.setLong(2, endTime);

			try (ResultSet rs = pstmt.executeQuery()) {

				while (rs.next()) {
					String appName = rs.getString("appName");
					String serviceName = rs.getString("serviceName");
					int spanCount = rs.getInt("spanCount");
					int errorCount = rs.getInt("errorCount");

					JsonObject serviceMetric = new JsonObject();
					serviceMetric.addProperty("serviceName", serviceName);
					serviceMetric.addProperty("spanCount", spanCount);
					serviceMetric.addProperty("errorCount", errorCount);

					JsonObject appObject = null;

					// The rows are not ordered by application, so the same app can reappear after
					// others. A linear search over the groups built so far finds the existing
					// entry; for example, rows (A,s1), (B,s2), (A,s3) give two apps, with A
					// holding s1 and s3.
					for (JsonElement appElement : appMetrics) {
						JsonObject appJson = appElement.getAsJsonObject();
						if (appJson.get("appName").getAsString()
								.equals(appName)) {
							appObject = appJson;
							break;
						}
					}

					// The first row for an application creates its entry with an empty services
					// array, and that entry is then filled by this and later rows.
					if (appObject == null) {
						appObject = new JsonObject();
						appObject.addProperty("appName", appName);
						appObject.add("services", new JsonArray());
						appMetrics.add(appObject);
					}

					appObject.getAsJsonArray("services").add(serviceMetric);
				}
			}
		}
		return appMetrics;
	}

	@Override
	public void completeService() {
	}

}
