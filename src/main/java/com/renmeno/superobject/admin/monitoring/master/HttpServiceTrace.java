/*
 * Answers the /trace HTTP route with recent spans and their attributes. service scans the
 * request's query array for from and to values and fetches up to 100 spans lying entirely within
 * that range, newest start first. For each span it calls getSpanAttributes on the same connection
 * to attach its attribute rows. The array is wrapped in a JsonResponseDto with status 1 and set as
 * the reply even when parameters are missing or the query fails, in which case it is empty or
 * partial.
 */
package com.renmeno.superobject.admin.monitoring.master;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.JsonResponseDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.mapper.DefaultHttpRequestMapper;
import com.renmeno.superobject.mapper.JsonResponseMapper;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;

@ServiceParam(
        route = "/trace",
        outputClass = JsonResponseDto.class,
        httpRequestMapper = DefaultHttpRequestMapper.class,
        httpResponseMapper = JsonResponseMapper.class
)
public class HttpServiceTrace extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(HttpServiceTrace.class.getName());
    private final Gson gson = new Gson();

    @Override
    public void service(BodyObject message) throws Exception {
        logger.info("Service method called. Processing the request.");

        Connection conn = ResourceUtils.getConnection();
        PreparedStatement pstmtSpans = null;
        JsonArray resultArray = new JsonArray();

        try {
            JsonObject jsonObject = message.getAsJsonObject();
            // query is read as an array of objects such as {"from":"1000"} and {"to":"2000"};
            // getAsJsonArray returns null when the key is absent.
            JsonArray queryArray = jsonObject.getAsJsonArray("query");
            logger.info("Received query parameters: {}", jsonObject.toString());
            String fromTime = null;
            String toTime = null;

            if (queryArray != null) {
                for (JsonElement element : queryArray) {
                    JsonObject queryObject = element.getAsJsonObject();
                    // Because of the else-if, an element holding both keys sets only from; when a
                    // key repeats, the last value wins.
                    if (queryObject.has("from")) {
                        fromTime = queryObject.get("from").getAsString();
                    } else if (queryObject.has("to")) {
                        toTime = queryObject.get("to").getAsString();
                    }
                }
            } else {
                logger.warn("Query array is missing or null in the provided message.");
            }

            // Both bounds are required; otherwise the reply carries an empty array.
            if (fromTime != null && toTime != null) {
                try {
                    // Non-numeric bounds raise NumberFormatException, which is caught below and
                    // leaves the array empty.
                    long fromTimestamp = Long.parseLong(fromTime);
                    long toTimestamp = Long.parseLong(toTime);

                    // The inner query orders by start_time descending and the outer ROWNUM keeps
                    // the first 100, so the newest 100 spans come back in descending order.
                    String spansSql = "SELECT sid, start_time, end_time, parent_sid FROM " +
                                      "(SELECT sid, start_time, end_time, parent_sid " +
                                      "FROM spans WHERE start_time >= ? AND end_time <= ? ORDER BY start_time DESC) WHERE ROWNUM <= 100";
                    pstmtSpans = conn.prepareStatement(spansSql);
                    pstmtSpans.setLong(1, fromTimestamp);
                    pstmtSpans.setLong(2, toTimestamp);

                    ResultSet rsSpans = pstmtSpans.executeQuery();

                    while (rsSpans.next()) {
                        JsonObject resultObject = new JsonObject();
                        String sid = rsSpans.getString("sid");
                        long startTime = rsSpans.getLong("start_time");
                        long endTime = rsSpans.getLong("end_time");
                        String parentSid = rsSpans.getString("parent_sid");
                        // Duration is in the same unit as the stored times, e.g. start 1200 and
                        // end 1500 give 300.
                        long duration = endTime - startTime;

                        resultObject.addProperty("sid", sid);
                        resultObject.addProperty("start_time", startTime);
                        resultObject.addProperty("end_time", endTime);
                        resultObject.addProperty("duration", duration);

                        // A NULL parent_sid is reported as the string root.
                        if (parentSid == null) {
                            resultObject.addProperty("parent_sid", "root");
                        } else {
                            resultObject.addProperty("parent_sid", parentSid);
                        }

                        // One extra query per span, so a request can run up to 101 queries.
                        JsonArray attributesArray = getSpanAttributes(conn, sid);
                        resultObject.add("attributes", attributesArray);

                        resultArray.add(resultObject);
                    }
                } catch (NumberFormatException nfe) {
                    logger.warn("Invalid 'from' or 'to' parameter provided: from=" + fromTime + ", to=" + toTime);
                } catch (Exception e) {
                    logger.error("An error occurred while processing the request.", e);
                }
            } else {
                logger.warn("From and To timestamps are not provided in the request.");
            }

        } finally {
            ResourceUtils.releaseConnection();
        }

        JsonElement jsonElement = gson.toJsonTree(resultArray);
        JsonResponseDto outDto = new JsonResponseDto();
        // Status is 1 regardless of whether the parameters were valid or the query failed.
        outDto.setStatus(1);
        outDto.setResponse(jsonElement);
        logger.info("Set response in outDto: " + (resultArray != null ? resultArray.toString() : "null"));

        setReply(outDto);
        logger.info("Service method completed. Response sent.");
    }

    /**
     * Returns one single-property object per attribute row, e.g. name appName with value shop
     * gives {"appName":"shop"}. Duplicate names remain separate elements because each row gets its
     * own object.
     */
    private JsonArray getSpanAttributes(Connection conn, String sid) throws SQLException {
        String attributesSql = "SELECT attribute_name, attribute_value FROM span_attributes WHERE sid = ?";
        PreparedStatement pstmtAttributes = conn.prepareStatement(attributesSql);
        pstmtAttributes.setString(1, sid);

        ResultSet rsAttributes = pstmtAttributes.executeQuery();

        JsonArray attributesArray = new JsonArray();
        while (rsAttributes.next()) {
            JsonObject attributeJson = new JsonObject();
            String attributeName = rsAttributes.getString("attribute_name");
            String attributeValue = rsAttributes.getString("attribute_value");
            // A NULL attribute_value becomes a JSON null.
            attributeJson.addProperty(attributeName, attributeValue);
            attributesArray.add(attributeJson);
        }

        return attributesArray;
    }

    @Override
    public void completeService() {
    }
}
