/*
 * Answers a call count held in a static counter that all instances and threads of the service
 * share, along with Lifecycle's deployed flag and the name of the serving thread.
 */
package testapp;

import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.util.concurrent.atomic.AtomicInteger;

/** Test application service on the "pool" group: counts the calls with {"tick":true}. */
@ServiceGroup(name = "pool")
public class Counter extends AbstractServiceObject {
    static final AtomicInteger ticks = new AtomicInteger();

    @Override
    public void service(BodyObject message) {
        JsonObject in = message.getAsJsonObject();
        JsonObject out = new JsonObject();
        // Only the key's presence matters, so {"tick":false} increments as well; a null body or
        // one without "tick" reads the count unchanged, e.g. two ticks and then a plain call
        // answer 2.
        out.addProperty("ticks", in != null && in.has("tick") ? ticks.incrementAndGet() : ticks.get());
        out.addProperty("deployed", Lifecycle.deployed);
        out.addProperty("thread", Thread.currentThread().getName());
        setReply(new DefaultBodyObject(out));
    }

    @Override
    public void completeService() {
    }
}
