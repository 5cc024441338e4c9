/*
 * Stores database-call spans from the "dbCallData" array into the spans and span_attributes tables
 * in one transaction. service prepares both insert statements on the ResourceUtils connection. For
 * each element, processDBCallElement adds one spans batch entry plus one span_attributes entry per
 * tag. Both batches then run, spans first, and are committed together. A SQLException rolls back
 * and is rethrown; other exceptions skip the rollback, but the connection is still released in
 * finally.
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceTimeout(time=-1, timeUnit=TimeUnit.SECONDS)
public class StackDatabaseCallData extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(StackDatabaseCallData.class.getName());
    
    @Override
    public void service(BodyObject bodyObject) throws Exception {
        JsonObject dbCallDataJson = bodyObject.getAsJsonObject();

        // The connection is taken before the try, so the finally release applies only once it was
        // obtained.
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

            // dbCallData배열 순회하며 데이터 추출
            JsonArray dbCallDataArray = dbCallDataJson.getAsJsonArray("dbCallData");
            // Each element must be a JSON object; getAsJsonObject throws for anything else.
            for (JsonElement element : dbCallDataArray) {
                processDBCallElement(element.getAsJsonObject(), pstmtSpan, pstmtAttribute);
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

    /**
     * dbCallData에서 db콜 데이터 추출하는 메서드
     * @param dbCallObj dbCallData안의 데이터(JsonObject)
     * @param pstmtSpan
     * @param pstmtAttribute
     * @throws SQLException
     */
    private void processDBCallElement(JsonObject dbCallObj, PreparedStatement pstmtSpan, PreparedStatement pstmtAttribute) throws SQLException {
        // Elements without spanId add nothing to either batch.
        if (!dbCallObj.has("spanId")) {
            logger.warn("spanId missing in the provided JSON data. Skipping DB insertion.");
            return;
        }

        String sid = dbCallObj.get("spanId").getAsString();
        // A missing or JSON-null traceId becomes "noTID-" followed by the current time in
        // milliseconds; the same tid is reused for this span's attribute rows.
        String tid = (dbCallObj.has("traceId") && !dbCallObj.get("traceId").isJsonNull()) ? dbCallObj.get("traceId").getAsString() : "noTID-" + System.currentTimeMillis();
        String parent_sid = (dbCallObj.has("parentSpanId") && !dbCallObj.get("parentSpanId").isJsonNull()) ? dbCallObj.get("parentSpanId").getAsString() : null;
        // Times must be decimal long strings after underscores are replaced with spaces; for
        // example "1500" binds 1500, and an absent or JSON-null time binds a typed NULL.
        String stTime = (dbCallObj.has("startTime") && !dbCallObj.get("startTime").isJsonNull()) ? dbCallObj.get("startTime").getAsString().replace("_", " ") : null;
        String edTime = (dbCallObj.has("endTime") && !dbCallObj.get("endTime").isJsonNull()) ? dbCallObj.get("endTime").getAsString().replace("_", " ") : null;

        pstmtSpan.setString(1, sid);
        pstmtSpan.setString(2, parent_sid);
        pstmtSpan.setString(3, tid);
        
        if (stTime != null) {
            long epochTimeStart = Long.parseLong(stTime);
            pstmtSpan.setLong(4, epochTimeStart);
        } else {
            // Typing the NULL as BIGINT matches the setLong binding used for present values.
            pstmtSpan.setNull(4, java.sql.Types.BIGINT);
        }
        
        if (edTime != null) {
            long epochTimeEnd = Long.parseLong(edTime);
            pstmtSpan.setLong(5, epochTimeEnd);
        } else {
            pstmtSpan.setNull(5, java.sql.Types.BIGINT);
        }

        pstmtSpan.addBatch();

        // 속성 데이터 추출
        if (dbCallObj.has("Tags") && dbCallObj.get("Tags").isJsonObject()) {
            JsonObject tags = dbCallObj.get("Tags").getAsJsonObject();
            for (Map.Entry<String, JsonElement> tagEntry : tags.entrySet()) {
                // A JSON-null tag value is stored as an empty string, not SQL NULL.
                String tagValue = tagEntry.getValue().isJsonNull() ? "" : tagEntry.getValue().getAsString();
                pstmtAttribute.setString(1, sid);
                pstmtAttribute.setString(2, tid);
                pstmtAttribute.setString(3, tagEntry.getKey());
                pstmtAttribute.setString(4, tagValue);
                pstmtAttribute.addBatch();
            }
        }
    }

    @Override
    public void completeService() {
    }
}
