/*
 * Example service that starts PrintMessage and ServiceHttp asynchronously with no body, collects
 * every reply with getReplyAll, and returns them in one JSON object alongside result
 * "ServiceNestedCalled".
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.util.List;

public class ServiceGetReplyAll extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) throws Exception {
        DefaultBodyObject outDto = new DefaultBodyObject();

        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("result", "ServiceNestedCalled");

        /* call two tasks asynchronously */
        ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.example.PrintMessage", null, null, true);
        // The returned tasks are not kept; the replies are gathered through getReplyAll instead.
        ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.example.ServiceHttp", null, null, true);

        // GetReplyAll
        /* get all reply messages */
        List<MessageObject> mo = getReplyAll();


        for(int i = 0; i < mo.size(); i++){
            // Each reply is keyed by its list index, for example "ServiceResponse [0]" and
            // "ServiceResponse [1]" for two replies, and each body is read as a JsonObject.
            bodyJson.add("ServiceResponse [" + i + "]", mo.get(i).getBody().getAsJsonObject());
        }

        outDto.setJsonObject(bodyJson);
        setReply(outDto);
    }

    @Override
    public void completeService() throws Exception {

    }
}
