/*
 * Sends a fixed {"key":"value"} body through callSync to entry example.serviceB and answers with
 * the body of the reply it returns.
 */
package testctl;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

/** Calls entry example.serviceB of the controller of its own application synchronously. */
public class CallControllerServiceB extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) throws Exception {
        // Keeps the part before the first slash, e.g. "app1/testctl.CallControllerServiceB" leads
        // to a call to "app1/example.serviceB".
        String controllerName = getCurrentContext().getTargetServiceName().split("/")[0];
        JsonObject json = new JsonObject();
        json.addProperty("key", "value");
        setReply(ServiceManager.getInstance().callSync(controllerName + "/example.serviceB", new DefaultBodyObject(json)).getBody());
    }

    @Override
    public void completeService() {
    }
}
