/*
 * Integration tests that start a master, one worker of pool PA and a separate gateway process of
 * group GW, drive them through admin calls, and check what the gateway recorded in its state file.
 * The tests run in a fixed order and share static state. The binary uploaded in start is deployed
 * by tests 2 and 4, and the url registered at the end of test 4 must reach the gateway started in
 * test 5. Every Sag query re-reads sag-state.json, so the conditions handed to waitFor see each
 * new push. HTTP checks reach the worker through the gateway's HTTP port over HTTP/1.1 and
 * prior-knowledge HTTP/2, and test 4 speaks SAP over raw TCP.
 */
package com.renmeno.superobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.MessageObject;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.http2.DefaultHttp2DataFrame;
import io.netty.handler.codec.http2.DefaultHttp2Headers;
import io.netty.handler.codec.http2.DefaultHttp2HeadersFrame;
import io.netty.handler.codec.http2.Http2DataFrame;
import io.netty.handler.codec.http2.Http2FrameCodecBuilder;
import io.netty.handler.codec.http2.Http2HeadersFrame;
import io.netty.handler.codec.http2.Http2MultiplexHandler;
import io.netty.handler.codec.http2.Http2StreamChannel;
import io.netty.handler.codec.http2.Http2StreamChannelBootstrap;
import io.netty.handler.codec.http2.Http2StreamFrame;

