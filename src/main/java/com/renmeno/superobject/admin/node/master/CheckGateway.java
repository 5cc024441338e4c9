/*
 * Asks a worker node to connect to a given gateway, but only when the master holds an active
 * channel to that gateway. The request must carry the integer ids workerNID and gatewayNID. The
 * gateway's SAP-type port address is read from port_mapping and sent as NID, IP and port to the
 * worker's ConnectGateway service. A missing or inactive channel ends the request with a log line;
 * a missing port row ends it without one.
 */
package com.renmeno.superobject.admin.node.master;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

public class CheckGateway extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(CheckGateway.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        JsonObject reqJson = message.getAsJsonObject();
        
        // Both ids are required, and a missing key fails with BAD_INPUT_PARAM before any lookup.
        if(!reqJson.has("workerNID") || !reqJson.has("gatewayNID"))
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM); //wrong input 
        
        int workerNID = reqJson.get("workerNID").getAsInt();
        int gatewayNID = reqJson.get("gatewayNID").getAsInt();

        if (ServiceManager.getInstance().getGatewayMap().containsKey(gatewayNID)) {
            Channel gatewayChannel = (Channel) ServiceManager.getInstance().getGatewayMap().get(gatewayNID);
            // Presence of the id in the map is not enough: the stored channel must also be
            // non-null and active.
            if (gatewayChannel != null && gatewayChannel.isActive()) {
              
                logger.info("SAG {} Channel is Active, Send ConnectGateway Request to Worker {}", gatewayNID, workerNID);

                Connection conn = ResourceUtils.getConnection();

                try {
                    conn.setAutoCommit(false);
                    String getSAGSql = "select IP, port from port_mapping where node_id =? and port_type =?;";
                    PreparedStatement pstmt = conn.prepareStatement(getSAGSql);
                    pstmt.setInt(1, gatewayNID);
                    pstmt.setString(2, SasConstants.PortType.SAP.name());

                    ResultSet rs = pstmt.executeQuery();
                    // Only the first matching port row is used; with no row, nothing is sent but
                    // the transaction is still committed.
                    if (rs.next()) {
                        DefaultBodyObject body = new DefaultBodyObject();
                        JsonObject json = new JsonObject();
                        body.setJsonObject(json);
                        json.addProperty("NID", gatewayNID);
                        json.addProperty("IP", rs.getString("IP"));
                        json.addProperty("port", rs.getInt("PORT"));
                        ServiceManager.getInstance().callAsync(workerNID + "/com.renmeno.superobject.admin.node.worker.ConnectGateway", body, null, true);
                    }
                    conn.commit();
                    rs.close();
                    pstmt.close();
                } finally {
                    // The connection is released even when the query or the worker call throws.
                    ResourceUtils.releaseConnection();
                }

            } else {
                logger.info("SAG {} Channel is Not Active", gatewayNID);
            }
        } else {
            logger.info("SAG {} Channel Does Not Exist", gatewayNID);
        }
    }

    @Override
    public void completeService() {

    }
}
