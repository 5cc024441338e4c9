/*
 * Stores request trace spans from the "RequestStat" array into the spans and span_attributes
 * tables in one transaction. service prepares both inserts and passes each object element to
 * processRequestElement. That method binds one span row and the attribute rows, splitting a
 * "targetServiceName" attribute into separate appName and serviceName rows. Both batches then run,
 * spans first, and are committed together. A SQLException rolls back and is rethrown, and the
 * connection is released in finally.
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
import java.sql.SQLException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceTimeout(time=-1, timeUnit=TimeUnit.SECONDS)
public class StackMonitoringData extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(StackMonitoringData.class.getName());

    private static int svcCallCount = 0;

    private static PreparedStatement sharedPstmt = null;

    @Override
    public void service(BodyObject bodyObject) throws Exception {
        JsonObject traceDataJson = bodyObject.getAsJsonObject();
        BodyObject result = new DefaultBodyObject();

		// The connection is taken outside the try, so the finally release assumes this call
		// succeeded.
		Connection conn = ResourceUtils.getConnection();
		PreparedStatement pstmtSpan = null;
        PreparedStatement pstmtAttribute = null;

		try {
            conn.setAutoCommit(false); // Disable auto-commit mode

            // span테이블 insert
            String spanSql = "INSERT INTO spans (sid, parent_sid, tid, start_time, end_time) VALUES (?, ?, ?, ?, ?)";
            pstmtSpan = conn.prepareStatement(spanSql);

            // attribute테이블 insert
            String attributeSql = "INSERT INTO span_attributes (sid, tid, attribute_name, attribute_value) VALUES (?, ?, ?, ?)";
            pstmtAttribute = conn.prepareStatement(attributeSql);

           // RequestStat 배열의 각 요소를 순회하면서 값을 추출
            JsonArray requestStatsArray = traceDataJson.get("RequestStat").getAsJsonArray();

            for (JsonElement requestElement : requestStatsArray) {
                // Elements that are not objects are skipped without a log entry.
                if (requestElement.isJsonObject()) {
                    JsonObject requestObj = requestElement.getAsJsonObject();
                    processRequestElement(requestObj, pstmtSpan, pstmtAttribute);
                }
            }

            // INSERT 실행
            pstmtSpan.executeBatch();
            pstmtAttribute.executeBatch();

            conn.commit();
        } catch (SQLException e) {
            logger.error("Error occurred - SQL Exception: {}", e.toString());
            conn.rollback();
            throw e;
        } finally {
            ResourceUtils.releaseConnection();
        }
    }

    private void processRequestElement(JsonObject requestObj, PreparedStatement pstmtSpan, PreparedStatement pstmtAttribute) throws SQLException {
        // The nested RequestStat object is required; TID is read from it, while sid, parent_sid
        // and the times come from the outer element.
        JsonObject requestStatObj = requestObj.get("RequestStat").getAsJsonObject();

        // An absent sid still adds a span row, with NULL sid, whereas processDBCallElement skips
        // elements that lack spanId.
        String sid = requestObj.has("sid") ? requestObj.get("sid").getAsString() : null;
        // These lookups check only key presence; TID alone also treats a JSON null as absent.
        String parent_sid = requestObj.has("parent_sid") ? requestObj.get("parent_sid").getAsString() : null;
        // A missing or JSON-null TID becomes "noTID-" followed by the current time in
        // milliseconds, shared by this request's attribute rows.
        String tid = (requestStatObj.has("TID") && !requestStatObj.get("TID").isJsonNull()) ? requestStatObj.get("TID").getAsString() : "noTID-" + System.currentTimeMillis();
        // Times must be decimal long strings after underscores are replaced with spaces, since
        // they go through Long.parseLong below.
        String stTime = requestObj.has("stTime") ? requestObj.get("stTime").getAsString().replace("_", " ") : null;
        String edTime = requestObj.has("edTime") ? requestObj.get("edTime").getAsString().replace("_", " ") : null;

        pstmtSpan.setString(1, sid);
        pstmtSpan.setString(2, parent_sid);
        pstmtSpan.setString(3, tid);
        
        if (stTime != null) {
            long epochTimeStart = Long.parseLong(stTime);
            pstmtSpan.setLong(4, epochTimeStart);
        } else {
            pstmtSpan.setNull(4, java.sql.Types.BIGINT);
        }
        
        if (edTime != null) {
            long epochTimeEnd = Long.parseLong(edTime);
            pstmtSpan.setLong(5, epochTimeEnd);
        } else {
            pstmtSpan.setNull(5, java.sql.Types.BIGINT);
        }
        pstmtSpan.addBatch();

        // Each attribute object must carry "attribute_name" and "attribute_value"; non-object
        // entries are skipped.
        if (requestObj.has("attributes") && requestObj.get("attributes").isJsonArray()) {
            JsonArray attributesArray = requestObj.get("attributes").getAsJsonArray();
            for (JsonElement attrElement : attributesArray) {
                if (attrElement.isJsonObject()) {
                    JsonObject attr = attrElement.getAsJsonObject();
                    String attributeName = attr.get("attribute_name").getAsString();
                    String attributeValue = attr.get("attribute_value").getAsString();

                    if ("targetServiceName".equals(attributeName)) {
                        // Splitting with a limit of 2 cuts only at the first slash.
                        // "shop/orders/list" gives appName "shop" and serviceName "orders/list".
                        // "shop" alone gives only an appName row, because serviceName stays null.
                        String[] parts = attributeValue.split("/", 2);
                        String appName = parts.length > 0 ? parts[0] : null;
                        String serviceName = parts.length > 1 ? parts[1] : null;

                        if(appName != null) {
                            pstmtAttribute.setString(1, sid);
                            pstmtAttribute.setString(2, tid);
                            pstmtAttribute.setString(3, "appName");
                            pstmtAttribute.setString(4, appName);
                            pstmtAttribute.addBatch();
                        }

                        if(serviceName != null) {
                            pstmtAttribute.setString(1, sid);
                            pstmtAttribute.setString(2, tid);
                            pstmtAttribute.setString(3, "serviceName");
                            pstmtAttribute.setString(4, serviceName);
                            pstmtAttribute.addBatch();
                        }

                    } else {
                        // Any other attribute is stored under its own name and value unchanged.
                        pstmtAttribute.setString(1, sid);
                        pstmtAttribute.setString(2, tid);
                        pstmtAttribute.setString(3, attributeName);
                        pstmtAttribute.setString(4, attributeValue);
                        pstmtAttribute.addBatch();
                    }
                }
            }
        }
    }

    @Override
    public void completeService() {
    }
}
