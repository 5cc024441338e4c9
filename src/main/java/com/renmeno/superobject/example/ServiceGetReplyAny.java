/*
 * Example service that starts PrintMessage and ServiceHttp asynchronously with no body, takes one
 * reply via getReplyAny, and returns its body under Response next to result "ServiceNestedCalled".
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

public class ServiceGetReplyAny extends AbstractServiceObject {

    @Override
    public void service(BodyObject message) throws Exception {
        DefaultBodyObject outDto = new DefaultBodyObject();

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("result", "ServiceNestedCalled");

        /* call two task asynchronously, which returns a result. And get the first reply message */
        ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.example.PrintMessage", null, null, true);
        ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.example.ServiceHttp", null, null, true);

        // GetReplyAny
        MessageObject mo = getReplyAny();
        // Only the single reply from getReplyAny is included, and the other call's reply is not
        // read here; PrintMessage sleeps ten seconds and ServiceHttp one.
        bodyJson.add("Response", mo.getBody().getAsJsonObject());

        outDto.setJsonObject(bodyJson);
        setReply(outDto);
    }

    @Override
    public void completeService() throws Exception {

    }
}
