/*
 * Removes a gateway configuration group. It first checks that the input is a GatewayConfigDto with
 * a non-null group id that exists in sag_config, then deletes that group's rows. It sends a
 * DeleteConfig request carrying just the group id to each connected gateway node registered in the
 * node table with that group id as its pool. The reply reports success, while an unknown group
 * fails with BAD_INPUT_PARAM before anything is deleted.
 */
package com.renmeno.superobject.admin.node.master;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.GatewayConfigDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass =  GatewayConfigDto.class, outputClass = AdminApiOutDto.class)
public class DeleteGatewayConfig extends AbstractServiceObject {


    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteGatewayConfig.class.getName());

    public DeleteGatewayConfig() {
    }


    @Override
    public void service(BodyObject message) throws Exception {

        // The pattern match both checks the type and binds inDto, so any other body type is
        // rejected with CAST_FAIL.
        if(!(message instanceof GatewayConfigDto inDto))
            throw new SuperAppServerException(ErrorCode.CAST_FAIL,"Message parameter error - Cannot cast to GatewayConfigDto");

        AdminApiOutDto response = new AdminApiOutDto();

        String groupId = inDto.getGroupId();

        if(groupId == null)
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "GroupId must not be null");

        logger.info("DeleteGatewayConfig called with groupId {}", groupId);

        Connection conn = ResourceUtils.getConnection();
        PreparedStatement pstmt = conn.prepareStatement("select * from sag_config where group_id = ?;");
        pstmt.setString(1,groupId);
        ResultSet rs = pstmt.executeQuery();

        // Existence is checked first, so a wrong group id yields an error instead of a zero-row
        // delete.
        if(!rs.next()) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No config with GroupId " + groupId);
        }

        pstmt = conn.prepareStatement("delete from sag_config where group_id = ?;");
        pstmt.setString(1, groupId);
        pstmt.execute();


        List<Integer> sagList = new ArrayList<>();

        // Gateway nodes are matched on pool_id equal to the group id, which collects the gateways
        // belonging to the deleted group.
        pstmt = conn.prepareStatement("select node_id from node where pool_id = ? and type = ?;");
        pstmt.setString(1, groupId);
        pstmt.setString(2, SasConstants.NodeType.SasGateway.getType());
        rs = pstmt.executeQuery();
        while(rs.next()) {
            sagList.add(rs.getInt("node_id"));
        }

        if (!ServiceManager.getInstance().getGatewayMap().isEmpty()) {

            GatewayConfigDto body = new GatewayConfigDto();
            body.setGroupId(groupId);
            // The loop walks a copy of the key set rather than the live map and skips ids that are
            // null or belong to other groups; map ids 1, 2 and 3 with group gateways [2] send only
            // to 2.
            for (Integer NID : new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet())) {
                if(NID == null || !sagList.contains(NID))
                    continue;
                logger.info("Send msg deleteConfig to Gateway {}", NID);
                ServiceManager.getInstance().sendRequestToTargetChannel("DeleteConfig", body, (Channel) ServiceManager.getInstance().getGatewayMap().get(NID));
            }
        
            
        }
        logger.info("DeleteGatewayConfig end");
        response.setResponseMessage("Sag config successfully deleted");
        setReply(response);
    }

    @Override
    public void completeService() {
    }
}
