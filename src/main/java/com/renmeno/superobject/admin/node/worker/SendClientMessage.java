/*
 * Forwards a JSON "message" to client sessions through ServiceManager.sendClientMessage, picking
 * the session id form from the request. A "sessionIDJson" object takes precedence. Otherwise
 * "type" picks the form: "int" gives an Integer list and "long" gives a Long list. Anything else
 * packs each id into an 8-byte array. The reply carries no message text.
 */
package com.renmeno.superobject.admin.node.worker;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class SendClientMessage extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(SendClientMessage.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        logger.info("call SendClientMessage");
        AdminApiOutDto response = new AdminApiOutDto();
        response.setPrintType("string");
        JsonObject reqJson = message.getAsJsonObject();
        logger.debug("SendClientMessage get: {}", reqJson);

        // "message" must exist and must be a JSON object, since getAsJsonObject is called on it in
        // every branch.
        if (!reqJson.has("message")) {
            logger.error("Error occurred - Wrong Input: Needs message");
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
        }
        // Because sessionIDJson is checked first, it wins even when type and sessionIDList are
        // also present.
        if (reqJson.has("sessionIDJson")) {
            ServiceManager.getInstance().sendClientMessage(reqJson.get("message").getAsJsonObject(), reqJson.get("sessionIDJson").getAsJsonObject(), null);
        } else if (reqJson.has("type") && reqJson.get("type").getAsString().equals("int")) {
            List<Integer> sessionIDList = new ArrayList<>();
            reqJson.get("sessionIDList").getAsJsonArray().iterator().forEachRemaining(sessionID -> {
                sessionIDList.add(sessionID.getAsInt());
            });
            ServiceManager.getInstance().sendClientMessage(reqJson.get("message").getAsJsonObject(), sessionIDList, null);
        } else if (reqJson.has("type") && reqJson.get("type").getAsString().equals("long")) {
            List<Long> sessionIDList = new ArrayList<>();
            reqJson.get("sessionIDList").getAsJsonArray().iterator().forEachRemaining(sessionID -> {
                sessionIDList.add(sessionID.getAsLong());
            });
            ServiceManager.getInstance().sendClientMessage(reqJson.get("message").getAsJsonObject(), sessionIDList, null);
        } else {
            // A missing or unrecognised type lands here. As in the int and long branches,
            // sessionIDList must be present.
            List<byte[]> sessionIDList = new ArrayList<>();
            reqJson.get("sessionIDList").getAsJsonArray().iterator().forEachRemaining(sessionID -> {
                // session id packed as 8-byte big-endian long
                byte[] bytes = new byte[8];
                long temp = sessionID.getAsLong();
                // For example, the id 1 becomes the bytes 00 00 00 00 00 00 00 01.
                ByteBuffer.wrap(bytes).putLong(temp);
                sessionIDList.add(bytes);
            });
            ServiceManager.getInstance().sendClientMessage(reqJson.get("message").getAsJsonObject(), sessionIDList, null);
        }
        // The reply is sent with no message text set, whatever branch ran.
        setReply(response);
    }

    @Override
    public void completeService() {

    }
}
