/*
 * Answers Jaeger query API requests over HTTP from the sasmaster.spans and
 * sasmaster.span_attributes tables. service decodes the request URI and routes by path to trace
 * lookup by ID, trace search by service and time window, service listing, or operation listing;
 * each handler builds a Gson JSON body and sends it through sendResponse, which passes it to
 * setReply. Each span row goes through createSpanJson, which queries that span's attributes to
 * build tags and an operation name and can add an entry to a processes object that is shared for
 * the whole request. SQL errors are caught inside each handler and become an error reply.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.handler.codec.http.QueryStringDecoder;
import io.netty.util.CharsetUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

    /**
     * One instance handles one request per service call, and the connection it opens is passed
     * down to every helper.
     */
    public class JaegerApiService extends AbstractServiceObject {

        private static final Logger logger = SuperAppDefaultLogger.getLogger(JaegerApiService.class.getName());
        /**
         * The Gson instance is used only to serialize the JSON response bodies.
         */
        private final Gson gson = new Gson();

        @Override
        public void service(BodyObject bodyObject) throws Exception {
            logger.info("Jaeger API service called. Processing the request.");

            // The body must be a complete Netty HTTP request, otherwise this cast throws before
            // any routing happens.
            FullHttpRequest httpRequest = (FullHttpRequest) bodyObject.getAsFullHttpMessage(this);
            QueryStringDecoder queryStringDecoder = new QueryStringDecoder(httpRequest.uri());
            String path = queryStringDecoder.path();
            // Parameters map to lists because a key may repeat in the query string; the handlers
            // read only the first value.
            Map<String, List<String>> queryParams = queryStringDecoder.parameters();

            // The connection is closed when the chosen handler returns, and each handler sends its
            // reply before returning.
            try (Connection conn = ResourceUtils.getConnection()) {
                // Matches both the search path and "/jaeger/api/traces/<id>"; a trace ID in the
                // path selects the single-trace lookup.
                if (path.startsWith("/jaeger/api/traces")) {
                    String traceId = extractTraceIdFromPath(path);
                    if (traceId != null) {
                        searchByTraceId(traceId, conn, httpRequest);
                    } else {
                        searchByConditions(queryParams, conn, httpRequest);
                    }
                } else if (path.equals("/jaeger/api/services")) {
                    handleServices(conn, httpRequest);
                } else if (path.matches("/jaeger/api/services/.+/operations")) {
                    String serviceName = extractServiceNameFromPath(path);
                    handleOperations(serviceName, conn, httpRequest);
                } else {
                    handleUnknownPath(httpRequest);
                }
            }
        }

        /**
         * Splitting "/jaeger/api/traces/abc" gives ["", "jaeger", "api", "traces", "abc"], so the
         * ID is "abc"; for "/jaeger/api/traces/" split drops the trailing empty string, leaving 4
         * parts and returning null.
         */
        private String extractTraceIdFromPath(String path) {
            String[] parts = path.split("/");
            if (parts.length > 4) { // traceId should be the 5th element
                return parts[4]; // traceId = parts[4]
            }
            return null;
        }

        private void searchByTraceId(String traceId, Connection conn, FullHttpRequest httpRequest) throws SQLException {
            logger.info("Searching by Trace ID: " + traceId);
            try {
                // The ID is compared case-insensitively, so "ABC" and "abc" find the same spans.
                PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM sasmaster.spans WHERE LOWER(tid) = LOWER(?)");
                pstmt.setString(1, traceId);
                ResultSet rs = pstmt.executeQuery();

                JsonArray spansArray = new JsonArray();
                JsonObject processes = new JsonObject();
                // The counter goes up once per span, so each span gets its own process ID: p1, p2,
                // and so on.
                int processCounter = 1;

                while (rs.next()) {
                    spansArray.add(createSpanJson(rs, conn, processes, processCounter++));
                }

                logger.info("Found " + spansArray.size() + " spans for Trace ID: " + traceId);
                JsonObject traceData = new JsonObject();
                traceData.addProperty("traceID", traceId);
                traceData.add("spans", spansArray);
                traceData.add("processes", processes);

                JsonArray dataArray = new JsonArray();
                dataArray.add(traceData);

                JsonObject response = new JsonObject();
                // The body is {"data":[{traceID, spans, processes}]}; an unknown ID still yields
                // one trace whose spans array is empty.
                response.add("data", dataArray);

                logger.info("Sending response for Trace ID: " + traceId);
                sendResponse(httpRequest, HttpResponseStatus.OK, response);
            } catch (SQLException e) {
                logger.error("SQL Error while searching by Trace ID: " + traceId, e);
                // The error reply is sent with status 400 and the message "Internal server error".
                sendErrorResponse(httpRequest, "Internal server error");
            }
        }

        private JsonObject createSpanJson(ResultSet rs, Connection conn, JsonObject processes, int processCounter) throws SQLException {
            String sid = rs.getString("sid");
            String tid = rs.getString("tid");
            // Stored times are in milliseconds; a start of 2000 and an end of 2500 give startTime
            // 2000000 and duration 500000 microseconds. A SQL NULL reads as 0.
            long startTimeMicros = rs.getLong("start_time") * 1000; // Convert to microseconds
            long endTimeMicros = rs.getLong("end_time") * 1000; // Convert to microseconds
            long durationMicros = endTimeMicros - startTimeMicros; // Calculate duration in microseconds
            String parentSid = rs.getString("parent_sid");
            // The processID must match a key that updateProcesses may add to the shared processes
            // object.
            String processId = "p" + processCounter;
            JsonObject spanJson = new JsonObject();
            spanJson.addProperty("traceID", tid);
            spanJson.addProperty("spanID", sid);
            spanJson.addProperty("startTime", startTimeMicros); // Store startTime in microseconds
            spanJson.addProperty("duration", durationMicros);   // Store duration in microseconds
            spanJson.addProperty("processID", processId);
            // getSpanTags also sets operationName on this span and may register the process, so it
            // needs the span object and process ID as well as the sid.
            spanJson.add("tags", getSpanTags(conn, sid, spanJson, processes, processId));
            spanJson.add("logs", new JsonArray());
            spanJson.add("warnings", new JsonArray());

            // Root spans, whose parent_sid is null or empty, get no references field at all.
            if (parentSid != null && !parentSid.isEmpty()) {
                JsonArray references = new JsonArray();
                JsonObject ref = new JsonObject();
                ref.addProperty("refType", "CHILD_OF");
                ref.addProperty("traceID", tid);
                ref.addProperty("spanID", parentSid);
                references.add(ref);
                spanJson.add("references", references);
            }

            return spanJson;
        }

        /**
         * Runs one attribute query per span and turns each row into a Jaeger tag. Rows for
         * serviceName or db.operation set operationName, with the last such row winning. Rows for
         * appName or db.name register the span's process, passing the tags array built so far.
         */
        private JsonArray getSpanTags(Connection conn, String sid, JsonObject spanJson, JsonObject processes, String processId) throws SQLException {
            JsonArray tagsArray = new JsonArray();
            try (PreparedStatement pstmt = conn.prepareStatement("SELECT attribute_name, attribute_value FROM sasmaster.span_attributes WHERE sid = ?")) {
            pstmt.setString(1, sid);
            try (ResultSet rs = pstmt.executeQuery()) {
            while (rs.next()) {
                String key = rs.getString("attribute_name");
                String value = rs.getString("attribute_value");
                String tagType = determineTagType(value);

                JsonObject tag = new JsonObject();
                tag.addProperty("key", key);
                tag.addProperty("value", value);
                tag.addProperty("type", tagType);
                tagsArray.add(tag);

                if ("serviceName".equals(key) || "db.operation".equals(key)) {
                    spanJson.addProperty("operationName", value);
                } else if ("appName".equals(key) || "db.name".equals(key)) {
                    updateProcesses(processId, sid, tagsArray, processes, conn);
                }
            }
            }
            }
            return tagsArray;
        }

        /**
         * Anything Double.parseDouble accepts, such as "42", "3.5", "1e3" or "NaN", is typed
         * "number", and everything else "string".
         */
        private String determineTagType(String value) {
            try {
                Double.parseDouble(value);
                return "number";
            } catch (NumberFormatException e) {
                return "string";
            }
        }

        /**
         * A process is added only once per processId; since each span has its own ID, this runs at
         * most once per span even if several appName or db.name rows exist.
         */
        private void updateProcesses(String processId, String sid, JsonArray tagsArray, JsonObject processes, Connection conn) throws SQLException {
            if (!processes.has(processId)) {
                String serviceName = determineServiceName(conn, sid);
                JsonObject processInfo = new JsonObject();
                processInfo.addProperty("serviceName", serviceName);
                processInfo.add("tags", tagsArray);
                processes.add(processId, processInfo);
            }
        }

        /**
         * A serviceName value is cut to its last dot-separated part, so "com.shop.OrderService"
         * gives "OrderService"; db.name is returned whole. With no ORDER BY, the first matching
         * row returned wins, and "unknown" is the result when none matches.
         */
        private String determineServiceName(Connection conn, String sid) throws SQLException {
            try (PreparedStatement pstmt = conn.prepareStatement("SELECT attribute_name, attribute_value FROM sasmaster.span_attributes WHERE sid = ? AND attribute_name IN ('serviceName', 'db.name')")) {
            pstmt.setString(1, sid);
            try (ResultSet rs = pstmt.executeQuery()) {

            while (rs.next()) {
                String attributeName = rs.getString("attribute_name");
                String attributeValue = rs.getString("attribute_value");

                if ("serviceName".equals(attributeName)) {
                    String[] parts = attributeValue.split("\\.");
                    // A value made only of dots, such as "...", splits into an empty array, so
                    // that row is skipped and the loop goes on.
                    if (parts.length > 0) {
                        return parts[parts.length - 1];
                    }
                } else if ("db.name".equals(attributeName)) {
                    return attributeValue;
                }
            }
            }
            }
            return "unknown";
        }

        /**
         * Finds traces that carry the requested service within a time window. It optionally
         * narrows them to spans with a given operation and replies with one entry per trace ID.
         */
        private void searchByConditions(Map<String, List<String>> queryParams, Connection conn, FullHttpRequest httpRequest) throws SQLException {
            queryParams.forEach((key, value) -> logger.info("QueryParam: " + key + " = " + value));

            String service = queryParams.getOrDefault("service", List.of("")).get(0);
            String operation = queryParams.getOrDefault("operation", List.of("")).get(0);
            // Jaeger sends times in microseconds; dividing by 1000 gives milliseconds to match
            // start_time, so 1500000 becomes 1500. A non-numeric value throws
            // NumberFormatException, which this method does not catch.
            long startMillis = Long.parseLong(queryParams.getOrDefault("start", List.of("0")).get(0)) / 1000; // Convert microseconds to milliseconds
            long endMillis = Long.parseLong(queryParams.getOrDefault("end", List.of("0")).get(0)) / 1000; // Convert microseconds to milliseconds

            // A missing start or end defaults to 0, and so does any value below 1000 microseconds
            // after the division, so both are rejected together with a missing service.
            if (service.isEmpty() || startMillis == 0 || endMillis == 0) {
                sendErrorResponse(httpRequest, "Missing required parameters");
                return;
            }

            // A trace qualifies when any of its attribute rows holds appName or db.name equal to
            // the service, and only its spans lying wholly inside the window (start at or after,
            // end at or before) are returned.
            String sqlQuery = "SELECT * FROM sasmaster.spans WHERE tid IN (" +
                    "SELECT tid FROM sasmaster.span_attributes WHERE (attribute_name IN ('appName', 'db.name') AND attribute_value = ?)) " +
                    "AND start_time >= ? AND end_time <= ?";

            List<Object> params = new ArrayList<>();
            params.add(service);
            params.add(startMillis);
            params.add(endMillis);

            // The operation filter applies to each span's own sid, so a trace may return only some
            // of its spans; an empty value or "all" skips it.
            if (!operation.isEmpty() && !"all".equalsIgnoreCase(operation)) {
                sqlQuery += " AND sid IN (SELECT sid FROM sasmaster.span_attributes WHERE (attribute_name IN ('serviceName', 'db.operation') AND attribute_value = ?))";
                params.add(operation);
            }

            try {
                PreparedStatement pstmt = conn.prepareStatement(sqlQuery);
                // Parameters are bound in the order they were added, and JDBC indexes start at 1,
                // so the optional operation always comes last.
                for (int i = 0; i < params.size(); i++) {
                    pstmt.setObject(i + 1, params.get(i));
                }
                ResultSet rs = pstmt.executeQuery();

                // 여기서 JSON 배열을 생성하고 각 spans를 추가해야 합니다.
                HashMap<String, JsonArray> tracesMap = new HashMap<>();
                JsonObject processes = new JsonObject();
                int processCounter = 1;

                // Spans are grouped by tid in a HashMap, so the order of traces in the response is
                // not defined.
                while (rs.next()) {
                    String currentTraceID = rs.getString("tid");
                    JsonObject spanJson = createSpanJson(rs, conn, processes, processCounter++);

                    // Trace ID별로 spans 배열에 추가
                    tracesMap.computeIfAbsent(currentTraceID, k -> new JsonArray()).add(spanJson);
                }

                // JSON 응답을 위한 JsonArray 생성
                JsonArray dataArray = new JsonArray();
                for (Map.Entry<String, JsonArray> entry : tracesMap.entrySet()) {
                    JsonObject traceData = new JsonObject();
                    traceData.addProperty("traceID", entry.getKey());
                    traceData.add("spans", entry.getValue());
                    // Every trace gets the same processes object, which holds entries from the
                    // spans of all traces in this result.
                    traceData.add("processes", processes);

                    dataArray.add(traceData);
                }

                JsonObject response = new JsonObject();
                response.add("data", dataArray);
                sendResponse(httpRequest, HttpResponseStatus.OK, response);
            } catch (SQLException e) {
                logger.error("SQL Error while searching by conditions", e);
                sendErrorResponse(httpRequest, "Internal server error");
            }
        }

        /**
         * Returns the first span's traceID in upper case, or "" when the array is empty.
         */
        private String extractTraceID(JsonArray spansArray) {
            if (spansArray.size() > 0) {
                JsonObject firstSpan = spansArray.get(0).getAsJsonObject();
                String traceID = firstSpan.get("traceID").getAsString();
                return traceID.toUpperCase();
            }
            return ""; // 기본값 반환
        }

        /**
         * The input is in nanoseconds: 1500000000123 splits into 1500 seconds and 123 nanoseconds,
         * read as a UTC date-time.
         */
        private LocalDateTime convertGrafanaTimestampToLocalDateTime(String grafanaTimestamp) {
            long timestamp = Long.parseLong(grafanaTimestamp);
            long seconds = timestamp / 1_000_000_000;
            long nanos = timestamp % 1_000_000_000;
            Instant instant = Instant.ofEpochSecond(seconds, nanos);
            return LocalDateTime.ofInstant(instant, ZoneId.of("UTC"));
        }

        /**
         * Service names are the distinct appName and db.name attribute values across all spans.
         */
        private void handleServices(Connection conn, FullHttpRequest httpRequest) throws SQLException {
            logger.info("Handling services request");
            try {
                PreparedStatement pstmt = conn.prepareStatement("SELECT DISTINCT attribute_value FROM sasmaster.span_attributes WHERE attribute_name IN ('appName', 'db.name')");
                ResultSet rs = pstmt.executeQuery();

                JsonArray servicesArray = new JsonArray();
                while (rs.next()) {
                    servicesArray.add(new JsonPrimitive(rs.getString("attribute_value")));
                }

                JsonObject response = new JsonObject();
                response.add("data", servicesArray);
                sendResponse(httpRequest, HttpResponseStatus.OK, response);
            } catch (SQLException e) {
                logger.error("SQL Error while handling services request", e);
                sendErrorResponse(httpRequest, "Internal server error");
            }
        }

        /**
         * Operations are the distinct serviceName and db.operation values of spans that also carry
         * the given service as appName or db.name on the same sid.
         */
        private void handleOperations(String serviceName, Connection conn, FullHttpRequest httpRequest) throws SQLException {
            logger.info("Handling operations request for service: " + serviceName);
            try {
                String sql = "SELECT DISTINCT attribute_value FROM sasmaster.span_attributes " +
                        "WHERE (attribute_name = 'serviceName' OR attribute_name = 'db.operation') AND sid IN " +
                        "(SELECT sid FROM sasmaster.span_attributes WHERE attribute_value = ? AND attribute_name IN ('appName', 'db.name'))";

                PreparedStatement pstmt = conn.prepareStatement(sql);
                pstmt.setString(1, serviceName);
                ResultSet rs = pstmt.executeQuery();

                JsonArray operationsArray = new JsonArray();
                while (rs.next()) {
                    operationsArray.add(new JsonPrimitive(rs.getString("attribute_value")));
                }

                JsonObject response = new JsonObject();
                response.add("data", operationsArray);
                sendResponse(httpRequest, HttpResponseStatus.OK, response);
            } catch (SQLException e) {
                logger.error("SQL Error while handling operations request for service: " + serviceName, e);
                sendErrorResponse(httpRequest, "Internal server error");
            }
        }

        /**
         * For "/jaeger/api/services/orders/operations", parts[4] is "orders"; a name containing
         * "/" yields only its first segment.
         */
        private String extractServiceNameFromPath(String path) {
            String[] parts = path.split("/");
            if (parts.length > 4) {
                return parts[4];
            }
            return "";
        }

        /**
         * Returns the first serviceName or db.operation value found for the span, or null when
         * there is none.
         */
        private String getOperationName(Connection conn, String sid) throws SQLException {
            PreparedStatement pstmt = conn.prepareStatement("SELECT attribute_value FROM sasmaster.span_attributes WHERE sid = ? AND attribute_name IN ('serviceName', 'db.operation')");
            pstmt.setString(1, sid);
            ResultSet rs = pstmt.executeQuery();
            if (rs.next()) {
                return rs.getString("attribute_value");
            }
            return null;
        }

        private void sendResponse(FullHttpRequest httpRequest, HttpResponseStatus status, JsonObject response) {
            String responseJson = gson.toJson(response);
            FullHttpResponse httpResponse = new DefaultFullHttpResponse(
                    HttpVersion.HTTP_1_1, status, Unpooled.copiedBuffer(responseJson, CharsetUtil.UTF_8));

            httpResponse.headers().set(HttpHeaderNames.CONTENT_TYPE, "application/json; charset=UTF-8");
            // Content-Length is the number of UTF-8 bytes in the buffer, not the number of
            // characters, so a non-ASCII name counts several bytes per character.
            httpResponse.headers().set(HttpHeaderNames.CONTENT_LENGTH, httpResponse.content().readableBytes());

            // Log headers for verification
            httpResponse.headers().forEach(header -> {
                logger.info("Response Header: " + header.getKey() + " = " + header.getValue());
            });

            // A failure in setReply is only logged, so callers never see it and no other reply is
            // attempted.
            try {
                setReply(httpResponse);
            } catch (Exception e) {
                logger.error("An error occurred while sending the response.", e);
            }
        }

        /**
         * Every error reply uses status 400 with a body of the form {"error": message}.
         */
        private void sendErrorResponse(FullHttpRequest httpRequest, String errorMessage) {
            JsonObject errorResponse = new JsonObject();
            errorResponse.addProperty("error", errorMessage);
            sendResponse(httpRequest, HttpResponseStatus.BAD_REQUEST, errorResponse);
        }

        private void handleUnknownPath(FullHttpRequest httpRequest) {
            // Paths not matched by service end here and get a 400 error reply.
            logger.warn("Unknown path: " + httpRequest.uri());
            sendErrorResponse(httpRequest, "Unknown path or method");
        }

        @Override
        public void completeService() {
        }
    }
