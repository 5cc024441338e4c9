/*
 * Applies a default timeout in seconds that SetDefaultTimeout pushes to this node. It only
 * overwrites the in-memory SasConstants.DEFAULT_TIMEOUT; nothing is written to the database here,
 * and the number is not converted.
 */
package com.renmeno.superobject.admin.common;

import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class SetDefaultTimeoutWorker extends AbstractServiceObject {

    /**
     * Uses the same logger name as SetDefaultTimeout, so both sides log under one category.
     */
    private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.common.SetDefaultTimeout");

    @Override
    public void service(BodyObject msg) throws Exception {
        // A body without defaultTimeout is rejected and leaves the current value unchanged.
        if (msg.getAsJsonObject().get("defaultTimeout") == null) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No param field with defaultTimeout");
        }
        int defaultTimeout = msg.getAsJsonObject().get("defaultTimeout").getAsInt();
        SasConstants.DEFAULT_TIMEOUT = defaultTimeout;
        logger.info("Worker {} defaultTimeout set to {} seconds", Global.getInstance().getNID(), defaultTimeout);
    }

    @Override
    public void completeService() {

    }
}
