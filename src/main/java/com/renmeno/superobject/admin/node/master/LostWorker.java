/*
 * Cleans up after a worker node that is reported lost, given its node id in the "NID" field. It
 * first drops the node from the metrics worker list and cancels the log schedule task registered
 * for it. Then, in a single transaction, it releases one replica per application instance on that
 * node and one replica of each internal controller in the node's pool. It also marks applications
 * and controllers with no replicas left as Pending and unassigns brokers from the node. After the
 * commit it reschedules a broker deployment for every app whose broker was this node, and tells
 * the routing layer to forget the node for each app.
 */
package com.renmeno.superobject.admin.node.master;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppAppender;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.MetricUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class LostWorker extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(LostWorker.class.getName());
    @Override
    public void service(BodyObject message) throws Exception {
        JsonObject reqJson = message.getAsJsonObject();
        if (!reqJson.has("NID")) {
            logger.error("Error occurred - Wrong BodyObject: Need NID");
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
        }

        int nid = Integer.parseInt(reqJson.get("NID").getAsString());
        MetricUtils.WorkerList.removeWorker(nid);
        // logScheduleMap turns the node id into the key of the scheduled task; cancel(true)
        // interrupts it if it is running, and both map entries are removed so the task cannot be
        // found again.
        if (ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(SuperAppAppender.logScheduleMap.get(nid))) {
            ServiceManager.getInstance().getScheduleTaskFutureMap().get(SuperAppAppender.logScheduleMap.get(nid)).cancel(true);
            ServiceManager.getInstance().getScheduleTaskFutureMap().remove(SuperAppAppender.logScheduleMap.get(nid));
            SuperAppAppender.logScheduleMap.remove(nid);
        }

        Connection conn = ResourceUtils.getConnection();
        // Auto-commit is off so every update below takes effect together at the commit call.
        conn.setAutoCommit(false);
        List<String> appIdList = new ArrayList<>();
        List<String> contIdList = new ArrayList<>();
        // Ids are collected before any update runs. One row per instance means an app with two
        // instances here is decremented twice, e.g. desired_replicas 3 becomes 1.
        PreparedStatement pstmt = conn.prepareStatement("select * from application_instance where node_id = ?;");
        pstmt.setInt(1,nid);
        ResultSet rs = pstmt.executeQuery();
        while(rs.next()) {
            appIdList.add(rs.getString("APP_ID"));
        }

        // release one replica of every application instance that ran on the lost node
        for (String appId : appIdList) {
            // The "> 0" guards keep the counters from going below zero.
            pstmt = conn.prepareStatement("update application set desired_replicas = desired_replicas -1 where app_id = ? and desired_replicas > 0;");
            pstmt.setString(1, appId);
            pstmt.execute();
            pstmt = conn.prepareStatement("update application set current_replicas = current_replicas -1 where app_id = ? and current_replicas > 0;");
            pstmt.setString(1, appId);
            pstmt.execute();

            // The delete removes all of the app's rows on this node at once; when the app id
            // repeats, later deletes match nothing.
            pstmt = conn.prepareStatement("delete from application_instance where app_id = ? and node_id = ?;");
            pstmt.setString(1, appId);
            pstmt.setInt(2, nid);
            pstmt.execute();
        }

        // The join on pool_id picks every internal controller in the same pool as the lost node,
        // not only ones placed on it.
        pstmt = conn.prepareStatement("select * from controller_internal left join node on controller_internal.pool_id = node.pool_id where node_id = ?;");
        pstmt.setInt(1, nid);
        rs = pstmt.executeQuery();
        while(rs.next()) {
            contIdList.add(rs.getString("CONTROLLER_INTERNAL_ID"));
        }

        for (String contId : contIdList) {
            pstmt = conn.prepareStatement("update controller_internal set replicas = replicas -1 where controller_internal_id = ? and replicas > 0;");
            pstmt.setString(1, contId);
            pstmt.execute();
        }

        // These two updates are not limited to this node: any application or controller already at
        // zero is marked Pending.
        pstmt = conn.prepareStatement("update application set status = 'Pending' where current_replicas = 0;");
        pstmt.execute();

        pstmt = conn.prepareStatement("update controller_internal set status = 'Pending' where replicas = 0;");
        pstmt.execute();

        // node_id 0 is written to unassign any broker that lived on the lost node.
        pstmt = conn.prepareStatement("update sms_broker set status = 'Pending', node_id = 0 where node_id = ?");
        pstmt.setInt(1, nid);
        pstmt.execute();

        conn.commit();

        // Routing state is updated only after the database commit.
        List<String> deployedAppList = ServiceRouter.getInstance().listApps(nid);

        for (String appName : deployedAppList) {
            // Only apps whose broker was this node are rescheduled: clients are sent a broker id
            // of -1, and a DeployBroker task with the redeploy flag is scheduled under
            // "appName/nid".
            if (ServiceRouter.getInstance().getRoutingInfo(appName).getBroker() == nid) {
                ServiceHandler.sendBrokerChangeMessage(appName, -1);

                logger.info("Call Schedule for redeploying broker [{}]", appName);
                ServerMessageServiceDto param = new ServerMessageServiceDto();
                param.setAppName(appName);
                param.setReDeploy(true);
                String scheduleID = appName + "/" + nid;
                ServiceManager.getInstance().callSchedule(scheduleID, 1, "com.renmeno.superobject.admin.sms.responsehandler.DeployBroker", param, 5, 0, TimeUnit.SECONDS);
            }
            // Runs for every app routed to the node, whether or not it hosted the broker.
            ServiceHandler.sendRemoveRoutingInfoMessage(appName, nid);
        }

        setReply();
    }

    @Override
    public void completeService() throws Exception {

    }
}
