/*
 * Sends a fixed {"key":"value"} body through callAsync to entry example.serviceA, under the first
 * segment of its own target name, and answers with the body of that reply.
 */
package testctl;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

/** Calls entry example.serviceA of the controller of its own application asynchronously and waits for the reply. */
public class CallControllerServiceA extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) throws Exception {
        // The part before the first slash is kept, e.g. a target
        // "app1/testctl.CallControllerServiceA" gives "app1", so the call goes to
        // "app1/example.serviceA".
        String controllerName = getCurrentContext().getTargetServiceName().split("/")[0];
        JsonObject json = new JsonObject();
        json.addProperty("key", "value");
        setReply(ServiceManager.getInstance().callAsync(controllerName + "/example.serviceA", new DefaultBodyObject(json), null, true)
                .getReply().getBody());
    }

    @Override
    public void completeService() {
    }
}
