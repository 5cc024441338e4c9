/*
 * Example service that makes a nested service call from inside its own service method and logs the
 * request headers before and after it. The header JSON from the current context is dumped and gets
 * an extra thisisnested entry. The nested call is then made and its reply read, and the headers
 * are dumped again before a fixed result body is set as the reply.
 */
package com.renmeno.superobject.example;

import com.google.gson.JsonObject;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

public class ServiceNested extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(ServiceNested.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        DefaultBodyObject outDto = new DefaultBodyObject();
        JsonObject bodyJson = new JsonObject();
        bodyJson.addProperty("result", "ServiceNestedCalled");
        // getAsString expects each header value to be a JSON primitive; a header holding an object
        // would make Gson throw here.
        for (String key : this.getCurrentContext().getHeaderJson().keySet()) {
            logger.info(key + " : " + this.getCurrentContext().getHeaderJson().get(key).getAsString());
        }

        this.getCurrentContext().getHeaderJson().addProperty("thisisnested", "hihihihihi");

        TaskObject to = ServiceManager.getInstance()
                .callAsync("0/com.renmeno.superobject.example.Service5",
                        null, 0, TimeUnit.MILLISECONDS, null, true);
        to.getReply();

        for (String key : this.getCurrentContext().getHeaderJson().keySet()) {
            logger.info(key + " : " + this.getCurrentContext().getHeaderJson().get(key).getAsString());
        }

        outDto.setJsonObject(bodyJson);
        setReply(outDto);
    }

    
    @Override
    public void completeService() throws Exception {
        
    }
    
}
