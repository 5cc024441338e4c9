/*
 * Example service that sleeps ten seconds and then replies with result "10 success".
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
public class Service10 extends AbstractServiceObject {
    private static Logger logger = SuperAppDefaultLogger.getLogger(Service10.class.getName());

    @Override
    public void service(BodyObject message) throws InterruptedException {

        logger.info("10 service called");
        // The 10000 ms delay blocks the service thread for the whole wait; the reply is set only
        // afterwards.
        Thread.sleep(10000);

        DefaultBodyObject outDto = new DefaultBodyObject();

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("result", "10 success");
        outDto.setJsonObject(bodyJson);

        // completeService does nothing, so this is the reply returned.
        setReply(outDto);
    }

    @Override
    public void completeService() {

    }

}
