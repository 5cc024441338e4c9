/*
 * Builds the detail view of one trace. The request's traceId is matched case-insensitively against
 * span rows left-joined with their attributes, and the rows are folded into one JSON object per
 * span id. Each span object carries its id, trace id, start time, duration and one property per
 * attribute. A second pass attaches to each parent the ids of its child spans. The reply is
 * {traceDetails: {traceID, spans}}, or {error} on any failure inside the try, and the
 * ResourceUtils connection is released in finally.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceTimeout(time = -1, timeUnit = TimeUnit.SECONDS)
public class TraceDetailsAccordionService extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(TraceDetailsAccordionService.class.getName());

    @Override
    public void service(BodyObject bodyObject) throws Exception {

        JsonObject request = bodyObject.getAsJsonObject();
        DefaultBodyObject response = new DefaultBodyObject();

        JsonObject responseBody = new JsonObject();
        Connection conn = ResourceUtils.getConnection();
        // Read before the try, so a request without traceId throws out of service instead of
        // producing the error body.
        String traceId = request.get("traceId").getAsString();

        try {
            logger.info("Searching by Trace ID: " + traceId);
            // The LEFT JOIN keeps spans that have no attributes; such a span arrives as one row
            // with null attribute columns.
            String query = "SELECT s.*, a.attribute_name, a.attribute_value FROM sasmaster.spans s "
                         + "LEFT JOIN sasmaster.span_attributes a ON s.sid = a.sid AND s.tid = a.tid "
                         + "WHERE LOWER(s.tid) = LOWER(?)";
            PreparedStatement pstmt = conn.prepareStatement(query);
            pstmt.setString(1, traceId);
            ResultSet rs = pstmt.executeQuery();
            Map<String, JsonObject> spanMap = new HashMap<>();
            Map<String, JsonArray> childSpanMap = new HashMap<>();

            while (rs.next()) {
                String sid = rs.getString("sid");
                // The join yields one row per attribute, so rows sharing a sid are merged into the
                // same object here.
                JsonObject spanJson = spanMap.computeIfAbsent(sid, k -> new JsonObject());
                fillSpanJson(spanJson, rs);

                String parentSid = rs.getString("parent_sid");
                if (parentSid != null) {
                    // Keyed by parent sid; the contains check below lists a child with three
                    // attribute rows once, not three times.
                    JsonArray childSpans = childSpanMap.computeIfAbsent(parentSid, k -> new JsonArray());
                    if (!childSpans.contains(new JsonPrimitive(sid))) { // one row per attribute of the child
                        childSpans.add(sid);
                    }
                }
            }

            // Linking runs only after all rows are read because fillSpanJson resets childSpans to
            // an empty array on every row. A parent sid with no span among this trace's rows is
            // skipped, so its children appear only as top-level entries.
            for (Map.Entry<String, JsonArray> entry : childSpanMap.entrySet()) {
                String parentSid = entry.getKey();
                JsonArray childSpans = entry.getValue();
                JsonObject parentSpan = spanMap.get(parentSid);
                if (parentSpan != null) {
                    parentSpan.add("childSpans", childSpans);
                }
            }

            JsonArray spansArray = new JsonArray();
            // Follows HashMap iteration order, so spans are not sorted by start time or by
            // hierarchy.
            spanMap.values().forEach(spansArray::add);

            JsonObject traceData = new JsonObject();
            traceData.addProperty("traceID", traceId);
            traceData.add("spans", spansArray);
            responseBody.add("traceDetails", traceData);

        } catch (Exception e) {
            logger.error("An error occurred while searching by Trace ID: " + traceId, e);
            responseBody.addProperty("error", "Internal Server error");
        } finally {
            ResourceUtils.releaseConnection();
        }

        response.setJsonObject(responseBody);
        setReply(response);
    }

    private void fillSpanJson(JsonObject spanJson, ResultSet rs) throws SQLException {
        spanJson.addProperty("spanID", rs.getString("sid"));
        spanJson.addProperty("traceID", rs.getString("tid"));
        spanJson.addProperty("startTime", rs.getLong("start_time"));
        // Recomputed with the same values on each row of a span; for example, start 1000 and end
        // 1500 give 500.
        spanJson.addProperty("duration", rs.getLong("end_time") - rs.getLong("start_time"));
        spanJson.add("childSpans", new JsonArray());
        String attributeName = rs.getString("attribute_name");
        if (attributeName != null) {
            spanJson.addProperty(attributeName, rs.getString("attribute_value"));
        }
    }

    @Override
    public void completeService() {
    }
}