import java.net.Socket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A master, a worker of pool ga and the gateway stand-in (stubs/, lib/sag-stub.jar) of gateway group gw. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class GatewayIT extends MasterTestBase {
    /**
     * RUN keeps the pool and group names unique for each run. MONITORING is a route target made of
     * node id 0 and a package prefix, which test 3 completes with service class names.
     */
    static final String PA = "ga" + RUN, GW = "gw" + RUN, MONITORING = "0/com.renmeno.superobject.admin.monitoring.master.";
    /**
     * w1 is the only worker; its log is used to check which subprotocol the routed HTTP requests
     * arrived on.
     */
    static Node w1;
    /**
     * Test 5 replaces this with a second gateway process, and stop closes whichever instance is
     * current.
     */
    static Sag sag;
    /**
     * n1 is the worker's node id and gw is the gateway's node id, read from the node table after
     * registration.
     */
    static int n1, gw;
    static String binaryId;

    /** The gateway stand-in started from the packaged folder in its own working folder; it keeps its state in sag-state.json. */
    static final class Sag implements AutoCloseable {
        final Path dir;
        /**
         * Both ports are picked before the process starts because they are passed to it as system
         * properties and used later by the HTTP clients.
         */
        final int tcpPort = Node.freePort(), httpPort = Node.freePort();
        final Process process;

        Sag(String name) throws Exception {
            dir = Node.workDir(name);
            // Runs the gateway jar on the JVM that runs the tests, with the master's TCP address,
            // its own ports and its group id as system properties. Output goes to sag.log in its
            // own folder, which the constructor waits on next.
            process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                    "-DMASTER_IP=127.0.0.1:" + master.tcpPort, "-DTCP_PORT=" + tcpPort, "-DHTTP_PORT=" + httpPort, "-DPOOL_ID=" + GW,
                    "-jar", Node.DIST.resolve("lib/sag-stub.jar").toString())
                    .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(dir.resolve("sag.log").toFile()).start();
            // The constructor returns only after the gateway logs its registration, so the state
            // file and the node row exist before any test reads them.
            waitFor("gateway registered", () -> Files.readString(dir.resolve("sag.log")).contains("SAG registered as node"));
        }

        JsonObject state() throws Exception {
            Path file = dir.resolve("sag-state.json");
            // Before the gateway writes its state file, this returns an object holding only an
            // empty received array, so received() answers false instead of failing.
            return Files.exists(file) ? Node.json(Files.readString(file)) : Node.json("{\"received\":[]}");
        }

        /**
         * Checks one name under a top-level state object such as workers, routes or config, for
         * example has("routes", "/gwa7").
         */
        boolean has(String key, String name) throws Exception {
            return state().getAsJsonObject(key).has(name);
        }

        /** Whether the gateway received the push with a body field of the given value. */
        boolean received(String service, String field, String value) throws Exception {
            for (JsonElement element : state().getAsJsonArray("received")) {
                JsonObject received = element.getAsJsonObject();
                JsonObject body = received.getAsJsonObject("body");
                // body.get(field).toString() is the JSON text of the field, so string values keep
                // their quotes and arrays start with "[". The match is a substring test:
                // "\"targetNode\":12" matches a priority object that contains that pair.
                if (received.get("service").getAsString().equals(service) && body.has(field) && body.get(field).toString().contains(value)) {
                    return true;
                }
            }
            return false;
        }

        boolean appOn(String app, int worker) throws Exception {
            // apps maps each application name to the array of worker node ids the gateway knows it
            // on. A null array means the app is unknown or was removed.
            JsonArray nids = state().getAsJsonObject("apps").getAsJsonArray(app);
            return nids != null && nids.contains(new JsonPrimitive(worker));
        }

        @Override
        public void close() throws Exception {
            // destroy() asks the process to end, and the bounded wait keeps a hung gateway from
            // blocking the tests for more than 10 seconds.
            process.destroy();
            process.waitFor(10, TimeUnit.SECONDS);
        }
    }

    @BeforeAll
    static void start() throws Exception {
        // SAG_RECONNECT_TIME 5 gives a lost gateway 5 seconds to reconnect before the master
        // deletes it, which test 5 waits on.
        startMaster("gw-master", "SAG_RECONNECT_TIME", "5");
        w1 = worker("gw-w1", PA);
        n1 = nid(PA);
        // One jar with the testapp and gatewayapp packages is uploaded once, and every deployment
        // in this class uses its id.
        binaryId = upload("gwapp", "v1", Node.appJar(w1.dir.resolve("gwapp.jar"), "testapp", "gatewayapp"));
        // The config is saved before the gateway starts, so the first test can check that
        // registration alone delivers it.
        ok("node.master.SaveGatewayConfig", "{\"groupId\":\"" + GW + "\",\"config\":{\"limit\":1}}");
        sag = new Sag("gw-sag");
        // The gateway's node id is found by its pool and its type 'sasgateway', not read from the
        // gateway itself; test 1 then compares the two.
        gw = Integer.parseInt(query("select node_id from node where pool_id = ? and type = 'sasgateway'", GW));
    }

    @AfterAll
    static void stop() throws Exception {
        sag.close();
        w1.close();
        stopMaster();
    }

    static String gatewayLinks() throws Exception {
        // Returns the node-status response body as text, which lists one "NodeID: <id> = " entry
        // for each link to a node.
        return StandaloneIT.binary(send("common.GetNodeStatus", "{}", null));
    }

    /** UpdateUrlInfo; validated urls (of deployed applications) are also stored in the master database. */
    static void urls(String type, boolean validation, String... urls) throws Exception {
        // Gson turns the varargs array into a JSON array of strings, each of the form path?target,
        // for example ["/a?app/testapp.Echo"]; appList is always empty here.
        ok("routing.master.UpdateUrlInfo", "{\"type\":\"" + type + "\",\"validation\":" + validation + ",\"urlInfoList\":"
                + new com.google.gson.Gson().toJson(urls) + ",\"appList\":[]}");
    }

    @Test
    @Order(1)
    void gatewayRegistersAndTheWorkersLinkToIt() throws Exception {
        assertEquals(gw, sag.state().get("nid").getAsInt());
        assertEquals(String.valueOf(sag.tcpPort), query("select port from port_mapping where node_id = ? and port_type = 'SAP'", gw));
        assertEquals(String.valueOf(sag.httpPort), query("select port from port_mapping where node_id = ? and port_type = 'HTTP'", gw));
        assertNotNull(item(ok("node.responsehandler.GetNode", "{}"), "nodeList", "nid", String.valueOf(gw), "type", "sasgateway", "status", "Ready"));
        assertTrue(sag.received("RegisterUrlInfo", "routeInfo", "["), sag.state().toString());
        // The limit saved in start arrives under the group id, which shows that registration
        // pushes the stored config.
        assertEquals("{\"limit\":1}", sag.state().getAsJsonObject("config").get(GW).toString());

        waitFor("worker linked", () -> sag.has("workers", String.valueOf(n1)));
        String status = gatewayLinks(); // the master's link and the worker's
        // The gateway's entry should appear twice, once for the master's link and once for the
        // worker's. Two occurrences split the text into 3 pieces; a missing worker link gives 2.
        assertEquals(3, status.split("NodeID: " + gw + " = ").length, status);
    }

    @Test
    @Order(2)
    void routingChangesAndConfigReachTheGateway() throws Exception {
        String app = "gwa" + RUN, url = "/gwa" + RUN;
        // Deploying an app on the worker's pool should push routing info that names n1 under that
        // app in the gateway state.
        deploy(app, PA, binaryId, "");
        waitFor("UpdateRoutingInfo new", () -> sag.appOn(app, n1));

        // Each register/unregister pair is checked before the next starts, first with one url and
        // then with two in one call.
        urls("register", true, url + "?" + app + "/testapp.Echo");
        waitFor("RegisterUrlInfo", () -> sag.has("routes", url));
        urls("unregister", true, url);
        waitFor("UnregisterUrlInfo", () -> !sag.has("routes", url));
        urls("register", true, url + "a?" + app + "/testapp.Echo", url + "b?" + app + "/testapp.Echo");
        waitFor("RegisterUrlInfo of two urls", () -> sag.has("routes", url + "a") && sag.has("routes", url + "b"));
        urls("unregister", true, url + "a", url + "b");
        waitFor("UnregisterUrlInfo of two urls", () -> !sag.has("routes", url + "a") && !sag.has("routes", url + "b"));

        // The PRIORITY rule sends testapp.Echo to n1. Its reply message holds the generated rule
        // id, which the regex extracts for the delete below.
        String applied = ok("routing.master.ApplyServiceRoutingRule", "{\"appName\":\"" + app
                + "\",\"svcList\":[{\"svcName\":\"testapp.Echo\",\"routingRule\":\"PRIORITY\",\"targetNode\":" + n1 + "}]}").get("responseMessage").getAsString();
        waitFor("UpdateCbrInfo", () -> sag.received("UpdateCbrInfo", "priority", "\"targetNode\":" + n1));
        // \S+ stops at the first whitespace, so the group is the whole rule id token after "with
        // ".
        Matcher crr = Pattern.compile("with (SVC_CRR-\\S+)").matcher(applied);
        assertTrue(crr.find(), applied);
        ok("routing.master.DeleteServiceRoutingRule", "{\"id\":[\"" + crr.group(1) + "\"]}");
        waitFor("DeleteCbrInfo", () -> sag.received("DeleteCbrInfo", "appName", app));

        // Saving a new limit and then deleting the config checks that both the update and the
        // removal are pushed to the running gateway.
        ok("node.master.SaveGatewayConfig", "{\"groupId\":\"" + GW + "\",\"config\":{\"limit\":2}}");
        waitFor("SaveConfig", () -> sag.state().getAsJsonObject("config").get(GW).toString().equals("{\"limit\":2}"));
        ok("node.master.DeleteGatewayConfig", "{\"groupId\":\"" + GW + "\"}");
        waitFor("DeleteConfig", () -> !sag.has("config", GW));

        ok("application.responsehandler.UndeployApplication", "{\"appName\":\"" + app + "\"}");
        // Undeploying must remove n1 from the app's list, so the app deployed in test 4 starts
        // from a clean gateway entry.
        waitFor("UpdateRoutingInfo delete", () -> !sag.appOn(app, n1));
    }

    @Test
    @Order(3)
    void httpRequestsGoThroughTheGatewayToAWorker() throws Exception {
        // Unvalidated routes point straight at services on a node: the example HTTP service on n1,
        // and monitoring services on node 0.
        String example = n1 + "/com.renmeno.superobject.example.Http2Test";
        urls("register", false, "/h" + RUN + "?" + example, "/trace" + RUN + "?" + MONITORING + "TraceInfoSag",
                "/metric" + RUN + "?" + MONITORING + "MetricDataRetrieverHttpSag", "/jaeger/api/services?" + MONITORING + "JaegerApiService");
        // Only the last of the four routes is awaited, on the premise that the gateway applies one
        // register call as a whole.
        waitFor("routes kept", () -> sag.has("routes", "/jaeger/api/services"));

        HttpResponse<String> h1 = http("POST", "/h" + RUN, "{\"message\":\"over http1\"}");
        assertEquals(200, h1.statusCode());
        assertEquals("Hello, World!", h1.body());
        String[] h2 = http2("/h" + RUN, "{\"message\":\"over http2\"}");
        assertEquals("200", h2[0]);
        assertEquals("Hello, World!", h2[1]);
        // The worker logs the subprotocol and message of each request, which shows both requests
        // went through the gateway to the worker with their protocol kept.
        assertTrue(w1.log().contains("SUBPROTOCOL: HTTP1") && w1.log().contains("YOUR MESSAGE: over http1"), w1.log());
        assertTrue(w1.log().contains("SUBPROTOCOL: HTTP2") && w1.log().contains("YOUR MESSAGE: over http2"), w1.log());

        HttpResponse<String> trace = http("GET", "/trace" + RUN + "?from=0&to=" + System.currentTimeMillis(), null);
        assertEquals(200, trace.statusCode(), trace.body());
        // The trace route answers with a JSON body whose status field is 1 for this range.
        assertEquals(1, Node.json(trace.body()).get("status").getAsInt());
        HttpResponse<String> metric = http("GET", "/metric" + RUN + "?metricName=none&from=0&to=1", null);
        assertEquals(200, metric.statusCode(), metric.body());
        HttpResponse<String> jaeger = http("GET", "/jaeger/api/services", null);
        assertEquals(200, jaeger.statusCode(), jaeger.body());
        assertTrue(Node.json(jaeger.body()).has("data"), jaeger.body());
        // A path with no registered route must be answered by the gateway with 404.
        assertEquals(404, http("GET", "/nowhere" + RUN, null).statusCode());
    }

    @Test
    @Order(4)
    void gatewayClientsGetPushedMessages() throws Exception {
        String app = "gwp" + RUN;
        deploy(app, PA, binaryId, "");
        waitFor("app known to the gateway", () -> sag.appOn(app, n1));
        // The client connects straight to the gateway's TCP port and sends one encoded SAP request
        // to the app's Push service.
        try (Socket client = new Socket("127.0.0.1", sag.tcpPort)) {
            client.setSoTimeout(60_000);
            client.getOutputStream().write(MessageObject.encode(Node.request(app + "/gatewayapp.Push", Node.json("{\"text\":\"one\"}"), null, new JsonObject())));
            MessageObject first = Node.read(client), second = Node.read(client);
            // The pushed message and the reply to the request can arrive in either order; the push
            // is the one whose message type is REQUEST.
            boolean pushFirst = first.getHeader().getMessageType() == SapConstants.MessageType.REQUEST;
            MessageObject push = pushFirst ? first : second, reply = pushFirst ? second : first;
            assertEquals("SendClientMessage", push.getHeader().getTargetServiceName());
            assertEquals("one", push.getBody().getAsJsonObject().getAsJsonObject("message").get("text").getAsString());
            long session = reply.getBody().getAsJsonObject().get("session").getAsLong();
            // The low 32 bits of the session value equal the gateway's node id. For example, a
            // session of (5 << 32) | gw gives gw here and 5 from the shift below.
            assertEquals(gw, (int) session);

            // The worker's SendClientMessage is given the high 32 bits of the session as the
            // client's number under the gateway's id. Only this socket should receive the text
            // two.
            assertEquals("OK", call(n1 + "/com.renmeno.superobject.admin.node.worker.SendClientMessage", "{\"message\":{\"text\":\"two\"},\"sessionIDJson\":{\""
                    + gw + "\":[" + (session >>> 32) + "]}}").getHeader().getStatusCode());
            assertEquals("two", Node.read(client).getBody().getAsJsonObject().getAsJsonObject("message").get("text").getAsString());
        }
        // This url route is not removed, because the gateway started in test 5 must receive it
        // from the stored routing data.
        urls("register", true, "/gwp" + RUN + "?" + app + "/gatewayapp.Push"); // stays for the gateway of the next test
    }

    @Test
    @Order(5)
    void gatewayThatIsGoneIsRemovedAlsoAfterAMasterRestart() throws Exception {
        // Stopping the gateway process makes the worker lose its link. The worker asks the master
        // to check it, and the master deletes the node after 5 seconds without a reconnect.
        sag.close();
        waitFor("worker asked the master to check the gateway", () -> master.log().contains("SAG " + gw + " Channel"));
        waitFor("gateway node deleted after SAG_RECONNECT_TIME", () -> query("select node_id from node where node_id = ?", gw) == null);
        // Both conditions are needed: the worker logs that it handled the deletion, and its node
        // status no longer lists a link to the old gateway.
        waitFor("worker dropped its link", () -> w1.log().contains("call DeleteGateway") && !gatewayLinks().contains("NodeID: " + gw + " = "));

        // The second gateway registers as a new node, so its id gw2 is read from its own state
        // instead of reusing gw.
        sag = new Sag("gw-sag2");
        int gw2 = sag.state().get("nid").getAsInt();
        assertTrue(sag.has("routes", "/gwp" + RUN), sag.state().toString());
        // The new gateway also receives CBR info naming the app deployed in test 4.
        assertTrue(sag.received("UpdateCbrInfo", "appName", "gwp" + RUN), sag.state().toString());
        // The master is restarted on a fresh work folder but the same database, so on boot it
        // finds gw2 registered and waits 5 seconds for that gateway to reconnect.
        master.close();
        master = new Node(Node.workDir("gw-master2"), settings("jdbc:tibero:thin:@127.0.0.1:" + PORT + ":sasmaster", "SAG_RECONNECT_TIME", "5"));
        master.waitForLog("Wait for SAG [" + gw2 + "]'s reconnect in 5s", 30);
        // When the 5-second wait passes without gw2 reconnecting, the restarted master deletes its
        // node row.
        waitFor("gateway node deleted after the restart", () -> query("select node_id from node where node_id = ?", gw2) == null);
    }

    static HttpResponse<String> http(String method, String path, String body) throws Exception {
        // The 90-second timeout leaves room for the gateway to forward the request to the worker
        // and wait for its answer.
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + sag.httpPort + path)).timeout(Duration.ofSeconds(90))
                .header("Content-Type", "application/json")
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body)).build();
        // Pinning HTTP/1.1 makes the request take the gateway's HTTP/1 path, which the worker logs
        // as SUBPROTOCOL: HTTP1.
        return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(request, HttpResponse.BodyHandlers.ofString());
    }

    /** One HTTP/2 request (prior knowledge, Netty's client) to the gateway: status and body. */
    static String[] http2(String path, String body) throws Exception {
        // A one-thread event loop is created for each call and shut down in finally, which also
        // closes the connection.
        EventLoopGroup group = new NioEventLoopGroup(1);
        try {
            CompletableFuture<String[]> result = new CompletableFuture<>();
            Channel channel = new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<Channel>() {
                @Override
                protected void initChannel(Channel ch) {
                    // The client frame codec sends the HTTP/2 preface directly with no upgrade.
                    // The multiplex handler is given a do-nothing handler for any stream the
                    // server opens.
                    ch.pipeline().addLast(Http2FrameCodecBuilder.forClient().build(), new Http2MultiplexHandler(new ChannelInboundHandlerAdapter()));
                }
            }).connect("127.0.0.1", sag.httpPort).sync().channel();
            // The handler builds the response from the frames of this one stream and completes the
            // shared future when the stream ends.
            Http2StreamChannel stream = new Http2StreamChannelBootstrap(channel).handler(new SimpleChannelInboundHandler<Http2StreamFrame>() {
                String status;
                final StringBuilder content = new StringBuilder();

                @Override
                protected void channelRead0(ChannelHandlerContext ctx, Http2StreamFrame frame) {
                    if (frame instanceof Http2HeadersFrame headers) {
                        // The status is the :status pseudo-header of the response headers frame.
                        status = headers.headers().status().toString();
                    } else if (frame instanceof Http2DataFrame data) {
                        content.append(data.content().toString(StandardCharsets.UTF_8));
                    }
                    // A response can end on its headers frame when it has no body, or on its last
                    // data frame. Either case completes the future with the status and the body
                    // read so far.
                    if (frame instanceof Http2HeadersFrame h && h.isEndStream() || frame instanceof Http2DataFrame d && d.isEndStream()) {
                        result.complete(new String[] {status, content.toString()});
                    }
                }
            }).open().sync().getNow();
            // The headers frame is written without end-of-stream and without flushing, so the data
            // frame that follows is flushed with it.
            stream.write(new DefaultHttp2HeadersFrame(new DefaultHttp2Headers().method("POST").path(path).scheme("http")
                    .authority("127.0.0.1:" + sag.httpPort).add("content-type", "application/json")));
            // The data frame carries the whole body and ends the stream, which marks the request
            // complete.
            stream.writeAndFlush(new DefaultHttp2DataFrame(Unpooled.copiedBuffer(body, StandardCharsets.UTF_8), true));
            // Waits at most 90 seconds for the response and throws a TimeoutException if none
            // arrives.
            return result.get(90, TimeUnit.SECONDS);
        } finally {
            group.shutdownGracefully();
        }
    }
}
