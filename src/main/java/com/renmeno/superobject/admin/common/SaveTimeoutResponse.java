/*
 * Records a timed-out service response as one row in the timeout table. The target service class
 * name is first resolved to its service_id. The row is then inserted with the caller's uuid as
 * key, the node and request ids, the current time and the response text. The insert runs as one
 * transaction on the connection from ResourceUtils, which is rolled back on any failure and
 * released in every case.
 */
package com.renmeno.superobject.admin.common;

import com.renmeno.superobject.admin.dto.SaveTimeoutDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;

@ServiceParam(inputClass = SaveTimeoutDto.class, outputClass = SaveTimeoutDto.class)
public class SaveTimeoutResponse extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(SaveTimeoutResponse.class.getName());
    /**
     * This pattern must match the TO_DATE mask in the insert, 'yyyy/mm/dd hh24:mi:ss', because the
     * time is bound as text.
     */
    private final SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof SaveTimeoutDto) {
            SaveTimeoutDto input = (SaveTimeoutDto) message;

            int requestId = input.getRequestId();
            int nodeId = input.getNodeId();
            String targetServiceName = input.getTargetServiceName();
            String response = input.getResponse();
            String uuid = input.getUuid();

            Connection conn = ResourceUtils.getConnection();

            try {
                conn.setAutoCommit(false);

                PreparedStatement selectStmt = conn.prepareStatement("SELECT service_id FROM service WHERE service_class=?;");
                selectStmt.setString(1, targetServiceName);
                ResultSet rs = selectStmt.executeQuery();
                PreparedStatement pstmt = conn.prepareStatement("INSERT INTO timeout (timeout_id, node_id, request_id, service_id, response_time, response) VALUES(?, ?, ?, ?, TO_DATE(?, 'yyyy/mm/dd hh24:mi:ss'), ?)");

                // An unknown service class does not stop the insert; service_id is bound as an
                // empty string instead.
                if (rs.next()) {
                    pstmt.setString(4, rs.getString("service_id"));
                } else {
                    pstmt.setString(4, "");
                }
                pstmt.setString(1, uuid);
                pstmt.setInt(2, nodeId);
                pstmt.setInt(3, requestId);
                pstmt.setString(5, formatter.format(new Date()));
                // String concatenation turns a null response into the text "null", so the column
                // receives that text rather than a SQL NULL.
                pstmt.setString(6, "" + response);

                pstmt.execute();

                conn.commit();
            } catch (Exception e) {
                // Rolling back before rethrowing leaves no partial row, and the caller still gets
                // the original exception.
                conn.rollback();
                throw e;
            } finally {
                ResourceUtils.releaseConnection();
            }
        } else {
            logger.error("Failed - Message parameter error - Cannot cast to CheckTimeoutDto.");
            throw new SuperAppServerException(ErrorCode.CAST_FAIL);
        }
    }

    @Override
    public void completeService() {

    }
}
