/*
 * A test application service that forwards a JSON body to a service of another cluster through the
 * ServiceManager proxy calls. It reports the reply's status code and JSON body under "status" and
 * "reply". The presence of the "sync" key, whatever its value, selects the synchronous call.
 * Otherwise the asynchronous call runs and the result of its getReply() is used.
 */
package crosscluster;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

/** Test application service: calls {"target"} of another cluster through the proxy application with {"body"},
 * {"cluster"} naming the cluster (else the proxy routing rules choose), {"sync":true} with callProxySyncWithClusterName. */
public class Caller extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) throws Exception {
        JsonObject in = message.getAsJsonObject();
        String target = in.get("target").getAsString();
        // A null cluster leaves the choice of target cluster to the proxy routing rules.
        String cluster = in.has("cluster") ? in.get("cluster").getAsString() : null;
        // Only the nested "body" object is forwarded, so "target", "cluster" and "sync" never
        // reach the called service.
        DefaultBodyObject body = new DefaultBodyObject(in.getAsJsonObject("body"));
        MessageObject reply = in.has("sync")
                ? ServiceManager.getInstance().callProxySyncWithClusterName(target, cluster, body)
                : ServiceManager.getInstance().callProxyAsyncWithClusterName(target, cluster, body, null, true).getReply();
        JsonObject out = new JsonObject();
        // Every path that reaches here writes "status", and ProxyIT relies on this to tell a
        // failed Caller from a failed remote call.
        out.addProperty("status", reply.getHeader().getStatusCode());
        out.add("reply", reply.getBody().getAsJsonObject());
        setReply(new DefaultBodyObject(out));
    }

    @Override
    public void completeService() {
    }
}
