/*
 * Builds the trace list for a time window. Spans whose start_time lies in [startTime, endTime] are
 * grouped by tid, and at most 30 groups are turned into summaries. For each kept trace, three
 * further queries run on the shared connection: a count of spans with a serviceName attribute, the
 * first non-OK responseStatus (or OK), and appName/serviceName lines for hover text. One request
 * can therefore cost up to 91 queries. Results go under traceInfoList, or {error} on any failure
 * inside the try, and the connection is released in finally.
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
public class TraceInfoListService extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(TraceInfoListService.class.getName());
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

            JsonArray traceInfoList = getTraceInfoList(conn, startTime, endTime);
            responseBody.add("traceInfoList", traceInfoList);

        } catch (Exception e) {
            logger.error("An error occurred while processing the request.", e);
            responseBody.addProperty("error", "Internal Server error.");
        } finally {
            ResourceUtils.releaseConnection();
        }

        response.setJsonObject(responseBody);
        setReply(response);
    }

    private JsonArray getTraceInfoList(Connection conn, long startTime, long endTime) throws SQLException {
        JsonArray traceInfoList = new JsonArray();
        // There is no ORDER BY, so which 30 traces survive the cap depends on the database's row
        // order.
        String sql = "SELECT tid, MIN(start_time) AS earliestStartTime, MAX(end_time) AS latestEndTime FROM sasmaster.spans "
                   + "WHERE start_time BETWEEN ? AND ? GROUP BY tid";
        PreparedStatement pstmt = conn.prepareStatement(sql);
        pstmt.setLong(1, startTime);
        pstmt.setLong(2, endTime);

        ResultSet rs = pstmt.executeQuery();

        int count = 0;
        while (rs.next() && count < 30) {
            String tid = rs.getString("tid");
            long earliestStartTime = rs.getLong("earliestStartTime");
            long latestEndTime = rs.getLong("latestEndTime");
            // Example: earliest start 1000 and latest end 4200 give duration 3200; only spans
            // starting in the window take part.
            long duration = latestEndTime - earliestStartTime;
            int serviceSpanCount = getServiceSpanCount(conn, tid);
            String responseStatus = getResponseStatus(conn, tid);
            String hoverInfo = getHoverInfo(conn, tid);
            
            JsonObject traceInfo = new JsonObject();
            traceInfo.addProperty("startTime", earliestStartTime);
            traceInfo.addProperty("tid", tid);
            traceInfo.addProperty("serviceSpanCount", serviceSpanCount);
            traceInfo.addProperty("responseStatus", responseStatus);
            traceInfo.addProperty("hoverInfo", hoverInfo);
            traceInfo.addProperty("duration", duration);
            traceInfoList.add(traceInfo);
            count++;
        }
        return traceInfoList;
    }
    
    private int getServiceSpanCount(Connection conn, String tid) throws SQLException {
        // Counts joined rows whose attribute is serviceName for spans of this tid; three spans
        // each tagged once give 3.
        String sql = "SELECT COUNT(*) AS serviceSpanCount FROM sasmaster.spans "
                + "JOIN sasmaster.span_attributes ON sasmaster.spans.sid = sasmaster.span_attributes.sid "
                + "WHERE sasmaster.spans.tid = ? AND sasmaster.span_attributes.attribute_name = 'serviceName'";

        PreparedStatement pstmt = conn.prepareStatement(sql);
        pstmt.setString(1, tid);
        ResultSet rs = pstmt.executeQuery();

        if (rs.next()) {
            return rs.getInt("serviceSpanCount");
        }
        return 0;
    }

    private String getResponseStatus(Connection conn, String tid) throws SQLException {
        // Any responseStatus other than OK is picked, and FETCH FIRST keeps only one. There is no
        // ORDER BY, so when several non-OK values exist, the database decides which is returned.
        // Spans lacking the attribute do not affect the result.
        String sql = "SELECT attribute_value AS responseStatus FROM sasmaster.span_attributes "
                + "JOIN sasmaster.spans ON sasmaster.span_attributes.sid = sasmaster.spans.sid "
                + "WHERE sasmaster.spans.tid = ? AND sasmaster.span_attributes.attribute_name = 'responseStatus' "
                + "AND sasmaster.span_attributes.attribute_value <> 'OK' "
                + "FETCH FIRST 1 ROW ONLY";

        PreparedStatement pstmt = conn.prepareStatement(sql);
        pstmt.setString(1, tid);
        ResultSet rs = pstmt.executeQuery();

        if (rs.next()) {
            return rs.getString("responseStatus");
        }
        // OK is returned both when every status is OK and when no span has a responseStatus
        // attribute.
        return "OK";
    }

    private String getHoverInfo(Connection conn, String tid) throws SQLException {
        // For each span with an appName attribute, the subquery picks that span's serviceName,
        // with MAX reducing several to one value. DISTINCT then drops repeated app/service pairs
        // across spans.
        String sql = "SELECT DISTINCT sa.attribute_value AS appName, "
                   + "(SELECT MAX(attribute_value) FROM sasmaster.span_attributes WHERE sid = sa.sid AND attribute_name = 'serviceName') AS serviceName "
                   + "FROM sasmaster.span_attributes sa "
                   + "JOIN sasmaster.spans s ON sa.sid = s.sid "
                   + "WHERE s.tid = ? AND sa.attribute_name = 'appName'";
        
        PreparedStatement pstmt = conn.prepareStatement(sql);
        pstmt.setString(1, tid);
        ResultSet rs = pstmt.executeQuery();
        
        StringBuilder hoverInfoBuilder = new StringBuilder();
        while (rs.next()) {
            String appName = rs.getString("appName");
            String serviceName = rs.getString("serviceName");
            // A span with appName but no serviceName gives a null serviceName and is left out.
            if (appName != null && serviceName != null) {
                hoverInfoBuilder.append(appName).append("/").append(serviceName).append("\n");
            }
        }
        
        // trim removes the final newline. For example, two pairs give app1/svcA, a newline, then
        // app2/svcB; no pairs give an empty string.
        return hoverInfoBuilder.toString().trim();
    }
    
    @Override
    public void completeService() {
    }
}
