/*
 * Changes the cluster-wide default timeout from an admin request. The value is converted to
 * seconds and stored in SasConstants.DEFAULT_TIMEOUT on this node. It is then written to node_info
 * for node 0 and committed, and sent asynchronously to SetDefaultTimeoutWorker on each node id in
 * the router's channel map. The reply reports the final number of seconds.
 */
package com.renmeno.superobject.admin.common;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class SetDefaultTimeout extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.common.SetDefaultTimeout");

    @Override
    public void service(BodyObject msg) throws Exception {

        Connection conn = ResourceUtils.getConnection();
        AdminApiOutDto response = new AdminApiOutDto();

        // defaultTimeout is required; without it nothing is changed, stored or sent.
        if (msg.getAsJsonObject().get("defaultTimeout") == null) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Json input error. No key with defaultTimeout");
        }
        int defaultTimeout = msg.getAsJsonObject().get("defaultTimeout").getAsInt();
        //check timeUnit
        if (msg.getAsJsonObject().get("timeUnit") == null) {
            logger.warn("Wrong timeunit is given. Seconds will set as default timeunit");
        } else {
            String timeUnit = msg.getAsJsonObject().get("timeUnit").getAsString();
            logger.debug("Input timeUnit: {}", timeUnit);
            // Units are matched in any letter case. Any unit other than milliseconds/ms or
            // minutes/m leaves the number as seconds. Milliseconds use integer division, so 1500
            // ms becomes 1 and 999 ms becomes 0, while 5 minutes becomes 300.
            if (timeUnit.equalsIgnoreCase("milliseconds") || timeUnit.equalsIgnoreCase("ms")) {
                defaultTimeout /= 1000;
            } else if (timeUnit.equalsIgnoreCase("minutes") || timeUnit.equalsIgnoreCase("m")) {
                defaultTimeout = defaultTimeout * 60;
            }
        }
        // The local value is set before the database update, so it stays changed on this node even
        // if the update fails.
        SasConstants.DEFAULT_TIMEOUT = defaultTimeout;

        PreparedStatement pstmt = conn.prepareStatement("update node_info set default_timeout = ? where node_id = ?");
        pstmt.setInt(1, defaultTimeout);
        // Only the node_info row with node id 0 is updated; other nodes receive the value through
        // the calls below.
        pstmt.setInt(2, 0);
        pstmt.execute();
        conn.commit();

        DefaultBodyObject body = new DefaultBodyObject();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("defaultTimeout", defaultTimeout);
        body.setJsonObject(jsonObject);

        // Each node receives the value already converted to seconds, so the worker applies it
        // without any unit handling.
        for (int nid : ServiceRouter.getInstance().getChannelMap().keySet()) {
            ServiceManager.getInstance().callAsync(nid + "/com.renmeno.superobject.admin.common.SetDefaultTimeoutWorker", body, null, true);
        }
        logger.info("DefaultTimeout set to {} seconds", defaultTimeout);

        response.setResponseMessage("Default timeout set to " + defaultTimeout + " seconds");
        setReply(response);
    }

    @Override
    public void completeService() {

    }
}
