/*
 * Registers a gateway node with a master server and brings it up to date. service() checks that
 * the server is in master mode and that the request is complete, then uses getNodeId to pick one
 * of three outcomes. A known node reconnects: its pending schedule entry is cancelled and any
 * older channel is closed. An unknown node gets new node and port_mapping rows. A node whose ports
 * clash with others on the same IP gets an error written straight to its channel. For a registered
 * node, the channel is stored in the gateway map under the node id, the reply carries status and
 * NID, and each active worker is told to connect to the gateway. completeService() later uses the
 * same NID and poolID fields to push URL routes, content-based and priority routing rules, and the
 * pool's config to that gateway.
 */
package com.renmeno.superobject.admin.node.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.GatewayConfigDto;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.MarshalUtils;

import io.netty.channel.Channel;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceTimeout(time = 60, timeUnit = TimeUnit.SECONDS)
public class RegisterGateway extends AbstractServiceObject {
    /**
     * Node id shared between service() and completeService(). It holds -1 until resolved, and -2
     * after a port conflict. Only positive values make completeService() send anything.
     */
    private int NID;
    private String poolID;

    private static final Logger logger = SuperAppDefaultLogger.getLogger(RegisterGateway.class.getName());

    public RegisterGateway() {
        this.NID = -1;
        this.poolID = null;
    }
    @Override
    public void service(BodyObject message) throws Exception {
        logger.info("Incoming Gateway Register Request");
        DefaultBodyObject response = new DefaultBodyObject();
        JsonObject json = new JsonObject();
        response.setJsonObject(json);

        JsonObject reqJson = message.getAsJsonObject();
        logger.debug("RegisterGateway get: {}", reqJson);

        // Gateways are accepted only when the server runs in "master" operation mode.
        if (!SasConstants.OPERATION_MODE.equals("master")) {
            logger.error("Cannot connect gateway in standalone mode");
            throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE);
        }

        if (!(reqJson.has("hostName") && reqJson.has("IP") && reqJson.has("poolID"))) {
            logger.error("Error occurred - Wrong BodyObject: Need hostName, poolID and IP");
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
        }

        String hostName = reqJson.get("hostName").getAsString();
        String IP = reqJson.get("IP").getAsString();
        poolID = reqJson.get("poolID").getAsString();

        // If SAPPort is absent, 38080 is used. The HTTP and HTTPS ports stay -1 when absent, which
        // keeps them out of both the port_mapping inserts and the conflict check.
        int SAPPort = 38080;
        int HTTPPort = -1;
        int HTTPSPort = -1;
        if (reqJson.has("SAPPort")) {
            SAPPort = reqJson.get("SAPPort").getAsInt();
        }
        if (reqJson.has("HttpPort")) {
            HTTPPort = reqJson.get("HttpPort").getAsInt();
        }
        if (reqJson.has("HttpsPort")) {
            HTTPSPort = reqJson.get("HttpsPort").getAsInt();
        }
        // The inbound channel of the task running on this thread is the connection the gateway
        // registered over.
        Channel gatewayChannel = Global.currentTask.get().getInboundChannel();

