/*
 * Example service whose work deliberately outlasts its declared timeout: the annotation allows 5
 * seconds, while the service method sleeps in ten one-second steps before replying with a small
 * JSON body naming the service.
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceTimeout(time = 5, timeUnit = TimeUnit.SECONDS)
public class ServiceTimeoutAnnotation extends AbstractServiceObject {
    private static Logger logger = SuperAppDefaultLogger
            .getLogger(ServiceTimeoutAnnotation.class.getName());

    @Override
    public void service(BodyObject message) {

        logger.info("=========start while loop=========");
        // Ten iterations of 1000 ms make roughly 10 seconds, twice the 5 seconds declared above.
        for (int i = 0; i < 10; i++) {
            // Any exception, including an interrupt, is only printed and the loop goes on, so an
            // interrupt does not end it early.
            try {
                Thread.sleep(1000);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            logger.info("running while loop...");
        }

        DefaultBodyObject responseBody = new DefaultBodyObject();
        JsonObject responseRoot = new JsonObject();
        responseBody.setJsonObject(responseRoot);
        responseRoot.addProperty("responseOf", "ServiceTimeoutAnnotation");
        setReply(responseBody);
    }

    @Override
    public void completeService() {
        logger.info("Call ServiceTimeout completeService");
    }

}
