/*
 * Removes a disconnected gateway node from the master's records and tells connected nodes to
 * forget it. Given an integer NID, it drops the schedule entry stored under that id and refuses
 * with BAD_INPUT_PARAM if the gateway's channel is still active. An inactive channel is closed and
 * unmapped. It then deletes the node's port_mapping and node rows in one commit and asks every
 * node behind an active router channel to run DeleteGateway for that id.
 */
package com.renmeno.superobject.admin.node.master;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.slf4j.Logger;

public class DeleteGatewayFromDB extends AbstractServiceObject {


    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteGatewayFromDB.class.getName());

    public DeleteGatewayFromDB() {
    }


    @Override
    public void service(BodyObject message) throws Exception {
        logger.info("call DeleteGatewayFromDB");
        AdminApiOutDto response = new AdminApiOutDto();

        JsonObject reqJson = message.getAsJsonObject();

        response.setPrintType("string");

        if (!reqJson.has("NID")) {
            logger.error("Error occurred - Wrong Input: Needs NID");
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);    // wrong input exception
        }


        int NID = reqJson.get("NID").getAsInt();
        // The schedule map is keyed by the id as text, so NID 7 removes the entry "7".
        ServiceManager.getInstance().getScheduleTaskFutureMap().remove(String.valueOf(NID));

        Channel gatewayChannel = (Channel) ServiceManager.getInstance().getGatewayMap().get(NID);

        if (gatewayChannel != null) {
            // A gateway with an active channel is not deleted; the refusal comes before any map or
            // table change, though the schedule entry above is already gone.
            if (gatewayChannel.isActive()) {
                logger.error("Error occurred - Channel is Active");
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);    // wrong input exception
            } else {
                gatewayChannel.close();
                ServiceManager.getInstance().getGatewayMap().remove(Integer.valueOf(NID));
            }
        } else {
            ServiceManager.getInstance().getGatewayMap().remove(Integer.valueOf(NID));
        }


        Connection conn = ResourceUtils.getConnection();

        try {
            PreparedStatement pstmt = conn.prepareStatement("delete from port_mapping where node_id=?;");
            pstmt.setInt(1, NID);
            pstmt.execute();

            // Port rows are deleted before the node row, and both deletes are committed together.
            pstmt = conn.prepareStatement("delete from node where node_id = ?;");
            pstmt.setInt(1, NID);
            pstmt.execute();

            conn.commit();

        } catch (SQLException e) {

            // SQL failures are logged and rethrown as SQL_EXCEPTION, and the connection is
            // released either way.
            logger.error("Error occurred during delete gateway node - SQL exception: {}", e.toString());
            throw new SuperAppServerException(ErrorCode.SQL_EXCEPTION);

        } finally {
            ResourceUtils.releaseConnection();
        }

        DefaultBodyObject workerBody = new DefaultBodyObject();
        JsonObject workerJson = new JsonObject();
        workerBody.setJsonObject(workerJson);
        workerJson.addProperty("NID", NID);
        

        try {
            // Notification happens only after the commit, so a failure here surfaces as
            // NESTED_SVC_FAIL while the rows stay deleted; each target is the node id attached to
            // the channel.
            for (Channel ch : ServiceRouter.getInstance().getActiveChannelList()) {
                ServiceManager.getInstance().callAsync(ch.attr(ServiceRouter.CHANNEL_NODE_ID).get() + "/com.renmeno.superobject.admin.node.worker.DeleteGateway", workerBody, null, false);
            }
        } catch (Exception e) {
            throw new SuperAppServerException(ErrorCode.NESTED_SVC_FAIL);
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
