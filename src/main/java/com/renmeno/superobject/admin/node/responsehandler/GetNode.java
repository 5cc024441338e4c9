/*
 * Builds the admin node listing, made of one entry for the process answering the call followed by
 * one entry per row of the node table. Each row's status comes from live channel state. Gateway
 * rows are checked against the ServiceManager gateway map and worker rows against the
 * ServiceRouter channel for the node id. Every other node type stays "Ready". Ages come from
 * TimeUtils.calcAge, using the global start time for the master and CREATED_AT for each row.
 */
package com.renmeno.superobject.admin.node.responsehandler;

import com.renmeno.superobject.admin.dto.GetNodeDto;
import com.renmeno.superobject.admin.dto.NodeDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.TimeUtils;

import io.netty.channel.Channel;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(outputClass = GetNodeDto.class)
public class GetNode extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetNode.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        GetNodeDto response = new GetNodeDto();
        List<NodeDto> nodeList = new ArrayList<>();

        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        // The master entry always comes first, with nid 0, pool "-" and a fixed "Ready" status,
        // because it describes the process answering this call.
        NodeDto masterInfo = new NodeDto();
        masterInfo.setType("master");
        masterInfo.setPoolId("-");
        masterInfo.setNid(0);
        // Hostname and address come from InetAddress.getLocalHost(), so they describe the machine
        // running this service, not a database row.
        String masterHostName = InetAddress.getLocalHost().getHostName();
        String masterIp = InetAddress.getLocalHost().getHostAddress();
        masterInfo.setHostname(masterHostName);
        masterInfo.setIp(masterIp);
        masterInfo.setStatus("Ready");
        masterInfo.setAge(TimeUtils.calcAge(Global.getStartTimeTrace()));
        nodeList.add(masterInfo);

        PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM node;");
        ResultSet rs = pstmt.executeQuery();
        while (rs.next()) {
            NodeDto item = new NodeDto();
            // Status starts as "Ready" and is only lowered by the gateway or worker checks below.
            String status = "Ready";
            String ip = rs.getString("IP");
            int NID = rs.getInt("NODE_ID");
            logger.info("Worker ip: {}", ip);
            String type = rs.getString("TYPE");
            item.setType(type);
            // equalsIgnoreCase is called on TYPE, so each row is expected to carry a non-null
            // type.
            if (type.equalsIgnoreCase(SasConstants.NodeType.SasGateway.getType())) {
                // A gateway counts as "Ready" only when its NID is mapped to a non-null, active
                // channel. A missing key, a null value or an inactive channel each gives "Not
                // Ready".
                if (ServiceManager.getInstance().getGatewayMap().containsKey(NID)) {
                    Channel channel = ServiceManager.getInstance().getGatewayMap().get(NID);
                    if (channel == null || !channel.isActive()) {
                        status = "Not Ready";
                    }
                } else {
                    status = "Not Ready";
                }
            }
            else if (type.equalsIgnoreCase(SasConstants.NodeType.Worker.getType())) {
                // NODE_ID is read again as a string and parsed, which gives the same value as NID.
                // Worker channels are looked up in ServiceRouter rather than in the gateway map.
                Channel channel = ServiceRouter.getInstance().getChannel(Integer.parseInt(rs.getString("NODE_ID")));
                if (channel == null || !channel.isActive()) {
                    status = "Not Ready";
                }
            }

            item.setPoolId(rs.getString("POOL_ID"));
            item.setNid(NID);
            item.setHostname(rs.getString("HOSTNAME"));
            item.setIp(ip);
            item.setStatus(status);
            item.setAge(TimeUtils.calcAge(rs.getLong("CREATED_AT")));

            nodeList.add(item);
        }
        response.setNodeList(nodeList);
        setReply(response);
    }

    @Override
    public void completeService() {
        
    }
}
