/*
 * Example subscriber-side service that logs a received message with the broker, topic and
 * subscriber from its request header, then replies with the same body it received.
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonObject;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.HeaderObject;

import org.slf4j.Logger;

public class SMSPrintMessageExample extends AbstractServiceObject {
    private static Logger logger = SuperAppDefaultLogger.getLogger(SMSPrintMessageExample.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        // The header comes from the task held in Global.currentTask rather than from the body, so
        // this only works inside a running task whose request message is set.
        HeaderObject headerObject = Global.currentTask.get().getRequestMessage().getHeader();
        String broker = headerObject.getBroker();
        String topic = headerObject.getTopic();
        String subscriber = headerObject.getSubscriber();
        JsonObject response  = message.getAsJsonObject();
        logger.info("SMS message received.");
        logger.info("Broker : [{}], topic :[{}], subscriber : [{}]", broker, topic, subscriber);
        logger.info(String.valueOf(response));
        logger.info("End of SMS message.");
        setReply(message);
    }

    @Override
    public void completeService() throws Exception {

    }
}
