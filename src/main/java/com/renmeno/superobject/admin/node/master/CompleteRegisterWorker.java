/*
 * Finishes registering a worker node on the master, running in the context of the worker's own
 * request. It records the worker's inbound channel under its node id, optionally enrols it in the
 * metrics worker list, and tells it to connect to every active gateway that has a SAP port. It
 * then schedules deployment of its pool's libraries and applications through master services,
 * spaced five seconds apart. It also raises desired_replicas of every application in the pool by
 * one and commits on the shared connection at the end.
 */
package com.renmeno.superobject.admin.node.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.MetricUtils;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;

public class CompleteRegisterWorker extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(CompleteRegisterWorker.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {

        // The worker id comes from the current request context rather than the message body, and
        // every call and schedule id below is built from it.
        int workerNid = getCurrentContext().getNodeId();

        //메트릭이 활성화 되어 있는 경우 메트릭스 리스트에 추가
        if (message.getAsJsonObject().get("metric").getAsBoolean()) {
            logger.info("add worker metric");
            MetricUtils.WorkerList.addWorker(workerNid);
        }

        String poolID = message.getAsJsonObject().get("poolID").getAsString();
        Channel channel = Global.currentTask.get().getInboundChannel();

        // id:channel pair saving into local channel map
        ServiceRouter.getInstance().updateChannel(workerNid, channel);

        Connection conn = ResourceUtils.getConnection();
        // The gateway query is skipped when the master knows no gateways; otherwise rows for
        // gateways without a non-null, active channel in the map are ignored.
        if (!ServiceManager.getInstance().getGatewayMap().isEmpty()) {
            String getGatewayIPSql = "select node.node_id, port_mapping.ip, port_mapping.port " +
                    "from node join port_mapping on node.node_id = port_mapping.node_id " +
                    "where node.type =? and port_mapping.port_type =?";
            PreparedStatement pstmt = conn.prepareStatement(getGatewayIPSql);
            pstmt.setString(1, SasConstants.NodeType.SasGateway.getType());
            pstmt.setString(2, SasConstants.PortType.SAP.name());

            ResultSet rs = pstmt.executeQuery();

            while (rs.next()) {
                int gatewayNid = rs.getInt("node_id");
                if (ServiceManager.getInstance().getGatewayMap().get(gatewayNid) != null && ServiceManager.getInstance().getGatewayMap().get(gatewayNid).isActive()) {
                    JsonObject gatewayObj = new JsonObject();
                    gatewayObj.addProperty("NID", gatewayNid);
                    gatewayObj.addProperty("IP", rs.getString("ip"));
                    gatewayObj.addProperty("port", rs.getInt("port"));  //sap 그룹의 포트

                    // Each qualifying gateway produces one ConnectGateway call to the worker,
                    // carrying that gateway's id and SAP address.
                    ServiceManager.getInstance().callAsyncNoReply(workerNid + "/com.renmeno.superobject.admin.node.worker.ConnectGateway", new DefaultBodyObject(gatewayObj), null, true);
                }
            }

        }

        // schedule deployment of the pool's libraries to the worker
        int deploySec = 5;

        // Because of the left join, a deployed id with no library_meta row still yields a row,
        // with a null id and name.
        PreparedStatement pstmt = conn.prepareStatement("select library_meta.lib_id, library_meta.lib_name from library_deployed" +
                " left join library_meta on library_deployed.lib_id = library_meta.lib_id where pool_id = ?");
        pstmt.setString(1, poolID);
        ResultSet rsLib = pstmt.executeQuery();

        while (rsLib.next()) {
            LibraryDto param = new LibraryDto();
            param.setNid(workerNid);

            param.setLibId(rsLib.getString("LIB_ID"));
            String libName = rsLib.getString("LIB_NAME");
            param.setLibName(libName);

            // Schedule ids combine the name and the worker id, e.g. library "core" on worker 7
            // gives "core/7", so each worker gets its own schedule for the same library.
            String scheduleID = libName + "/" + workerNid;
            ServiceManager.getInstance().callSchedule(scheduleID, 1, "0/com.renmeno.superobject.admin.library.master.DeployLibrary",
                    param, deploySec, 0, TimeUnit.SECONDS);
            // deploySec keeps growing into the application loop below, so applications queue after
            // all libraries; two libraries and one application are scheduled at 5, 10 and 15
            // seconds.
            deploySec += 5;
        }

        //worker를 추가했으므로 application의 desired_replicas를 증가
        pstmt = conn.prepareStatement("update application set desired_replicas = desired_replicas + 1 where pool_id = ?");
        pstmt.setString(1, poolID);
        pstmt.execute();

        // schedule deployment of the pool's applications to the worker
        String deployAppSql = "select application.app_name, application.data_source_id, AGGR_CONCAT(application_binary.binary_id, ',') as binary_ids " +
                "from application left join application_binary on application.app_id = application_binary.app_id " +
                "where application.pool_id = ? group by application.app_id, application.app_name, application.data_source_id;";
        pstmt = conn.prepareStatement(deployAppSql);
        pstmt.setString(1, poolID);
        ResultSet rs = pstmt.executeQuery();

        while (rs.next()) {
            String appName = rs.getString("APP_NAME");
            String dataSourceId = rs.getString("DATA_SOURCE_ID");
            String binaryIds = rs.getString("BINARY_IDS");

            // AGGR_CONCAT yields a comma-joined list such as "b1,b2", which is split here into
            // ["b1","b2"]; an application with no binaries gets null from the left join and so an
            // empty list.
            List<String> binaryIdList = binaryIds == null ? new ArrayList<String>() : Arrays.stream(binaryIds.split(",")).collect(Collectors.toList());

            ApplicationDto param = new ApplicationDto();
            param.setNid(workerNid);
            param.setBinaryIdList(binaryIdList);
            param.setAppName(appName);
            param.setDataSourceId(dataSourceId);

            String scheduleID = appName + "/" + workerNid;
            ServiceManager.getInstance().callSchedule(scheduleID, 1, "0/com.renmeno.superobject.admin.application.master.DeployApplication",
                    param, deploySec, 0, TimeUnit.SECONDS);
            deploySec += 5;
        }
        // The desired_replicas update is committed last, after every gateway call and deployment
        // schedule has already been issued.
        conn.commit();
    }

    @Override
    public void completeService() {
    }

    /**
     * Builds a JSON array of {NID, IP, port} for each gateway id in the map that has a SAP port
     * row and a non-null, active channel. It runs one query per id with a reused statement, over a
     * copy of the key set.
     */
    private JsonArray getSAGInfo(Connection conn) throws SQLException {
        logger.info("Add SuperApp Gateway info");
        JsonArray gatewayArr = new JsonArray();

        String getGatewayIPSql = "select ip, port from port_mapping where node_id =? and port_type = ?";
        PreparedStatement pstmt = conn.prepareStatement(getGatewayIPSql);
        ResultSet rs = null;

        //SuperApp gateway의 정보를 알아낸다.
        List<Integer> sagList = new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet());

        for(int nid : sagList) {

            pstmt.setInt(1, nid);
            pstmt.setString(2, SasConstants.PortType.SAP.name());
            rs = pstmt.executeQuery();
            
            //SAP 유형의 포트의 정보를 알아낸다.
            if (rs.next() &&
                
                    (ServiceManager.getInstance().getGatewayMap().get(nid) != null &&
                            ServiceManager.getInstance().getGatewayMap().get(nid).isActive())) {

                JsonObject gatewayObj = new JsonObject();
                gatewayObj.addProperty("NID", nid);
                gatewayObj.addProperty("IP", rs.getString("ip"));
                gatewayObj.addProperty("port", rs.getInt("port"));
                gatewayArr.add(gatewayObj);
            }
        }
        if (rs != null)
            rs.close();
        pstmt.close();

        return gatewayArr;
    }
}
