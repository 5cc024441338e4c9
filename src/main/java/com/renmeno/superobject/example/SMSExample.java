/*
 * Example service that turns a JSON command into a ServerMessagingService call. It reads verb,
 * broker and topic, plus an optional subscriber and message. It dispatches on the upper-cased verb
 * to create, delete, publish to, subscribe to or unsubscribe from a topic, and replies with the
 * returned string under responseMessage.
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.sms.worker.ServerMessagingService;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import org.slf4j.Logger;

public class SMSExample extends AbstractServiceObject {
    private static Logger logger = SuperAppDefaultLogger.getLogger(SMSExample.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        JsonObject object = message.getAsJsonObject();
        // verb, broker and topic are required: a missing key makes get return null and getAsString
        // throw. Upper-casing lets "publish" and "PUBLISH" match alike.
        String verb = object.get("verb").getAsString().toUpperCase();
        String broker = object.get("broker").getAsString();
        String topic = object.get("topic").getAsString();
        // subscriber and msg stay null when absent and are passed on as null to the calls that
        // take them.
        String subscriber = null;
        if(object.has("subscriber"))
            subscriber = object.get("subscriber").getAsString();
        JsonObject msg = null;
        if(object.has("message"))
            msg = object.get("message").getAsJsonObject();
        String response;
        switch(verb) {
            case "CREATE":
                response = ServerMessagingService.createTopic(broker, topic);
                break;
            case "DELETE":
                response = ServerMessagingService.deleteTopic(broker, topic);
                break;
            case "PUBLISH":
                response = ServerMessagingService.publishMessage(broker, topic, msg);
                break;
            case "SUBSCRIBE":
                response = ServerMessagingService.subscribeTopic(broker, topic, subscriber);
                break;
            case "UNSUBSCRIBE":
                response = ServerMessagingService.unSubscribeTopic(broker, topic, subscriber);
                break;
            // An unknown verb still gets a normal reply carrying this text rather than an error.
            default:
                logger.info("Unsupported verb");
                response = "Unsupported verb";
                break;
        }
        logger.info("Response from SMS service call : {}", response);
        DefaultBodyObject responseBody = new DefaultBodyObject();
        JsonObject responseJson = new JsonObject();
        responseBody.setJsonObject(responseJson);
        responseJson.addProperty("responseMessage", response);
        setReply(responseBody);
    }

    @Override
    public void completeService() throws Exception {

    }
}
