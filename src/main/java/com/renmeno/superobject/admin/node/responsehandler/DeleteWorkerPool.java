/*
 * Checks whether a worker pool may be deleted and, if so, hands the deletion to another service to
 * run asynchronously. It reads the pool id and the force flag from a NodeDto and requires at least
 * one row for that pool in the node table. Unless force is set, it also refuses when any
 * application or controller_internal row still references the pool. It then sends only the pool id
 * to the master DeleteWorkerPool service and replies at once, before that service has done
 * anything.
 */
package com.renmeno.superobject.admin.node.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.NodeDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = NodeDto.class, outputClass = AdminApiOutDto.class)
public class DeleteWorkerPool extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteWorkerPool.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        logger.info("DeleteWorkerPool validation called");
        // Any other body type falls to the else branch and fails with CAST_FAIL.
        if (message instanceof NodeDto) {
            AdminApiOutDto response = new AdminApiOutDto();
            NodeDto inDto = (NodeDto) message;
            String poolId = inDto.getPoolId();
            // When force is true, the application and controller checks below are skipped
            // entirely.
            boolean force = inDto.getForce();

            Connection conn = ResourceUtils.getConnection();
            PreparedStatement pstmt = conn.prepareStatement("select * from node where pool_id = ?;");
            pstmt.setString(1, poolId);
            ResultSet rs = pstmt.executeQuery();
            // isBeforeFirst() is false only when the query returned no rows, so an unknown pool id
            // fails with BAD_INPUT_PARAM before any dependency check runs.
            if (!rs.isBeforeFirst()) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No poolId with " + poolId + " or in deleting");
            }
            if (!force) {
                // Each check reuses pstmt and rs, and a single matching row is enough to refuse
                // the delete with SVC_EXECUTION_FAIL.
                pstmt = conn.prepareStatement("select * from application where pool_id = ?");
                pstmt.setString(1, poolId);
                rs = pstmt.executeQuery();
                if (rs.isBeforeFirst()) {
                    throw new SuperAppServerException(ErrorCode.SVC_EXECUTION_FAIL, "WorkerPool delete failed - Application resource running in poolId " + poolId);
                }
                pstmt = conn.prepareStatement("select * from controller_internal where pool_id = ?");
                pstmt.setString(1, poolId);
                rs = pstmt.executeQuery();
                if (rs.isBeforeFirst()) {
                    throw new SuperAppServerException(ErrorCode.SVC_EXECUTION_FAIL, "WorkerPool delete failed - Controller resource running in poolId " + poolId);
                }
            }

            // A fresh DTO is built, so only the pool id reaches the target service, not the force
            // flag or other input fields.
            NodeDto body = new NodeDto();
            String priority = "0";
            // The target name is the priority string, a slash, then the class name, giving
            // "0/com.renmeno.superobject.admin.node.master.DeleteWorkerPool".
            String targetServiceName = priority + "/com.renmeno.superobject.admin.node.master.DeleteWorkerPool";
            body.setPoolId(poolId);

            // callAsync does not wait, so the reply below means the request was dispatched, not
            // that the pool is gone.
            ServiceManager.getInstance().callAsync(targetServiceName, body, null, true);

            response.setResponseMessage("DeleteWorkerPool execute successfully");
            setReply(response);
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to NodeDto");
        }
    }

    @Override
    public void completeService() throws Exception {
        
    }
}
