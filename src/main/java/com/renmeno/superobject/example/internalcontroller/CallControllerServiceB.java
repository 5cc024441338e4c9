/*
 * Same forwarding as the asynchronous caller, but through callSync, which hands back the reply
 * message directly; it too targets example.serviceA on exampleController, not serviceB, and sends
 * a body of {"key":"value"}.
 */
package com.renmeno.superobject.example.internalcontroller;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

public class CallControllerServiceB extends AbstractServiceObject{
    @Override
    public void completeService() {
        
    }

    @Override
    public void service(BodyObject message) throws Exception {
        String service = "example.serviceA";
        String controllerName = "exampleController";
        String controllerServiceName = controllerName + "/" + service;
        DefaultBodyObject bodyObject = new DefaultBodyObject();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("key","value");
        bodyObject.setJsonObject(jsonObject);        
        // The reply's body becomes this service's reply as is; the reply message's header is not
        // carried over.
        MessageObject response = ServiceManager.getInstance().callSync(controllerServiceName,bodyObject);
        setReply(response.getBody());
        
    }
    
}