        Connection conn = ResourceUtils.getConnection();
        try {
            conn.setAutoCommit(false);

            // -1: unknown node, -2: ports already taken by another node on the same IP
            NID = this.getNodeId(conn, hostName, IP, poolID, SAPPort, HTTPPort, HTTPSPort);

            if (NID == -1) {
                logger.debug("Trying to insert to DB");
                // The insert returns the generated node_id as a result set, which is read back
                // into NID before the port rows are added.
                String insertSql = "insert into node(hostname, ip, pool_id, created_at, type) values(?, ?, ?, ?, ?) returning node_id into node_id;";
                PreparedStatement pstmt = conn.prepareStatement(insertSql);
                pstmt.setString(1, hostName);
                pstmt.setString(2, IP);
                pstmt.setString(3, poolID);
                pstmt.setLong(4, System.currentTimeMillis());
                pstmt.setString(5, SasConstants.NodeType.SasGateway.getType());
                pstmt.execute();
                ResultSet rs = pstmt.getResultSet();
                rs.next();
                NID = rs.getInt("node_id");

                // A single prepared statement is rebound and re-executed for each port. It always
                // stores the SAP port, and stores HTTP and HTTPS only when given.
                String insertPortSql = "insert into port_mapping(node_id, ip, port, port_type) values(?, ?, ?, ?);";
                pstmt = conn.prepareStatement(insertPortSql);
                pstmt.setInt(1, NID);
                pstmt.setString(2, IP);
                pstmt.setInt(3, SAPPort);
                pstmt.setString(4, SasConstants.PortType.SAP.name());
                pstmt.execute();
                if (HTTPPort != -1) {
                    pstmt.setInt(1, NID);
                    pstmt.setString(2, IP);
                    pstmt.setInt(3, HTTPPort);
                    pstmt.setString(4, SasConstants.PortType.HTTP.name());
                    pstmt.execute();
                }
                if (HTTPSPort != -1) {
                    pstmt.setInt(1, NID);
                    pstmt.setString(2, IP);
                    pstmt.setInt(3, HTTPSPort);
                    pstmt.setString(4, SasConstants.PortType.HTTPS.name());
                    pstmt.execute();
                }

                rs.close();
            } else if (NID == -2) {
                logger.error("Another Node with Same IP address: {} is already bound to given ports: {}, {}, {}",
                        IP, SAPPort, HTTPPort, HTTPSPort);

                // The error response is written directly to the gateway channel and the method
                // returns. NID stays -2, so the registration block below and completeService() are
                // both skipped.
                HeaderObject headerObject = getCurrentContext();
                headerObject.setStatusCode(SapConstants.StatusCode.ERROR.toString());
                headerObject.setMessageType(SapConstants.MessageType.RESPONSE);
                DefaultBodyObject body = new DefaultBodyObject();
                JsonObject errorJson = new JsonObject();
                body.setJsonObject(errorJson);
                errorJson.addProperty("message", "Another Node with Same IP address: "+ IP +" is already bound to given ports: "+SAPPort+", "+HTTPPort+", "+HTTPSPort);
                gatewayChannel.writeAndFlush(new MessageObject(headerObject, body));
                conn.commit();
                return;
            } else {
                logger.info("Reconnect of Node {}", NID);
                // A scheduled task stored under this node id's string form is cancelled and
                // removed, since the node is back.
                if (ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(String.valueOf(NID))) {
                    ServiceManager.getInstance().getScheduleTaskFutureMap().get(String.valueOf(NID)).cancel(true);
                    ServiceManager.getInstance().getScheduleTaskFutureMap().remove(String.valueOf(NID));
                }

                // An older channel for the same node is closed, unless the gateway reused the
                // current one.
                Channel prevChannel = ServiceManager.getInstance().getGatewayMap().get(NID);
                if ((prevChannel != null) && (prevChannel != gatewayChannel)) {
                    prevChannel.close();
                }
            }

            conn.commit();
        } catch (Exception e) {
            logger.error("Error occurred - SQL Exception: {}", e.toString());
            conn.rollback();
            throw e;
        } finally {
            ResourceUtils.releaseConnection();
        }
        // The conflict path has already returned, so NID here is either the existing or the newly
        // inserted node id.
        if (NID != -1) {
            logger.debug("Get node_id: {} from DB", NID);
            // The channel is tagged with the node id as a string so later handlers can tell which
            // node it belongs to.
            gatewayChannel.attr(ServiceManager.getChannelName()).set(String.valueOf(NID));
            if (ServiceManager.getInstance().getGatewayMap().containsKey(NID)) {
                ServiceManager.getInstance().getGatewayMap().replace(NID, gatewayChannel);
            } else {
                ServiceManager.getInstance().getGatewayMap().put(NID, gatewayChannel);
            }

            // reply to gateway
            json.addProperty("status", "active");
            json.addProperty("NID", NID);

            // broadcast gateway info to worker nodes
            DefaultBodyObject workerBody = new DefaultBodyObject();
            JsonObject workerJson = new JsonObject();
            workerBody.setJsonObject(workerJson);
            workerJson.addProperty("IP", IP);
            workerJson.addProperty("NID", NID);
            // Workers are told only the gateway's IP, node id and SAP port.
            workerJson.addProperty("port", SAPPort);

            try {
                for (Channel ch : ServiceRouter.getInstance().getActiveChannelList()) {
                    // Each worker is addressed as "<its node id>/<ConnectGateway service class>"
                    // and called asynchronously.
                    ServiceManager.getInstance().callAsync(ch.attr(ServiceRouter.CHANNEL_NODE_ID).get()+"/com.renmeno.superobject.admin.node.worker.ConnectGateway", workerBody, null, false);
                }
            } catch (Exception e) {
                // Any exception while dispatching to workers is reported as NESTED_SVC_FAIL.
                throw new SuperAppServerException(ErrorCode.NESTED_SVC_FAIL);
            }
        }
        setReply(response);
    }

    @Override
    public void completeService() throws Exception {
        // Skips both an unresolved node (-1) and a port conflict (-2).
        if (NID > 0) {
            Connection conn = ResourceUtils.getCurrentConnection();
            PreparedStatement pstmt = conn.prepareStatement("select * from url_routing_info;");
            ResultSet rs = pstmt.executeQuery();

            DefaultBodyObject gatewayBody = new DefaultBodyObject();
            JsonObject bodyJson = new JsonObject();
            JsonArray items = new JsonArray();

            // Send URL Routing Information
            while (rs.next()) {
                JsonObject jo = new JsonObject();
                String url = rs.getString("URL");
                String appName = rs.getString("APP_NAME");
                String svcPkg = rs.getString("SERVICE_CLASS");
                jo.addProperty("url", url);
                jo.addProperty("appName", appName);
                jo.addProperty("svcPkg", svcPkg);
                items.add(jo);
            }
            bodyJson.add("routeInfo", items);
            gatewayBody.setJsonObject(bodyJson);

            logger.info("Send RoutingInfo to Gateway {}", NID);
            // Every url_routing_info row goes to the gateway in one RegisterUrlInfo message.
            ServiceManager.getInstance().sendRequestToTargetChannel("RegisterUrlInfo", gatewayBody, ServiceManager.getInstance().getGatewayMap().get(NID));

            // Send CBR, Priority Routing Information
            for (String appName : ServiceRouter.getInstance().getAllApps()) {
                bodyJson = new JsonObject();
                JsonArray CBRArr = new JsonArray();
                JsonArray priorityArr = new JsonArray();
                bodyJson.addProperty("appName", appName);
                bodyJson.add("CBR", CBRArr);
                bodyJson.add("priority", priorityArr);

                ServiceRouter.RoutingInfo routingInfo = ServiceRouter.getInstance().getRoutingInfo(appName);

                for (Map.Entry<String, ServiceRouter.RoutingStrategy> entry: routingInfo.getContentsBasedRoutingMap().entrySet()) {
                    String svcName = entry.getKey();
                    ServiceRouter.RoutingStrategy routingStrategy = entry.getValue();

                    JsonObject item = new JsonObject();
                    item.addProperty("svcName", svcName);
                    item.addProperty("routingRule", "CBR");
                    // Modulo entries carry only the JSON path. Mapping entries also list each key
                    // with its target node. Any other strategy yields an item with just svcName
                    // and routingRule.
                    if (routingStrategy.getStrategy() == SapConstants.Strategy.Modulo) {
                        item.addProperty("strategy", SapConstants.Strategy.Modulo.toString());
                        item.addProperty("jsonPath", routingStrategy.getJsonPath());
                    } else if (routingStrategy.getStrategy() == SapConstants.Strategy.Mapping) {
                        item.addProperty("strategy", SapConstants.Strategy.Mapping.toString());
                        item.addProperty("jsonPath", routingStrategy.getJsonPath());
                        JsonArray keyArr = new JsonArray();
                        // The cast assumes a Mapping strategy object is always a
                        // ServiceRouter.MappingStrategy.
                        for (Map.Entry<String, Integer> key : ((ServiceRouter.MappingStrategy) routingStrategy).getTargetMap().entrySet()) {
                            JsonObject keyObject = new JsonObject();
                            keyObject.addProperty("key", key.getKey());
                            keyObject.addProperty("targetNode", key.getValue());
                            keyArr.add(keyObject);
                        }
                        item.add("keyList", keyArr);
                    }
                    CBRArr.add(item);
                }
                for (Map.Entry<String, Integer> entry: routingInfo.getPriorityMap().entrySet()) {
                    String svcName = entry.getKey();
                    int targetNode = entry.getValue();

                    JsonObject item = new JsonObject();
                    item.addProperty("svcName", svcName);
                    item.addProperty("routingRule", "Priority");
                    item.addProperty("targetNode", targetNode);
                    priorityArr.add(item);
                }

                gatewayBody = new DefaultBodyObject();
                gatewayBody.setJsonObject(bodyJson);

                logger.info("Send CBRInfo to Gateway {}", NID);
                ServiceManager.getInstance().sendRequestToTargetChannel("UpdateCbrInfo", gatewayBody, ServiceManager.getInstance().getGatewayMap().get(NID));
            }

            // Send Config Information
            pstmt = conn.prepareStatement("select * from sag_config where group_id = ?;");
            pstmt.setString(1, poolID);
            rs = pstmt.executeQuery();
            if(rs.next()) {
                String configStr = rs.getString("config");
                JsonObject config = MarshalUtils.getThreadLocalGson().fromJson(configStr, JsonObject.class);

                GatewayConfigDto body = new GatewayConfigDto();
                body.setGroupId(poolID);
                body.setConfig(config);

                logger.info("Send ConfigInfo to Gateway {}", NID);
                ServiceManager.getInstance().sendRequestToTargetChannel("SaveConfig", body, ServiceManager.getInstance().getGatewayMap().get(NID));
            }
        }
    }

    /**
     * Returns the id of a node whose hostname, IP and pool all match and which already has this
     * SAP port recorded as its SAP port. Otherwise it returns -2 if any requested port is taken on
     * that IP, or else -1. For example, a different hostname on the same IP asking for an already
     * recorded SAP port 38080 gets -2. A matching node whose HTTP port changed still gets its old
     * id.
     */
    private int getNodeId(Connection conn, String hostName, String IP, String poolID,
                          int SAPPort, int HTTPPort, int HTTPSPort) throws Exception {
        String checkSql = "select node.node_id from node inner join port_mapping on node.node_id = port_mapping.node_id" +
                " where node.hostname =? and node.ip =? and node.pool_id =? and port_mapping.port =? and port_mapping.port_type =?;";
        PreparedStatement pstmt = conn.prepareStatement(checkSql);
        pstmt.setString(1, hostName);
        pstmt.setString(2, IP);
        pstmt.setString(3, poolID);
        pstmt.setInt(4, SAPPort);
        pstmt.setString(5, SasConstants.PortType.SAP.name());
        ResultSet rs = pstmt.executeQuery();

        int nodeID = -1;
        if (rs.next()) {
            nodeID = rs.getInt(1);
        }
        if (nodeID == -1 && checkPortMapping(conn, IP, SAPPort, HTTPPort, HTTPSPort)) {
            nodeID = -2;
        }

        // The caller has turned auto-commit off, so this commit closes the read before any insert
        // is made.
        conn.commit();

        rs.close();
        pstmt.close();

        return nodeID;
    }

    /**
     * Returns true if any requested port is already used on this IP. Used ports are those recorded
     * in port_mapping for the IP, plus this server's router, TCP and HTTP ports when the IP is the
     * local host address.
     */
    private boolean checkPortMapping(Connection conn, String IP, int SAPPort, int HTTPPort, int HTTPSPort) throws Exception {
        String checkPortSql = "select port from port_mapping where IP = ?;";
        PreparedStatement pstmt = conn.prepareStatement(checkPortSql);
        pstmt.setString(1, IP);
        ResultSet rs = pstmt.executeQuery();

        List<Integer> ports = new ArrayList<>();
        // ports of this server count as taken when the gateway runs on the same host
        if (IP.equals(InetAddress.getLocalHost().getHostAddress())) {
            ports.add(SasConstants.SERVICE_ROUTER_PORT);
            ports.add(SasConstants.TCP_PORT);
            ports.add(SasConstants.HTTP_PORT);
        }

        while (rs.next()) {
            ports.add(rs.getInt("port"));
        }

        rs.close();
        pstmt.close();

        // Example: recorded ports {38080, 8080}, request SAP 39000, HTTP -1, HTTPS 8080. SAP
        // misses, HTTP is skipped, HTTPS hits, so the result is true.
        boolean result = ports.contains(SAPPort);
        if (HTTPPort != -1) {
            result = result || ports.contains(HTTPPort);
        }
        if (HTTPSPort != -1) {
            result = result || ports.contains(HTTPSPort);
        }

        return result;
    }

}
