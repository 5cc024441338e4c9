package testroute;

import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.RouteParam;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

/** Test service with a default content based routing rule: the worker is chosen by $.n modulo the number of workers. */
@RouteParam(routingRule = "CBR", strategy = SapConstants.Strategy.Modulo, jsonPath = "$.n")
public class Routed extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) {
        JsonObject out = new JsonObject();
        // Only the thread name is answered, so a test sees which worker the $.n modulo rule
        // picked, e.g. n=5 with 2 workers gives worker 1.
        out.addProperty("thread", Thread.currentThread().getName());
        setReply(new DefaultBodyObject(out));
    }

    @Override
    public void completeService() {
    }
}
