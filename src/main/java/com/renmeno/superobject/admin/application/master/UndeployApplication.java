/*
 * Undeploys an application from every worker that has it. service requires an app name and asks
 * DeleteSchedule to remove each schedule registered under that name. It then collects the nodes in
 * the app's pool whose router channel is active. Each of those nodes gets a worker
 * UndeployApplication call; if there are none, CompleteUndeployApplication on node 0 is called
 * directly. Finally it broadcasts removal of the app's routing info and replies, without waiting
 * for any of the asynchronous calls.
 */
package com.renmeno.superobject.admin.application.master;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.DeleteScheduleInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass = ApplicationDto.class,
        outputClass = AdminApiOutDto.class)
public class UndeployApplication extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(UndeployApplication.class.getName());

    private final List<TaskObject> taskCallUndeployApp = new ArrayList<>();
    /**
     * Filled by service with each node id in the app's pool that has an active channel; it decides
     * between the per-worker calls and the direct completion call.
     */
    private final List<Integer> nids = new ArrayList<>();
    @Override
    public void service(BodyObject message) throws Exception {

        if (message instanceof ApplicationDto inDto) {

            String appName = inDto.getAppName();
            String appId = inDto.getAppId();

            boolean force = inDto.getForce();

            if (appName == null) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Message parameter error - Cannot find app_name");
            }

            // Auto-commit is off, but this connection only runs SELECTs here.
            final Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);

            // delete all schedules registered for this app
            PreparedStatement pstmt = conn.prepareStatement("select schedule_id from schedule where app_name = ?");
            pstmt.setString(1, appName);
            ResultSet rs = pstmt.executeQuery();
            // Each schedule row leads to one DeleteSchedule call, always with force set to true
            // whatever force the input carried.
            while (rs.next()) {
                DeleteScheduleInDto deleteScheduleInDto = new DeleteScheduleInDto();
                deleteScheduleInDto.setScheduleId(rs.getString("SCHEDULE_ID"));
                deleteScheduleInDto.setForce(true);
                ServiceManager.getInstance().callAsync(
                        "0/com.renmeno.superobject.admin.schedule.responsehandler.DeleteSchedule", deleteScheduleInDto, null, true);
            }
            rs.close();
            pstmt.close();
            // With the left join, an app whose pool has no node rows still yields one row with a
            // NULL NODE_ID.
            pstmt = conn.prepareStatement("select * from application left join node on application.pool_id = node.pool_id " +
                    "where application.app_name = ?");
            pstmt.setString(1, appName);
            rs = pstmt.executeQuery();

            while (rs.next()) {
                // JDBC getInt returns 0 for SQL NULL, so such a row is checked against the router
                // as node 0.
                int nid = rs.getInt("NODE_ID");
                // need to check if nid exist and channel exists
                if (ServiceRouter.getInstance().getChannel(nid) != null && ServiceRouter.getInstance().getChannel(nid).isActive()) {
                    nids.add(nid);
                    logger.info("MasterSAS going to delete app {} in nid {}", appName, nid);
                }
            }
            ApplicationDto body = new ApplicationDto();
            body.setAppName(appName);
            body.setAppId(appId);

            // pass force flag on to workerSAS
            body.setForce(force);

            // With no reachable worker there is nothing to wait for, so the completion step is
            // called at once with the same body.
            if (nids.isEmpty()) {
                logger.info("No app "+ appName + " in all workerSAS");
                ServiceManager.getInstance().callAsync(
                        "0/com.renmeno.superobject.admin.application.master.CompleteUndeployApplication", body, null, false);
            } else {
                for (int nid : nids) {
                    logger.info("Call nid {} worker/UndeployApp", nid);
                    taskCallUndeployApp.add(ServiceManager.getInstance().callAsync(nid +
                            "/com.renmeno.superobject.admin.application.worker.UndeployApplication", body, null, false));
                }
            }
            // Sent whether or not any worker was called, and before the asynchronous undeploys
            // have finished.
            ServiceHandler.sendRemoveRoutingInfoMessage(appName);
            setReply();
            logger.debug("Service end with no reply");
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }
    }
    @Override
    public void completeService() throws Exception { }

}
