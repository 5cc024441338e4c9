/*
 * Example service in the admin service group that logs the incoming JSON body, waits ten seconds,
 * then replies with a JSON object holding a fixed success string and the request body under
 * requestBody.
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class PrintMessage extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(PrintMessage.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        logger.info(PrintMessage.class.getName());
        logger.info("Service called");
        logger.info(message.getAsJsonObject().toString());

        // The 10000 ms sleep holds the calling thread, which makes the delay visible to callers
        // such as the reply-all and reply-any examples.
        Thread.sleep(10000);

        DefaultBodyObject response = new DefaultBodyObject();

        JsonObject responseRoot = new JsonObject();
        responseRoot.addProperty("response", "HTTP success");
        responseRoot.add("requestBody", message.getAsJsonObject());
        response.setJsonObject(responseRoot);

        setReply(response);
    }

    @Override
    public void completeService() {

    }
}
