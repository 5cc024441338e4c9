/*
 * Example service that fans out two asynchronous calls to ServiceC with the same request and
 * combines their replies. service starts both calls, then reads each task's reply body into
 * fields. completeService then puts those bodies under responseOfC and responseOfCC and sets the
 * reply, so it depends on service having run first.
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import org.slf4j.Logger;

public class ServiceA extends AbstractServiceObject {
    private static Logger logger = SuperAppDefaultLogger.getLogger(ServiceA.class.getName());

    /**
     * Hold the two reply bodies between service and completeService; each is null until service
     * has read it.
     */
    private BodyObject resC;
    private BodyObject resCC;

    @Override
    public void service(BodyObject message) throws Exception {

        // 전송할 내용
        JsonObject requestC = new JsonObject();
        requestC.addProperty("inputA", "value of input A");
        // Both calls are issued before either reply is read.
        TaskObject taskCallC = ServiceManager.getInstance().callAsync("com.renmeno.superobject.example.ServiceC", new DefaultBodyObject(requestC), null, true);
        TaskObject taskCallCC = ServiceManager.getInstance().callAsync("com.renmeno.superobject.example.ServiceC", new DefaultBodyObject(requestC), null, true);

        resC = taskCallC.getReply().getBody();
        resCC = taskCallCC.getReply().getBody();

        logger.info("SERVICE A END!!!!!!!!!!!!!!!!!!!");

    }

    @Override
    public void completeService() {
        DefaultBodyObject response = new DefaultBodyObject();

        JsonObject responseRoot = new JsonObject();
        response.setJsonObject(responseRoot);

        responseRoot.add("responseOfC", resC.getAsJsonObject());
        responseRoot.add("responseOfCC", resCC.getAsJsonObject());

        setReply(response);
    }
}
