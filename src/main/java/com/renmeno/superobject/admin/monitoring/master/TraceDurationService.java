/*
 * Lists every trace that has at least one span starting inside the requested window, together with
 * the trace's overall duration. The request's startTime and endTime feed a single grouped query,
 * and each group becomes {tid, duration, start_time} in the traceDurations array. A missing or
 * non-numeric bound, or a database error, yields {error} instead. The connection is taken from
 * ResourceUtils and released in finally.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.Gson;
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

@ServiceTimeout(time = -1, timeUnit = TimeUnit.SECONDS)
public class TraceDurationService extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(TraceDurationService.class.getName());
    private final Gson gson = new Gson();

    @Override
    public void service(BodyObject bodyObject) throws Exception {
        
        JsonObject request = bodyObject.getAsJsonObject();
        DefaultBodyObject response = new DefaultBodyObject();
        JsonObject responseBody = new JsonObject();
        Connection conn = ResourceUtils.getConnection();
        
        try {
            long startTime = request.get("startTime").getAsLong();
            long endTime = request.get("endTime").getAsLong();

            JsonArray traceDurations = getTraceDurations(conn, startTime, endTime);
            responseBody.add("traceDurations", traceDurations);
        } catch (Exception e) {
            logger.error("An error occurred while processing the request.", e);
            responseBody.addProperty("error", "Internal Server error.");
        } finally {
        	ResourceUtils.releaseConnection();
        }

        response.setJsonObject(responseBody);
        setReply(response );
    }

    private JsonArray getTraceDurations(Connection conn, long startTime, long endTime) throws SQLException {
        JsonArray durationsArray = new JsonArray();
        // BETWEEN is inclusive at both ends, and only start_time is filtered. Spans that end after
        // endTime still count, and spans of the same trace that start outside the window are
        // ignored by MIN and MAX.
        String sql = "SELECT tid, MIN(start_time) as minStartTime, MAX(end_time) as maxEndTime " +
                     "FROM sasmaster.spans WHERE start_time BETWEEN ? AND ? GROUP BY tid";

        PreparedStatement pstmt = conn.prepareStatement(sql);
        pstmt.setLong(1, startTime);
        pstmt.setLong(2, endTime);

        ResultSet rs = pstmt.executeQuery();
        while (rs.next()) {
            JsonObject durationData = new JsonObject();
            String tid = rs.getString("tid");
            long minStartTime = rs.getLong("minStartTime");
            long maxEndTime = rs.getLong("maxEndTime");
            // Example: spans 100 to 250 and 180 to 400 give minStartTime 100, maxEndTime 400 and
            // duration 300.
            long duration = maxEndTime - minStartTime;

            durationData.addProperty("tid", tid);
            durationData.addProperty("duration", duration);
            // This is the trace's earliest span start in the window, not the request's startTime.
            durationData.addProperty("start_time", minStartTime);
            durationsArray.add(durationData);
        }
        return durationsArray;
    }

    @Override
    public void completeService() {
    }
}
