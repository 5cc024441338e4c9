package com.renmeno.sag;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.util.HttpParsingUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.FullHttpResponse;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * STAND-IN for the SuperApp Gateway ("SAG", node type sasgateway), written for this project's tests; the real gateway
 * is the maker's and is not used here. It does what super-app-server sends and expects of a gateway, on 127.0.0.1:
 * <ul><li>registers with the master (node.master.RegisterGateway on the master's SAP port MASTER_IP) and keeps what
 * the master and the workers push (RegisterUrlInfo, UnregisterUrlInfo, UpdateRoutingInfo, UpdateCbrInfo,
 * DeleteCbrInfo, SaveConfig, DeleteConfig, DeleteWorkerPool), written after each change to sag-state.json;</li>
 * <li>takes the workers' connections on its SAP port TCP_PORT (their first frame is RegisterGateway with their NID and
 * applications); SAP clients connect there too;</li>
 * <li>forwards each client request to a worker of the target application as a SAP frame: SAP requests as they are,
 * HTTP/1.1 and HTTP/2 (prior knowledge) requests of its HTTP_PORT by their url route, with the raw HTTP bytes in
 * the binary part and SubProtocol HTTP1 or HTTP2; the raw HTTP reply goes back to the client;</li>
 * <li>delivers SendClientMessage pushes to the SAP clients named in their clientIDList.</li></ul>
 * Settings (-D): MASTER_IP (host:port), TCP_PORT, HTTP_PORT, POOL_ID.
 */
public class SuperAppGateway {
    private static final byte[] H2_PREFACE = "PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n".getBytes(StandardCharsets.US_ASCII);

    private final AtomicInteger seq = new AtomicInteger();
    private final Map<Integer, CompletableFuture<MessageObject>> pending = new ConcurrentHashMap<>();
    private final Map<Integer, Socket> workers = new ConcurrentHashMap<>();
    private final Map<Integer, Socket> sapClients = new ConcurrentHashMap<>();
    private final JsonObject state = new JsonObject();
    private volatile int nid = -1;

    public static void main(String[] args) throws Exception {
        new SuperAppGateway().start();
    }

    private void start() throws Exception {
        int tcpPort = Integer.getInteger("TCP_PORT"), httpPort = Integer.getInteger("HTTP_PORT");
        for (String key : new String[] {"workers", "apps", "routes", "config"}) {
            state.add(key, new JsonObject());
        }
        state.add("received", new JsonArray());
        ServerSocket sap = new ServerSocket(tcpPort), http = new ServerSocket(httpPort);
        accept(sap, this::sapConnection);
        accept(http, this::httpConnection);

        String[] master = System.getProperty("MASTER_IP").split(":");
        Socket masterLink = new Socket(master[0], Integer.parseInt(master[1]));
        JsonObject register = new JsonObject();
        register.addProperty("hostName", InetAddress.getLocalHost().getHostName());
        register.addProperty("IP", "127.0.0.1");
        register.addProperty("poolID", System.getProperty("POOL_ID"));
        register.addProperty("SAPPort", tcpPort);
        register.addProperty("HttpPort", httpPort);
        int id = seq.incrementAndGet();
        write(masterLink, request("0/com.renmeno.superobject.admin.node.master.RegisterGateway", id, -1, register, null, SapConstants.SubProtocol.None));
        DataInputStream in = new DataInputStream(masterLink.getInputStream());
        MessageObject reply = read(in);
        while (reply.getHeader().getMessageType() == SapConstants.MessageType.REQUEST) { // pushes sent before the reply
            handle(reply, null);
            reply = read(in);
        }
        if (!reply.getBody().getAsJsonObject().has("NID")) {
            throw new IllegalStateException("RegisterGateway refused: " + reply.getHeader() + " " + reply.getBody());
        }
        nid = reply.getBody().getAsJsonObject().get("NID").getAsInt();
        update(() -> state.addProperty("nid", nid));
        System.out.println("SAG registered as node " + nid + ", SAP port " + tcpPort + ", HTTP port " + httpPort);
        try {
            while (true) {
                handle(read(in), null);
            }
        } catch (IOException e) {
            System.out.println("SAG lost the master: " + e);
        }
    }

    private interface Connection {
        void serve(Socket socket) throws Exception;
    }

