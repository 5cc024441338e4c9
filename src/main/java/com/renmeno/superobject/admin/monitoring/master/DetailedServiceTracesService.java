/*
 * Builds a per-service trace summary for a time window. service reads the window and the optional
 * app and service filters from the request JSON, opens a connection and hands it to
 * getServiceDetails. That method runs one grouped aggregate query over spans and their attributes,
 * then one more query per five-minute slot for each app/service pair it finds. The resulting array
 * is replied under serviceDetails; any failure while querying yields an error property instead,
 * and the connection is released through ResourceUtils either way.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.JsonArray;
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

@ServiceTimeout(time=-1, timeUnit = TimeUnit.SECONDS)
public class DetailedServiceTracesService extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(DetailedServiceTracesService.class.getName());

    @Override
    public void service(BodyObject bodyObject) throws Exception {
        JsonObject request = bodyObject.getAsJsonObject();
        // startTime and endTime must be present: get returns null for a missing key, so getAsLong
        // throws here, before the try below, and the exception leaves service without setting a
        // reply.
        long startTime = request.get("startTime").getAsLong();
        long endTime = request.get("endTime").getAsLong();
        // Absent filter keys stay null, which removes both the matching AND clause and its
        // placeholder in getServiceDetails.
        String appNameFilter = request.has("appName") ? request.get("appName").getAsString() : null;
        String serviceNameFilter = request.has("serviceName") ? request.get("serviceName").getAsString() : null;

        DefaultBodyObject response = new DefaultBodyObject();
        JsonObject responseBody = new JsonObject();

        // The catch absorbs any failure from the queries, so setReply below runs with either
        // serviceDetails or the generic error property.
        try (Connection conn = ResourceUtils.getConnection()) {
            JsonArray serviceDetails = getServiceDetails(conn, startTime, endTime, appNameFilter, serviceNameFilter);
            responseBody.add("serviceDetails", serviceDetails);
        } catch (Exception e) {
            logger.error("An error occurred while processing the request.", e);
            responseBody.addProperty("error", "Internal Server error.");
        } finally {
            // Runs after try-with-resources has already closed conn, whether the queries succeeded
            // or not.
            ResourceUtils.releaseConnection();
        }

        response.setJsonObject(responseBody);
        setReply(response);
    }

    /**
     * Returns one JSON object per app/service pair found in the window, each carrying span count,
     * mean duration, error count and a slotDurations array; when no span matches, the array is
     * empty.
     */
    private JsonArray getServiceDetails(Connection conn, long startTime, long endTime, String appNameFilter, String serviceNameFilter) throws SQLException {
        JsonArray serviceDetails = new JsonArray();

        // Inner joins drop any span lacking an appName or serviceName attribute, while
        // responseStatus is left-joined. A span with no status compares as NULL, falls to the ELSE
        // branch and adds 0 to errorCount. The window requires each span to both start and end
        // inside it.
        String baseMetricsSql = "SELECT a.attribute_value AS appName, s.attribute_value AS serviceName, COUNT(*) AS spanCount, AVG(sp.end_time - sp.start_time) AS avgDuration, SUM(CASE WHEN sa.attribute_value != 'OK' THEN 1 ELSE 0 END) AS errorCount FROM sasmaster.spans sp JOIN sasmaster.span_attributes a ON sp.sid = a.sid AND a.attribute_name = 'appName' JOIN sasmaster.span_attributes s ON sp.sid = s.sid AND s.attribute_name = 'serviceName' LEFT JOIN sasmaster.span_attributes sa ON sp.sid = sa.sid AND sa.attribute_name = 'responseStatus' WHERE sp.start_time >= ? AND sp.end_time <= ? " +
                (appNameFilter != null ? "AND a.attribute_value = ? " : "") +
                (serviceNameFilter != null ? "AND s.attribute_value = ? " : "") +
                "GROUP BY a.attribute_value, s.attribute_value";

        // Slot membership uses start_time only, over the half-open interval [slotStart, slotEnd),
        // so a span that ends after its slot still counts in the slot where it began.
        String slotMetricsSql = "SELECT AVG(sp.end_time - sp.start_time) AS avgSlotDuration FROM sasmaster.spans sp JOIN sasmaster.span_attributes a ON sp.sid = a.sid AND a.attribute_name = 'appName' JOIN sasmaster.span_attributes s ON sp.sid = s.sid AND s.attribute_name = 'serviceName' WHERE sp.start_time >= ? AND sp.start_time < ? AND a.attribute_value = ? AND s.attribute_value = ?";

        try (PreparedStatement baseMetricsStmt = conn.prepareStatement(baseMetricsSql)) {
            baseMetricsStmt.setLong(1, startTime);
            baseMetricsStmt.setLong(2, endTime);
            // Placeholder numbers depend on which filters are present: with both filters, app is 3
            // and service is 4; with only the service filter, it takes 3.
            int paramIndex = 3;
            if (appNameFilter != null) {
                baseMetricsStmt.setString(paramIndex++, appNameFilter);
            }
            if (serviceNameFilter != null) {
                baseMetricsStmt.setString(paramIndex, serviceNameFilter);
            }

            try (ResultSet rs = baseMetricsStmt.executeQuery()) {
                while (rs.next()) {
                    String appName = rs.getString("appName");
                    String serviceName = rs.getString("serviceName");
                    int spanCount = rs.getInt("spanCount");
                    // getDouble returns 0 when AVG is SQL NULL.
                    double avgDuration = rs.getDouble("avgDuration");
                    int errorCount = rs.getInt("errorCount");

                    JsonObject serviceDetail = new JsonObject();
                    // The two names are joined with a slash, e.g. shop and order become
                    // shop/order.
                    serviceDetail.addProperty("serviceName", appName+"/"+serviceName);
                    serviceDetail.addProperty("spanCount", spanCount);
                    serviceDetail.addProperty("avgDuration", avgDuration);
                    serviceDetail.addProperty("errorCount", errorCount);

                    JsonArray slotDurations = new JsonArray();
                    // Slots step by 300000 ms from startTime, and the last one can extend past
                    // endTime: a window of 0 to 600001 gives slots starting at 0, 300000 and
                    // 600000, the last reaching 900000.
                    for (long slotStart = startTime; slotStart < endTime; slotStart += 5 * 60 * 1000) {  // 5분 간
                        long slotEnd = slotStart + 5 * 60 * 1000;

                        // A statement is prepared for every slot of every grouped row, so a
                        // one-hour window costs 12 slot queries per app/service pair.
                        try (PreparedStatement slotMetricsStmt = conn.prepareStatement(slotMetricsSql)) {
                            slotMetricsStmt.setLong(1, slotStart);
                            slotMetricsStmt.setLong(2, slotEnd);
                            slotMetricsStmt.setString(3, appName);
                            slotMetricsStmt.setString(4, serviceName);

                            try (ResultSet slotRs = slotMetricsStmt.executeQuery()) {
                                // An aggregate without GROUP BY always returns one row, so every
                                // slot is appended, with avgSlotDuration 0 when the slot has no
                                // spans.
                                if (slotRs.next()) {
                                    double avgSlotDuration = slotRs.getDouble("avgSlotDuration");
                                    JsonObject slotDetail = new JsonObject();
                                    slotDetail.addProperty("slotStart", slotStart);
                                    slotDetail.addProperty("avgSlotDuration", avgSlotDuration);
                                    slotDurations.add(slotDetail);
                                }
                            }
                        }
                    }
                    serviceDetail.add("slotDurations", slotDurations);

                    serviceDetails.add(serviceDetail);
                }
            }
        }
        return serviceDetails;
    }

    @Override
    public void completeService() {
    }
}
