package gatewayapp;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.util.List;

/** Test application service called by a gateway client: pushes {"text"} back to that client (ServiceManager.sendClientMessage)
 * and answers the client's session id (client id << 32 | gateway node id). */
public class Push extends AbstractServiceObject {
    @Override
    public void service(BodyObject message) {
        HeaderObject header = getCurrentContext();
        // Client id in the high 32 bits, node id in the low 32: client 2 on node 7 gives 2 << 32 |
        // 7 = 8589934599. The mask stops a negative node id from sign-filling the high half.
        long session = ((long) header.getClientId() << 32) | (header.getNodeId() & 0xffffffffL);
        JsonObject push = new JsonObject();
        push.add("text", message.getAsJsonObject().get("text"));
        // Pushes to this one session only.
        ServiceManager.getInstance().sendClientMessage(push, List.of(session), null);
        JsonObject out = new JsonObject();
        out.addProperty("session", session);
        setReply(new DefaultBodyObject(out));
    }

    @Override
    public void completeService() {
    }
}
