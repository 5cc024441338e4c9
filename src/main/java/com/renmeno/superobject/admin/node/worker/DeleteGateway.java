/*
 * Closes this node's channel to the gateway named by the request's NID and removes that NID from
 * the gateway map. When no entry exists, nothing changes and the same "DeleteGateway Done" reply
 * is still returned.
 */
package com.renmeno.superobject.admin.node.worker;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.channel.Channel;

import org.slf4j.Logger;

public class DeleteGateway extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteGateway.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        logger.info("call DeleteGateway");
        AdminApiOutDto response = new AdminApiOutDto();
        response.setPrintType("string");

        // NID must be present, since getAsInt is called with no has() check.
        final int NID = message.getAsJsonObject().get("NID").getAsInt();
        if (ServiceManager.getInstance().getGatewayMap().containsKey(NID)) {
            // if exists Channel to NID(Gateway), close that channel and delete in map
            final Channel prevChannel = ServiceManager.getInstance().getGatewayMap().get(NID);
            if (prevChannel != null) {
                prevChannel.close();
            }
            // The key is removed even when the mapped channel was null.
            ServiceManager.getInstance().getGatewayMap().remove(Integer.valueOf(NID));
        }
        response.setResponseMessage("DeleteGateway Done");
        setReply(response);
    }

    @Override
    public void completeService() {

    }
}
