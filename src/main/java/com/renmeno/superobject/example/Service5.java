/*
 * Example service that waits sixty seconds, logs every header key and value from the current
 * context, and replies with result "5 success".
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import org.slf4j.Logger;

/**
 * Read service description in {@link AbstractServiceObject} for details of this class
 */
public class Service5 extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(Service5.class.getName());

    @Override
    public void service(BodyObject message) throws InterruptedException {

        // The 60000 ms sleep comes before the log line, so nothing is logged until the minute has
        // passed.
        Thread.sleep(60000);

        logger.info("5 service called");

        for(String key : getCurrentContext().getHeaderJson().keySet()) {
            // getAsString needs each header value to be a JSON primitive; a nested object or array
            // would throw.
            logger.info(key + " : " + getCurrentContext().getHeaderJson().get(key).getAsString());
        }

        DefaultBodyObject outDto = new DefaultBodyObject();

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("result", "5 success");
        outDto.setJsonObject(bodyJson);

        setReply(outDto);
    }

    @Override
    public void completeService() {

    }

}
