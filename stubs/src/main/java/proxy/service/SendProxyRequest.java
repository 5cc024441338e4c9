package proxy.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.ProxyRequestDto;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * STAND-IN for the proxy application (deployed as PROXY_APP_NAME, default super-app-proxy), written for this
 * project's tests; the real proxy application is the maker's and is not used here. ServiceManager.callProxyAsync* and
 * callProxySync* call this service with a ProxyRequestDto (targetSvcName, requestBody, clusterName). It picks the
 * cluster (the given clusterName, else the first proxy_routing rule of targetSvcName whose jsonPath, $.a.b, has
 * fieldValue in requestBody), reads that cluster's address from proxy_node (both through the master's proxy admin
 * services GetAllProxyRouting and GetAllProxyNodes), sends requestBody to targetSvcName on that address (the other
 * cluster's master SAP port) and replies with the answer's body; an answer that is not OK fails the call.
 */
public class SendProxyRequest extends AbstractServiceObject {
    private static final String ADMIN = "0/com.renmeno.superobject.admin.proxy.master.";

    @Override
    public void service(BodyObject message) throws Exception {
        String target, cluster;
        JsonObject body;
        if (message instanceof ProxyRequestDto dto) { // called on this node: the DTO itself
            target = dto.getTargetSvcName();
            cluster = dto.getClusterName();
            body = dto.getRequestBody() == null ? new JsonObject() : dto.getRequestBody().getAsJsonObject();
        } else { // called over SAP: its JSON
            JsonObject json = message.getAsJsonObject();
            target = json.get("targetSvcName").getAsString();
            cluster = json.has("clusterName") && !json.get("clusterName").isJsonNull() ? json.get("clusterName").getAsString() : null;
            body = json.has("requestBody") && json.get("requestBody").isJsonObject() ? json.getAsJsonObject("requestBody") : new JsonObject();
        }
        if (cluster == null) {
            for (JsonElement rule : admin("GetAllProxyRouting").getAsJsonArray("proxyRoutingList")) {
                JsonObject r = rule.getAsJsonObject();
                JsonElement value = body;
                for (String key : r.get("jsonPath").getAsString().substring(2).split("\\.")) { // $.a.b
                    value = value != null && value.isJsonObject() ? value.getAsJsonObject().get(key) : null;
                }
                if (r.get("targetSvcName").getAsString().equals(target) && value != null && value.isJsonPrimitive()
                        && value.getAsString().equals(r.get("fieldValue").getAsString())) {
                    cluster = r.get("clusterName").getAsString();
                    break;
                }
            }
        }
        JsonObject node = null;
        for (JsonElement element : admin("GetAllProxyNodes").getAsJsonArray("proxyNodes")) {
            if (element.getAsJsonObject().get("clusterName").getAsString().equals(cluster)) {
                node = element.getAsJsonObject();
            }
        }
        if (node == null) {
            throw new IllegalArgumentException("No proxy node for " + target + " (cluster " + cluster + ")");
        }

        HeaderObject header = new HeaderObject();
        JsonObject headerJson = new JsonObject();
        headerJson.addProperty("targetServiceName", target);
        header.setHeaderJson(headerJson);
        header.setMessageType(SapConstants.MessageType.REQUEST);
        MessageObject reply;
        try (Socket socket = new Socket(node.get("IP").getAsString(), node.get("port").getAsInt())) {
            socket.getOutputStream().write(MessageObject.encode(new MessageObject(header, new DefaultBodyObject(body))));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] fixed = new byte[64];
            in.readFully(fixed);
            ByteBuffer lengths = ByteBuffer.wrap(fixed, 24, 12);
            byte[] frame = Arrays.copyOf(fixed, 64 + lengths.getInt() + lengths.getInt() + lengths.getInt());
            in.readFully(frame, 64, frame.length - 64);
            reply = MessageObject.decode(frame);
        }
        if (!"OK".equals(reply.getHeader().getStatusCode())) {
            throw new IllegalStateException(reply.getHeader().getStatusCode() + " from cluster " + cluster + ": " + reply.getBody());
        }
        setReply(new DefaultBodyObject(reply.getBody().getAsJsonObject()));
    }

    private static JsonObject admin(String service) throws Exception {
        return ServiceManager.getInstance().callSync(ADMIN + service, new DefaultBodyObject(new JsonObject())).getBody().getAsJsonObject();
    }

    @Override
    public void completeService() {
    }
}