    private void accept(ServerSocket server, Connection connection) {
        new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> {
                        try (socket) {
                            connection.serve(socket);
                        } catch (Exception e) {
                            System.out.println("SAG connection " + socket + " ended: " + e);
                        }
                    }).start();
                } catch (IOException e) {
                    return;
                }
            }
        }).start();
    }

    /** A worker link (first frame RegisterGateway) or a SAP client whose requests go to a worker. */
    private void sapConnection(Socket socket) throws Exception {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        int clientId = seq.incrementAndGet();
        Integer worker = null;
        try {
            while (true) {
                MessageObject message = read(in);
                if (message.getHeader().getMessageType() != SapConstants.MessageType.REQUEST) {
                    CompletableFuture<MessageObject> waiting = pending.remove(message.getHeader().getRequestId());
                    if (waiting != null) {
                        waiting.complete(message);
                    }
                } else if (worker == null && message.getHeader().getTargetServiceName().endsWith("RegisterGateway")) {
                    JsonObject body = message.getBody().getAsJsonObject();
                    int workerNid = worker = body.get("NID").getAsInt();
                    workers.put(workerNid, socket);
                    update(() -> {
                        state.getAsJsonObject("workers").addProperty(String.valueOf(workerNid), socket.getRemoteSocketAddress().toString());
                        for (JsonElement app : body.getAsJsonArray("appList")) {
                            addApp(app.getAsString(), workerNid);
                        }
                    });
                    System.out.println("SAG linked with worker " + workerNid);
                } else if (worker != null) {
                    handle(message, worker);
                } else {
                    sapClients.put(clientId, socket);
                    HeaderObject header = message.getHeader();
                    MessageObject reply = forward(header.getTargetServiceName(), clientId, message.getBody().getAsJsonObject(),
                            null, SapConstants.SubProtocol.None);
                    reply.getHeader().setNodeId(header.getNodeId());
                    reply.getHeader().setClientId(header.getClientId());
                    reply.getHeader().setRequestId(header.getRequestId());
                    write(socket, reply);
                }
            }
        } finally {
            sapClients.remove(clientId);
            if (worker != null) {
                int gone = worker;
                workers.remove(gone, socket);
                update(() -> state.getAsJsonObject("workers").remove(String.valueOf(gone)));
                System.out.println("SAG lost worker " + gone);
            }
        }
    }

    /** The pushes of the master (from == null) and of the workers. */
    private void handle(MessageObject message, Integer from) throws Exception {
        String service = message.getHeader().getTargetServiceName();
        JsonObject body = message.getBody().getAsJsonObject() == null ? new JsonObject() : message.getBody().getAsJsonObject();
        System.out.println("SAG got " + service + " from " + (from == null ? "the master" : "worker " + from) + ": " + body);
        if (service.equals("SendClientMessage")) {
            for (JsonElement client : body.getAsJsonArray("clientIDList")) {
                Socket socket = sapClients.get(client.getAsInt());
                if (socket != null) {
                    write(socket, message);
                }
            }
        }
        update(() -> {
            JsonObject received = new JsonObject();
            received.addProperty("service", service);
            received.add("body", body);
            state.getAsJsonArray("received").add(received);
            JsonObject routes = state.getAsJsonObject("routes");
            switch (service) {
                case "RegisterUrlInfo" -> body.getAsJsonArray("routeInfo").forEach(route -> routes.add(
                        route.getAsJsonObject().get("url").getAsString(), route));
                case "UnregisterUrlInfo" -> body.getAsJsonArray("routeInfo").forEach(route -> {
                    JsonObject unregister = route.getAsJsonObject();
                    routes.entrySet().removeIf(entry -> unregister.has("url") ? entry.getKey().equals(unregister.get("url").getAsString())
                            : unregister.has("appName") && entry.getValue().getAsJsonObject().get("appName").equals(unregister.get("appName")));
                });
                case "UpdateRoutingInfo" -> {
                    if (body.has("new")) {
                        addApp(body.get("new").getAsString(), body.get("NID").getAsInt());
                    } else if (body.has("delete") && state.getAsJsonObject("apps").has(body.get("delete").getAsString())) {
                        state.getAsJsonObject("apps").getAsJsonArray(body.get("delete").getAsString()).remove(body.get("NID"));
                    }
                }
                case "SaveConfig" -> state.getAsJsonObject("config").add(body.get("groupId").getAsString(), body.get("config"));
                case "DeleteConfig" -> state.getAsJsonObject("config").remove(body.get("groupId").getAsString());
                case "DeleteWorkerPool" -> body.getAsJsonArray("nidList").forEach(gone ->
                        state.getAsJsonObject("apps").entrySet().forEach(app -> app.getValue().getAsJsonArray().remove(gone)));
                default -> { }
            }
        });
    }

    private void addApp(String app, int workerNid) {
        JsonObject apps = state.getAsJsonObject("apps");
        if (!apps.has(app)) {
            apps.add(app, new JsonArray());
        }
        if (!apps.getAsJsonArray(app).contains(new com.google.gson.JsonPrimitive(workerNid))) {
            apps.getAsJsonArray(app).add(workerNid);
        }
    }

    /** HTTP/1.1 requests, or HTTP/2 ones when the connection starts with the HTTP/2 preface. */
    private void httpConnection(Socket socket) throws Exception {
        InputStream in = socket.getInputStream();
        int clientId = seq.incrementAndGet();
        byte[] start = in.readNBytes(H2_PREFACE.length);
        if (Arrays.equals(start, H2_PREFACE)) {
            http2(socket, new DataInputStream(in), clientId);
            return;
        }
        ByteArrayOutputStream request = new ByteArrayOutputStream();
        request.write(start);
        while (start.length > 0) {
            byte[] head = request.toByteArray();
            int end = indexOf(head, "\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            if (end < 0) {
                int next = in.read();
                if (next < 0) {
                    return;
                }
                request.write(next);
                continue;
            }
            String headers = new String(head, 0, end, StandardCharsets.ISO_8859_1);
            int length = 0;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-length:")) {
                    length = Integer.parseInt(line.substring(15).trim());
                }
            }
            byte[] raw = Arrays.copyOf(head, end + 4 + length);
            in.readNBytes(raw, head.length, raw.length - head.length);
            String path = headers.split(" ")[1].split("\\?")[0];
            socket.getOutputStream().write(httpReply(path, clientId, raw, SapConstants.SubProtocol.HTTP1, 0));
            request.reset();
        }
    }

    private void http2(Socket socket, DataInputStream in, int clientId) throws Exception {
        writeRaw(socket, new byte[] {0, 0, 0, 4, 0, 0, 0, 0, 0}); // our SETTINGS
        Map<Integer, ByteArrayOutputStream> streams = new ConcurrentHashMap<>();
        while (true) {
            byte[] frame = new byte[9];
            in.readFully(frame);
            int length = ((frame[0] & 0xff) << 16) | ((frame[1] & 0xff) << 8) | (frame[2] & 0xff);
            int type = frame[3], flags = frame[4], streamId = ByteBuffer.wrap(frame, 5, 4).getInt() & 0x7fffffff;
            frame = Arrays.copyOf(frame, 9 + length);
            in.readFully(frame, 9, length);
            if (type == 4 && (flags & 1) == 0) {
                writeRaw(socket, new byte[] {0, 0, 0, 4, 1, 0, 0, 0, 0}); // SETTINGS ACK
            } else if (type == 6 && (flags & 1) == 0) {
                frame[4] = 1; // PING ACK
                writeRaw(socket, frame);
            } else if (type == 7) {
                return;
            } else if (type == 0 || type == 1 || type == 9) {
                ByteArrayOutputStream stream = streams.computeIfAbsent(streamId, id -> new ByteArrayOutputStream());
                stream.write(frame);
                if ((flags & 1) != 0 && type != 9) { // END_STREAM
                    byte[] raw = streams.remove(streamId).toByteArray();
                    FullHttpRequest request = (FullHttpRequest) HttpParsingUtils.decodeHTTP2Frames(ByteBuffer.wrap(raw));
                    String path = request.uri().split("\\?")[0];
                    request.release();
                    new Thread(() -> {
                        try {
                            writeRaw(socket, httpReply(path, clientId, raw, SapConstants.SubProtocol.HTTP2, streamId));
                        } catch (Exception e) {
                            System.out.println("SAG HTTP/2 stream " + streamId + " failed: " + e);
                        }
                    }).start();
                }
            }
        }
    }

    /** The raw reply of the routed service, or a 404 (no route) / 502 (no raw HTTP reply) of the gateway. */
    private byte[] httpReply(String path, int clientId, byte[] raw, SapConstants.SubProtocol protocol, int streamId) throws Exception {
        JsonObject route;
        synchronized (this) {
            route = state.getAsJsonObject("routes").getAsJsonObject(path);
        }
        if (route == null) {
            return httpError(HttpResponseStatus.NOT_FOUND, "no route for " + path, protocol, streamId);
        }
        MessageObject reply = forward(route.get("appName").getAsString() + "/" + route.get("svcPkg").getAsString(),
                clientId, new JsonObject(), raw, protocol);
        ByteBuffer binary = reply.getBody().getByteBuffer();
        if (binary == null) {
            return httpError(HttpResponseStatus.BAD_GATEWAY, reply.getHeader() + " " + reply.getBody(), protocol, streamId);
        }
        return binary.array();
    }

    private static byte[] httpError(HttpResponseStatus status, String text, SapConstants.SubProtocol protocol, int streamId) throws Exception {
        FullHttpResponse response = new DefaultFullHttpResponse(protocol == SapConstants.SubProtocol.HTTP1 ? HttpVersion.HTTP_1_1
                : HttpVersion.valueOf("HTTP/2.0"), status, Unpooled.copiedBuffer(text, StandardCharsets.UTF_8));
        response.headers().set(HttpHeaderNames.CONTENT_LENGTH, response.content().readableBytes());
        if (protocol == SapConstants.SubProtocol.HTTP1) {
            ByteBuffer encoded = HttpParsingUtils.encodeHTTP1Message(response);
            return Arrays.copyOfRange(encoded.array(), 0, encoded.limit());
        }
        response.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_ID.text(), streamId);
        response.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_DEPENDENCY_ID.text(), 0);
        response.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_WEIGHT.text(), 15);
        ByteBuf frames = HttpParsingUtils.convertToHttp2Frames(response);
        byte[] bytes = new byte[frames.readableBytes()];
        frames.readBytes(bytes);
        return bytes;
    }

    /** Sends a client's request to a worker of its application (or of the node it names, or any) and waits for the reply. */
    private MessageObject forward(String target, int clientId, JsonObject body, byte[] binary, SapConstants.SubProtocol protocol) throws Exception {
        String app = target.split("/")[0];
        Socket worker;
        synchronized (this) {
            JsonArray nids = state.getAsJsonObject("apps").getAsJsonArray(app);
            worker = nids != null && !nids.isEmpty() ? workers.get(nids.get(0).getAsInt())
                    : app.matches("\\d+") && workers.containsKey(Integer.parseInt(app)) ? workers.get(Integer.parseInt(app))
                    : workers.values().stream().findFirst().orElse(null);
        }
        if (worker == null) {
            throw new IllegalStateException("no worker linked for " + target);
        }
        int id = seq.incrementAndGet();
        CompletableFuture<MessageObject> reply = new CompletableFuture<>();
        pending.put(id, reply);
        write(worker, request(target, id, clientId, body, binary, protocol));
        try {
            return reply.get(60, TimeUnit.SECONDS);
        } finally {
            pending.remove(id);
        }
    }

    private MessageObject request(String target, int requestId, int clientId, JsonObject body, byte[] binary, SapConstants.SubProtocol protocol) {
        HeaderObject header = new HeaderObject();
        JsonObject headerJson = new JsonObject();
        headerJson.addProperty("targetServiceName", target);
        header.setHeaderJson(headerJson);
        header.setMessageType(SapConstants.MessageType.REQUEST);
        header.setSubProtocol(protocol);
        header.setNodeId(nid);
        header.setClientId(clientId);
        header.setRequestId(requestId);
        DefaultBodyObject bodyObject = new DefaultBodyObject(body);
        if (binary != null) {
            bodyObject.setByteBuffer(ByteBuffer.wrap(binary));
        }
        return new MessageObject(header, bodyObject);
    }

    private static MessageObject read(DataInputStream in) throws Exception {
        byte[] fixed = new byte[64];
        in.readFully(fixed);
        ByteBuffer lengths = ByteBuffer.wrap(fixed, 24, 12);
        byte[] frame = Arrays.copyOf(fixed, 64 + lengths.getInt() + lengths.getInt() + lengths.getInt());
        in.readFully(frame, 64, frame.length - 64);
        return MessageObject.decode(frame);
    }

    private static void write(Socket socket, MessageObject message) throws IOException {
        writeRaw(socket, MessageObject.encode(message));
    }

    private static void writeRaw(Socket socket, byte[] bytes) throws IOException {
        synchronized (socket) {
            socket.getOutputStream().write(bytes);
            socket.getOutputStream().flush();
        }
    }

    private static int indexOf(byte[] data, byte[] part) {
        for (int i = 0; i + part.length <= data.length; i++) {
            if (Arrays.equals(data, i, i + part.length, part, 0, part.length)) {
                return i;
            }
        }
        return -1;
    }

    /** Changes the state and writes it to sag-state.json. */
    private synchronized void update(Runnable change) {
        change.run();
        try {
            Path tmp = Path.of("sag-state.json.tmp");
            Files.writeString(tmp, state.toString());
            Files.move(tmp, Path.of("sag-state.json"), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.out.println("SAG cannot write its state: " + e);
        }
    }
}
