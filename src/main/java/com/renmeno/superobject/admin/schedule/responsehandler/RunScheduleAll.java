/*
 * Spreads one schedule request across every node in the pool of the target application, and runs
 * only on the master. It checks the input the same way RunSchedule does and confirms that the
 * router knows the application. It then reads the node IDs of the application's pool from the
 * database. For each node it sends a copy of the request to node 0's RunSchedule handler, with
 * that node's ID and a generated name set. The reply is sent without waiting for any of those
 * calls.
 */
package com.renmeno.superobject.admin.schedule.responsehandler;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.CommonOutDto;
import com.renmeno.superobject.admin.dto.RunScheduleInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;

@ServiceParam(inputClass = RunScheduleInDto.class, outputClass = CommonOutDto.class)
public class RunScheduleAll extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(RunSchedule.class.getName());
    private static final List<String> timeunit = new ArrayList<>(Arrays.asList("s", "m", "h", "d"));

    @Override
    public void service(BodyObject msg) throws Exception {
        // Node lists come from the master's database and each request is routed through node 0, so
        // other modes are refused.
        if (!SasConstants.OPERATION_MODE.equals("master")) {
            throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE, "Only master can RunScheduleAll");
        }

        if (msg instanceof RunScheduleInDto) {
            RunScheduleInDto input = (RunScheduleInDto)msg;
            logger.debug("RunScheduleAll started with : {}", input);

            // These checks repeat RunSchedule's, so bad input is rejected once here instead of
            // failing once per node.
            if (input.getTargetServiceName() == null || input.getTargetServiceName().isEmpty()) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "TargetServiceName must be specified");
            }

            if (!timeunit.contains(input.getTimeUnit())) {
                logger.warn("Wrong timeunit is given. Seconds will set as default timeunit");
                input.setTimeUnit("s");
            }

            if (input.getRunningCount() == 0) {
                logger.warn("Schedule runningCount is not given. Schedule will be infinite");
                input.setRunningCount(-1);
            }

            if (input.getRunningCount() != 1 && input.getInterval() == 0) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Interval must be specified with RunningCount");
            }

            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);

            try {
                // A targetServiceName without "/" fails on index 1 before the format check; there
                // is no catch, so the exception propagates after finally releases the connection.
                String[] qualifierList = input.getTargetServiceName().split("/");
                String appName = qualifierList[0];
                String serviceClassName = qualifierList[1];
                if (appName.isEmpty() || serviceClassName.isEmpty()) {
                    throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Wrong targetServiceName format");
                }
                if (ServiceRouter.getInstance().getRoutingInfo(appName) == null) {
                    throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Application not found");
                }

                // Nodes are matched through the application's pool_id, so every node in that pool
                // is selected.
                PreparedStatement pstmt = conn.prepareStatement(
                        "SELECT node_id FROM node INNER JOIN application on node.pool_id = application.pool_id where application.app_name = ?;");
                pstmt.setString(1, appName);
                ResultSet rs = pstmt.executeQuery();
                while (rs.next()) {
                    // Each request adds nodeId and a name such as "app-generated-42" to the JSON
                    // that input.getAsJsonObject() returns. The number is drawn from 0 to 999998.
                    JsonObject scheduleRequest = input.getAsJsonObject();
                    scheduleRequest.addProperty("nodeId", rs.getInt("node_id"));
                    scheduleRequest.addProperty("name", appName + "-generated-" + new Random().nextInt(999999));
                    // Each call is sent without waiting for a reply, so the master RunSchedule
                    // handler checks every node on its own and its failures do not reach this
                    // caller.
                    ServiceManager.getInstance().callAsyncNoReply(
                            "0/com.renmeno.superobject.admin.schedule.responsehandler.RunSchedule",
                            new DefaultBodyObject(scheduleRequest),
                            null,
                            true
                    );
                }
                rs.close();
                pstmt.close();
            } finally {
                ResourceUtils.releaseConnection();
            }

            // The same success reply is sent when the pool has no nodes and no request was
            // dispatched.
            CommonOutDto response = new CommonOutDto();
            response.setResponse("Requests are successfully scheduled.");
            setReply(response);
            logger.info("RunScheduleAll completed");
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message is not ScheduleOptionDto");
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
