/*
 * Example service that returns a fixed table in JSON: a column array naming app, service, status,
 * age and node, and an items array of rows keyed by those names.
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import org.slf4j.Logger;

public class ServiceD extends AbstractServiceObject {
    private static Logger logger = SuperAppDefaultLogger.getLogger(ServiceD.class.getName());

    @Override
    public void service(BodyObject message) {
        DefaultBodyObject responseBody = new DefaultBodyObject();
        JsonObject responseRoot = new JsonObject();
        responseBody.setJsonObject(responseRoot);
        JsonArray column = new JsonArray();
        column.add("app");
        column.add("service");
        column.add("status");
        column.add("age");
        column.add("node");
        // jo is reused: each row is added to items before jo is replaced with a fresh object, so
        // the rows stay separate.
        JsonArray items = new JsonArray();
        JsonObject jo = new JsonObject();
        jo.addProperty("app", "Example");
        jo.addProperty("service", "com.renmeno.superobject.example.serviceA");
        jo.addProperty("status", "Running");
        jo.addProperty("age", "10d");
        jo.addProperty("node", "worker-1");
        items.add(jo);
        jo = new JsonObject();
        jo.addProperty("app", "Example2");
        jo.addProperty("service", "com.renmeno.example.serviceB");
        jo.addProperty("status", "Terminating");
        jo.addProperty("age", "13d");
        jo.addProperty("node", "worker-2");
        items.add(jo);
        // The third row carries only app, so the other four column keys are absent from it.
        jo = new JsonObject();
        jo.addProperty("app", "-");
        items.add(jo);
        // column and items are attached as siblings under the root once both are filled.
        responseRoot.add("column", column);
        responseRoot.add("items", items);

        logger.info("service done");
        setReply(responseBody);
    }

    @Override
    public void completeService() {

    }
}
