/*
 * Starts one node without a master from a work directory holding the test application jar, with
 * DEFAULT_TIMEOUT set to 4. It then exercises the node through each entry point: HTTP routes,
 * binary frames over a raw TCP socket, WebSocket text frames, and raw HTTP/1.1 and HTTP/2 bytes
 * carried inside frames. Through these it covers the example and test application services, their
 * timeouts and thread pools, schedules and admin services. Every test uses the shared static node,
 * and the helpers body, timeoutHeader, ticks and binary build request parts or read reply parts.
 */
package com.renmeno.superobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.util.HttpParsingUtils;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.http.DefaultFullHttpRequest;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpVersion;

import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.net.http.WebSocket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Standalone node with the test application ./application/testapp.jar: the jobs that need no master database. */
class StandaloneIT {
    /**
     * Created once in start and closed in stop; no test restarts it.
     */
    static Node node;

    @BeforeAll
    static void start() throws Exception {
        var dir = Node.workDir("standalone");
        // The test application jar is written under application/ before the node is created from
        // this directory.
        Node.appJar(dir.resolve("application/testapp.jar"), "testapp");
        node = new Node(dir, Map.of("DEFAULT_TIMEOUT", "4"));
    }

    @AfterAll
    static void stop() throws Exception {
        node.close();
    }

    /**
     * Parses a JSON literal into a request body.
     */
    static JsonObject body(String json) {
        return Node.json(json);
    }

    /**
     * Per-call timeout header overriding the node default; the unit is given explicitly as
     * SECONDS.
     */
    static JsonObject timeoutHeader(int seconds) {
        JsonObject header = new JsonObject();
        header.addProperty("serviceTimeout", seconds);
        header.addProperty("serviceTimeoutUnit", "SECONDS");
        return header;
    }

    @Test
    void httpRoutesMapRequestsAndErrors() throws Exception {
        // The path segment 42 binds to the route parameter id, which the reply shows as the map
        // text {id=42}.
        HttpResponse<String> post = node.http("POST", "/echo/42", "{\"a\":1}");
        assertEquals(200, post.statusCode());
        JsonObject reply = Node.json(post.body());
        assertEquals(1, reply.getAsJsonObject("body").get("a").getAsInt());
        assertEquals("{id=42}", reply.get("params").getAsString());

        // Query parameters come back as an array of one-entry objects in request order.
        JsonArray query = Node.json(node.http("GET", "/echo/7?x=1&y=2", null).body()).getAsJsonObject("body").getAsJsonArray("query");
        assertEquals("1", query.get(0).getAsJsonObject().get("x").getAsString());
        assertEquals("2", query.get(1).getAsJsonObject().get("y").getAsString());
        // Form decoding turns + into a space and %26 into &, so q is "a b&c".
        query = Node.json(node.http("GET", "/echo/7?q=a+b%26c", null).body()).getAsJsonObject("body").getAsJsonArray("query");
        assertEquals("a b&c", query.get(0).getAsJsonObject().get("q").getAsString());

        assertEquals("v", Node.json(node.http("POST", "/example/serviceC", "{\"k\":\"v\"}").body()).get("k").getAsString());
        // The log line shows that serviceC's response mapper ran on the way out.
        assertTrue(node.log().contains("response mapper of service C is called"));

        // A body that is not JSON is rejected with 400 before any service runs, a failing service
        // maps to 500 and an over-long sleep maps to 504.
        assertEquals(400, node.http("POST", "/echo/1", "not json").statusCode());
        assertEquals(500, node.http("POST", "/echo/1", "{\"fail\":true}").statusCode());
        assertEquals(504, node.http("POST", "/echo/1", "{\"sleep\":3000}").statusCode());
    }

