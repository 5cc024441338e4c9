/*
 * Answers a count query for a time range by counting distinct trace ids in sasmaster.spans over
 * consecutive windows of fixed width from startTime to endTime. It replies with a "traceCounts"
 * array of objects holding timeSlot and count. If anything fails inside the try, the exception is
 * logged and the reply carries only an "error" message. The connection is released before the
 * reply is set.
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

@ServiceTimeout(time=-1, timeUnit=TimeUnit.SECONDS)
public class TraceCountService extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(TraceCountService.class.getName());
    private final Gson gson = new Gson();


    @Override
    public void service(BodyObject bodyObject) throws Exception {
        JsonObject request = bodyObject.getAsJsonObject();
        DefaultBodyObject response = new DefaultBodyObject();
        JsonObject responseBody = new JsonObject();

        // The connection is taken before the try, so the error reply covers failures only after
        // this point.
        Connection conn = ResourceUtils.getConnection();

        try {
            // startTime and endTime must be present as numbers; if either is missing, the request
            // ends in the error reply.
            long startTime = request.get("startTime").getAsLong();
            long endTime = request.get("endTime").getAsLong();
            JsonArray traceCounts = getTraceCounts(conn, startTime, endTime);
            responseBody.add("traceCounts", traceCounts);
        } catch (Exception e) {
            logger.error("An error occurred while processing the request.", e);
            // Counts gathered before the failure are dropped; the reply holds only the error
            // property.
            responseBody.addProperty("error", "Internal Server error.");
        } finally{
			ResourceUtils.releaseConnection();
        }

        response.setJsonObject(responseBody);
        setReply(response);
    }

    private JsonArray getTraceCounts(Connection conn, long startTime, long endTime) throws SQLException {
        JsonArray countsArray = new JsonArray();
        // The window width is in the same unit as the start_time column, which is compared
        // directly against these values.
        long interval = 300000;

        // For example, start 1000000 and end 1700000 give windows starting at 1000000, 1300000 and
        // 1600000. The last window runs to 1900000, past endTime. If endTime is not greater than
        // startTime, the array is empty.
        for (long currentStartTime = startTime; currentStartTime < endTime; currentStartTime += interval) {
            long currentEndTime = currentStartTime + interval;

            // DISTINCT tid counts a trace once per window even if it has many spans there, but a
            // trace whose spans fall in several windows is counted in each of them.
            String sql = "SELECT COUNT(DISTINCT tid) AS count FROM sasmaster.spans WHERE start_time >= ? AND start_time < ?";

            // A new statement is prepared for each window, and try-with-resources closes it and
            // its result set every pass.
            try (PreparedStatement pstmt = conn.prepareStatement(sql)) {
                pstmt.setLong(1, currentStartTime);
                pstmt.setLong(2, currentEndTime);

                try (ResultSet rs = pstmt.executeQuery()) {
                    if (rs.next()) {
                        int count = rs.getInt("count");

                        JsonObject countData = new JsonObject();
                        // timeSlot is the zero-based window index, so in the example the windows
                        // get 0, 1 and 2.
                        countData.addProperty("timeSlot", (int) ((currentStartTime - startTime) / interval));
                        countData.addProperty("count", count);
                        countsArray.add(countData);
                    }
                }
            }
        }
        return countsArray;
    }

    @Override
    public void completeService() {
    }
}