    @Test
    void sapFramesCarryBinaryAndSpoolToFiles() throws Exception {
        // 100,000 zero bytes sent as the binary part; Echo reports its length back.
        byte[] binary = new byte[100_000];
        MessageObject reply = node.call("testapp/testapp.Echo", body("{\"b\":2}"), binary, new JsonObject());
        assertEquals("OK", reply.getHeader().getStatusCode());
        assertEquals(100_000, reply.getBody().getAsJsonObject().get("binary").getAsInt());

        // With useFileChannel in the header, the binary is spooled to a file whose size and ./tmp/
        // path come back in the reply.
        JsonObject spool = new JsonObject();
        spool.addProperty("useFileChannel", true);
        reply = node.call("testapp/testapp.Echo", body("{}"), binary, spool);
        assertEquals(100_000, reply.getBody().getAsJsonObject().get("fileSize").getAsInt());
        assertTrue(reply.getHeader().getHeaderJson().get("sap-filepath").getAsString().startsWith("./tmp/"));
    }

    @Test
    void malformedFrameGetsBadRequestFrame() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", node.tcpPort)) {
            // A valid request is encoded and then its first byte is zeroed, which the node reports
            // as an invalid magic.
            byte[] frame = MessageObject.encode(Node.request("0/com.renmeno.superobject.example.ServiceC", new JsonObject(), null, new JsonObject()));
            frame[0] = 0;
            socket.getOutputStream().write(frame);
            // The node answers the broken frame with a BAD_REQUEST reply instead of dropping it.
            MessageObject reply = Node.read(socket);
            assertEquals("BAD_REQUEST", reply.getHeader().getStatusCode());
            assertEquals("Invalid MAGIC", reply.getBody().getAsJsonObject().get("message").getAsString());
        }
    }

    @Test
    void webSocketCallsServices() throws Exception {
        BlockingQueue<String> frames = new LinkedBlockingQueue<>();
        // The listener queues each text frame and asks for one more each time; returning null
        // marks the frame as handled at once.
        WebSocket socket = HttpClient.newHttpClient().newWebSocketBuilder()
                .buildAsync(URI.create("ws://127.0.0.1:" + node.httpPort + "/ws"), new WebSocket.Listener() {
                    @Override
                    public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                        frames.add(data.toString());
                        webSocket.request(1);
                        return null;
                    }
                }).get(10, TimeUnit.SECONDS);
        // The WebSocket envelope mirrors the frame message: a header naming the message type and
        // target service, plus a body.
        socket.sendText("{\"header\":{\"messageType\":\"request\",\"targetServiceName\":\"0/com.renmeno.superobject.example.ServiceC\"},\"body\":{\"w\":3}}", true);
        JsonObject reply = Node.json(frames.poll(10, TimeUnit.SECONDS));
        assertEquals(3, reply.getAsJsonObject("body").get("w").getAsInt());
        assertEquals("OK", reply.getAsJsonObject("header").get("statusCode").getAsString());

        // Text that is not JSON gets an ERROR reply, and a header without messageType gets
        // "Invalid Message Type".
        socket.sendText("not json", true);
        assertEquals("ERROR", Node.json(frames.poll(10, TimeUnit.SECONDS)).getAsJsonObject("header").get("statusCode").getAsString());
        socket.sendText("{\"header\":{\"targetServiceName\":\"0/x\"},\"body\":{}}", true);
        JsonObject error = Node.json(frames.poll(10, TimeUnit.SECONDS));
        assertEquals("Invalid Message Type", error.getAsJsonObject("body").get("ExceptionMessage").getAsString());
    }

    @Test
    void nestedAndParallelCalls() throws Exception {
        // ServiceA calls C and CC, and each of their replies echoes inputA.
        JsonObject a = node.call("0/com.renmeno.superobject.example.ServiceA", new JsonObject()).getBody().getAsJsonObject();
        assertEquals("value of input A", a.getAsJsonObject("responseOfC").get("inputA").getAsString());
        assertEquals("value of input A", a.getAsJsonObject("responseOfCC").get("inputA").getAsString());

        // The 20 s header gives the fan-out calls more time than the node default.
        JsonObject all = node.call("0/com.renmeno.superobject.example.ServiceGetReplyAll", new JsonObject(), null, timeoutHeader(20))
                .getBody().getAsJsonObject();
        // Reply-all collects one entry per parallel response, keyed by index.
        assertTrue(all.has("ServiceResponse [0]") && all.has("ServiceResponse [1]"), all.toString());

        JsonObject any = node.call("0/com.renmeno.superobject.example.ServiceGetReplyAny", new JsonObject(), null, timeoutHeader(20))
                .getBody().getAsJsonObject();
        assertEquals("HTTP success", any.getAsJsonObject("Response").get("response").getAsString());

        MessageObject nested = node.call("0/com.renmeno.superobject.example.ServiceNested", new JsonObject(), null, timeoutHeader(20));
        assertEquals("OK", nested.getHeader().getStatusCode());
        assertEquals("ServiceNestedCalled", nested.getBody().getAsJsonObject().get("result").getAsString());
    }

    @Test
    void timeoutsAnswerOnceWithTimeout() throws Exception {
        // The service's own timeout must end the call well within 9 s.
        long start = System.currentTimeMillis();
        assertEquals("TIMEOUT", node.call("0/com.renmeno.superobject.example.ServiceTimeoutAnnotation", new JsonObject()).getHeader().getStatusCode());
        assertTrue(System.currentTimeMillis() - start < 9000);
        assertEquals("TIMEOUT", node.call("0/com.renmeno.superobject.example.InfiniteLoop", new JsonObject()).getHeader().getStatusCode());

        // A 6 s per-call timeout lets the 3 s sleep finish with OK.
        assertEquals("OK", node.call("testapp/testapp.Echo", body("{\"sleep\":3000}"), null, timeoutHeader(6)).getHeader().getStatusCode());

        // Over a raw socket with an empty header the 3 s sleep ends in TIMEOUT. The following read
        // must then see nothing for 3 s, so the late service result is never sent as a second
        // reply.
        try (Socket socket = new Socket("127.0.0.1", node.tcpPort)) {
            socket.getOutputStream().write(MessageObject.encode(Node.request("testapp/testapp.Echo", body("{\"sleep\":3000}"), null, new JsonObject())));
            assertEquals("TIMEOUT", Node.read(socket).getHeader().getStatusCode());
            socket.setSoTimeout(3000);
            assertThrows(SocketTimeoutException.class, () -> Node.read(socket));
        }
    }

    @Test
    void serviceGroupsRunOnTheirPools() throws Exception {
        // Counter runs on the testapp group's pool, Echo on the default pool and PrintMessage on
        // the admin pool, as shown by the thread names in replies and the log.
        JsonObject counter = node.call("testapp/testapp.Counter", new JsonObject()).getBody().getAsJsonObject();
        assertTrue(counter.get("thread").getAsString().startsWith("testapp/pool-"));
        // deployed is set by the application's lifecycle handler.
        assertTrue(counter.get("deployed").getAsBoolean(), "lifecycle handler ran");
        JsonObject echo = node.call("testapp/testapp.Echo", new JsonObject()).getBody().getAsJsonObject();
        assertTrue(echo.get("thread").getAsString().startsWith("0/default-"));
        node.call("0/com.renmeno.superobject.example.PrintMessage", new JsonObject(), null, timeoutHeader(20));
        // (?s) lets .* match across lines of the whole log.
        assertTrue(node.log().matches("(?s).*thread=0/admin-\\d+ *\\].*PrintMessage.*"));
    }

    @Test
    void schedulesRunCancelAndDelete() throws Exception {
        String run = "0/com.renmeno.superobject.admin.schedule.responsehandler.RunSchedule";
        // runningCount 3 at a 1 s interval: by 4.5 s all three runs are done, so ticks must be
        // exactly 3.
        JsonObject reply = node.call(run, body("{\"targetServiceName\":\"testapp/testapp.Counter\",\"requestBody\":{\"tick\":true},"
                + "\"runningCount\":3,\"interval\":1,\"timeUnit\":\"s\"}")).getBody().getAsJsonObject();
        assertTrue(reply.get("result").getAsBoolean());
        Thread.sleep(4500);
        int ticks = ticks();
        assertEquals(3, ticks);

        // runningCount -1 keeps running until cancelled; its scheduleId is needed for cancel and
        // delete.
        String id = node.call(run, body("{\"targetServiceName\":\"testapp/testapp.Counter\",\"requestBody\":{\"tick\":true},"
                + "\"runningCount\":-1,\"interval\":1,\"timeUnit\":\"s\"}")).getBody().getAsJsonObject().get("scheduleId").getAsString();
        Thread.sleep(2500);
        JsonObject cancel = node.call("0/com.renmeno.superobject.admin.schedule.responsehandler.CancelSchedule",
                body("{\"scheduleId\":\"" + id + "\"}")).getBody().getAsJsonObject();
        assertFalse(cancel.get("exceptionOccurred").getAsBoolean());
        int stopped = ticks();
        // Ticks grew during the 2.5 s the schedule ran, and stay unchanged 2 s after the cancel.
        assertTrue(stopped > ticks);
        Thread.sleep(2000);
        assertEquals(stopped, ticks());
        // A second cancel of the same schedule reports exceptionOccurred, while deleting it
        // afterwards still returns OK.
        assertTrue(node.call("0/com.renmeno.superobject.admin.schedule.responsehandler.CancelSchedule",
                body("{\"scheduleId\":\"" + id + "\"}")).getBody().getAsJsonObject().get("exceptionOccurred").getAsBoolean());
        assertEquals("OK", node.call("0/com.renmeno.superobject.admin.schedule.responsehandler.DeleteSchedule",
                body("{\"scheduleId\":\"" + id + "\"}")).getHeader().getStatusCode());
    }

    /**
     * A plain call without tick reads the current count.
     */
    static int ticks() throws Exception {
        return node.call("testapp/testapp.Counter", new JsonObject()).getBody().getAsJsonObject().get("ticks").getAsInt();
    }

    @Test
    void adminCommonServices() throws Exception {
        String admin = "0/com.renmeno.superobject.admin.common.";
        assertEquals("OK", node.call(admin + "GetStatus", new JsonObject()).getHeader().getStatusCode());
        // These admin replies carry their text in the binary part, which is decoded by binary.
        assertTrue(binary(node.call(admin + "GetNodeStatus", new JsonObject())).length() > 0);
        assertTrue(binary(node.call(admin + "GetThreadDump", new JsonObject())).contains("Thread Name: event-manager"));
        JsonObject dump = new JsonObject();
        dump.addProperty("path", node.dir.resolve("dumps").toString());
        dump.addProperty("name", "heap.hprof");
        // The heap dump is written to dumps/heap.hprof; the 60 s timeout allows for its size, and
        // the returned bytes must match the file size.
        MessageObject heap = node.call(admin + "GetHeapDump", dump, null, timeoutHeader(60));
        assertEquals(java.nio.file.Files.size(node.dir.resolve("dumps/heap.hprof")), heap.getBody().getByteBuffer().capacity());
        assertEquals("OK", node.call(admin + "GC", new JsonObject()).getHeader().getStatusCode());
        assertEquals("OK", node.call(admin + "SetDefaultTimeoutWorker", body("{\"defaultTimeout\":4}")).getHeader().getStatusCode());
        // Without defaultTimeout in the body the call fails with ERROR.
        assertEquals("ERROR", node.call(admin + "SetDefaultTimeoutWorker", new JsonObject()).getHeader().getStatusCode());
    }

    static String binary(MessageObject reply) {
        // Decodes the whole backing array of the reply buffer as UTF-8.
        return new String(reply.getBody().getByteBuffer().array(), StandardCharsets.UTF_8);
    }

    @Test
    void http2TestAnswersRawHttp() throws Exception {
        // A raw HTTP/1.1 request with Content-Length 2 for the body "hi", sent as the binary part
        // with the HTTP1 sub-protocol; the reply binary is the raw response text.
        byte[] http1 = "POST /hello HTTP/1.1\r\nHost: x\r\nContent-Type: text/plain\r\nContent-Length: 2\r\n\r\nhi".getBytes(StandardCharsets.US_ASCII);
        MessageObject reply = node.call(Node.request("0/com.renmeno.superobject.example.Http2Test", new JsonObject(), http1, new JsonObject()), SapConstants.SubProtocol.HTTP1);
        String raw = binary(reply);
        assertTrue(raw.startsWith("HTTP/1.1 200 OK") && raw.endsWith("Hello, World!"), raw);
        // Chunked body: b is hex 11, the length of {"message":, and a is 10, the length of
        // "chunked"}; the 0 chunk ends the body.
        byte[] chunked = ("POST /hello HTTP/1.1\r\nHost: x\r\nContent-Type: application/json\r\nTransfer-Encoding: chunked\r\n\r\n"
                + "b\r\n{\"message\":\r\na\r\n\"chunked\"}\r\n0\r\n\r\n").getBytes(StandardCharsets.US_ASCII);
        raw = binary(node.call(Node.request("0/com.renmeno.superobject.example.Http2Test", new JsonObject(), chunked, new JsonObject()), SapConstants.SubProtocol.HTTP1));
        assertTrue(raw.startsWith("HTTP/1.1 200 OK") && node.log().contains("YOUR MESSAGE: chunked"), raw);

        // HTTP/2 stream id, dependency and weight are given as headers, which convertToHttp2Frames
        // turns into frames.
        FullHttpRequest request = new DefaultFullHttpRequest(HttpVersion.valueOf("HTTP/2.0"), HttpMethod.POST, "/hello", Unpooled.copiedBuffer("hi", StandardCharsets.US_ASCII));
        request.headers().set("content-type", "text/plain");
        request.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_ID.text(), 3);
        request.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_DEPENDENCY_ID.text(), 0);
        request.headers().set(HttpParsingUtils.Http2HeaderNames.STREAM_WEIGHT.text(), 15);
        ByteBuf frames = HttpParsingUtils.convertToHttp2Frames(request);
        reply = node.call(Node.request("0/com.renmeno.superobject.example.Http2Test", new JsonObject(), io.netty.buffer.ByteBufUtil.getBytes(frames), new JsonObject()), SapConstants.SubProtocol.HTTP2);
        // The reply binary is decoded back into a response whose stream id 3 must match the
        // request.
        var response = HttpParsingUtils.decodeHTTP2Frames(ByteBuffer.wrap(reply.getBody().getByteBuffer().array()));
        assertEquals("Hello, World!", response.content().toString(StandardCharsets.UTF_8));
        assertEquals(3, response.headers().getInt(HttpParsingUtils.Http2HeaderNames.STREAM_ID.text()));

        // Fixed bytes for a stream that sends data without headers; the checks below read the
        // reply frame at fixed offsets.
        byte[] dataWithoutHeaders = {0, 0, 1, 0, 1, 0, 0, 0, 5, 'x'};
        reply = node.call(Node.request("0/com.renmeno.superobject.example.Http2Test", new JsonObject(), dataWithoutHeaders, new JsonObject()), SapConstants.SubProtocol.HTTP2);
        ByteBuffer reset = ByteBuffer.wrap(reply.getBody().getByteBuffer().array());
        assertEquals(3, reset.get(3));
        assertEquals(5, reset.getInt(5));
        assertEquals(1, reset.getInt(9));
    }
}
