/*
 * Runs a master with one worker in pool ps and checks the services that applications use: internal
 * and external controllers, schedules, the SMS message broker, custom routing rules and URL
 * routes. @BeforeAll starts the master with a four-second reconnect time, starts w1, uploads
 * testapp, deploys it as APP with a data source on the appdb database and keeps APP's id. The
 * tests run in @Order sequence and share these static fields; the routing test adds a second
 * worker to the same pool and closes it partway through. Most checks tell which worker answered by
 * the node id at the start of the reply's thread field.
 */
package com.renmeno.superobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.MessageObject;

import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.DriverManager;
import java.util.concurrent.CompletableFuture;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A master with a worker of pool ps (a second one joins for the routing rules): controllers, schedules, SMS, routing. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClusterServicesIT extends MasterTestBase {
    static final String PS = "ps" + RUN, APP = "svc" + RUN;
    static Node w1;
    static int n1;
    static String appId, testapp;

    @BeforeAll
    static void start() throws Exception {
        // The four-second WORKER_RECONNECT_TIME bounds how long the routing test waits for its
        // closed second worker's node row to be deleted.
        startMaster("services-master", "WORKER_RECONNECT_TIME", "4");
        w1 = worker("services-w1", PS);
        n1 = nid(PS);
        testapp = upload("svcapp", "v1", Node.appJar(w1.dir.resolve("testapp.jar"), "testapp"));
        String url = "jdbc:tibero:thin:@127.0.0.1:" + PORT + ":appdb"; // an application's database: no sasmaster schema
        ok("datasource.responsehandler.CreateDataSource", "{\"dataSourceName\":\"sms" + RUN + "\",\"user\":\"sasmaster\",\"password\":\"sasmaster\",\"jdbcUrl\":\"" + url + "\"}");
        waitFor("data source stored", () -> query("select data_source_id from data_source where data_source_name = ?", "sms" + RUN) != null);
        // The dataSourceId is appended to the deploy request, which gives APP a connection pool on
        // appdb, the database where the broker test later creates its tables.
        deploy(APP, PS, testapp, ",\"dataSourceId\":\"" + query("select data_source_id from data_source where data_source_name = ?", "sms" + RUN) + "\"");
        appId = query("select app_id from application where app_name = ?", APP);
    }

    @AfterAll
    static void stop() throws Exception {
        w1.close();
        stopMaster();
    }

    /**
     * Fails the test unless the call answers OK, naming the target and the reply body in the
     * message; otherwise returns the body.
     */
    static JsonObject body(String target, String json) throws Exception {
        MessageObject reply = call(target, json);
        assertEquals("OK", reply.getHeader().getStatusCode(), target + " " + reply.getBody().getAsJsonObject());
        return reply.getBody().getAsJsonObject();
    }

    /** The node id of the worker whose thread answered. */
    static String node(String target, String json) throws Exception {
        // The part before the first "/" is taken as the node id, so a thread value of "5/x" gives
        // "5".
        return body(target, json).get("thread").getAsString().split("/")[0];
    }

    @Test
    @Order(1)
    void internalControllerIsStartedRegisteredCalledUpdatedAndUndeployed() throws Exception {
        // The controller application has a fixed name rather than one with RUN, and it is
        // undeployed at the end of the test; count reads how many controller rows carry that name.
        String app = "exampleController", count = "select count(*) from controller_internal where controller_name = ?";
        Path jar = Node.appJar(w1.dir.resolve("testctl.jar"), "testctl");
        deploy(app, PS, upload("ctl", "v1", jar), "");
        // Registration completes after the deployment answers, so the row is polled until its
        // status is Running.
        waitFor("controller registered", () -> "Running".equals(query("select status from controller_internal where controller_name = ?", app)));
        assertEquals("Call controller example.serviceA complete", body(app + "/testctl.CallControllerServiceA", "{}").get("response").getAsString());
        assertEquals("Call controller example.serviceB complete", body(app + "/testctl.CallControllerServiceB", "{}").get("response").getAsString());
        // With the single worker the controller shows one of one replicas; GetControllerByAppId
        // below spells the type in capitals.
        assertNotNull(item(ok("controller.responsehandler.GetController", "{}"), "controllerList", "controllerName", app, "type", "Internal", "replicas", "1/1"));
        String id = query("select app_id from application where app_name = ?", app);
        assertNotNull(item(ok("controller.responsehandler.GetControllerByAppId", "{\"appId\":\"" + id + "\"}"), "controllerList", "controllerName", app, "type", "INTERNAL"));

        // The same jar is uploaded again as v2, so the update redeploys identical code, and the
        // log must show a second Deployed line.
        ok("application.responsehandler.UpdateApplication", "{\"appName\":\"" + app + "\",\"binaryIdList\":[\"" + upload("ctl", "v2", jar) + "\"]}");
        waitFor("controller registered again", () -> w1.log().split("Internal Controller \\[" + app + "\\] Deployed").length > 2);
        assertEquals("Call controller example.serviceA complete", body(app + "/testctl.CallControllerServiceA", "{}").get("response").getAsString());
        // After the redeployment there is still one controller row with one replica, so the update
        // replaced the registration rather than adding one.
        assertEquals("1", query(count, app));
        assertEquals("1", query("select replicas from controller_internal where controller_name = ?", app));

        ok("application.responsehandler.UndeployApplication", "{\"appName\":\"" + app + "\"}");
        waitFor("controller removed", () -> "0".equals(query(count, app)));
    }

    @Test
    @Order(2)
    void externalControllerRegistersIsCalledAndItsLossIsRecorded() throws Exception {
        String name = "ext" + RUN, status = "select status from controller_external where controller_name = ?";
        // The master picks a worker for the external controller and returns its node id, ip and
        // port; with one worker the choice must be n1.
        JsonObject guide = ok("controller.master.RegisterController", "{\"appName\":\"" + APP + "\",\"controllerName\":\"" + name + "\",\"serviceEntry\":[\"ping\"]}");
        assertEquals(n1, guide.get("nodeId").getAsInt());
        // The test socket acts as the external controller and connects straight to the chosen
        // worker; the 60-second timeout bounds every blocking read below.
        try (Socket controller = new Socket(guide.get("workerIp").getAsString(), guide.get("workerPort").getAsInt())) {
            controller.setSoTimeout(60_000);
            // The registration is sent to the worker's own RegisterController with type external
            // and with the sub-protocol set to None before encoding.
            MessageObject register = Node.request("com.renmeno.superobject.admin.controller.worker.RegisterController", Node.json("{\"appName\":\""
                    + APP + "\",\"controllerName\":\"" + name + "\",\"serviceEntry\":[\"ping\"],\"type\":\"external\"}"), null, new JsonObject());
            register.getHeader().setSubProtocol(SapConstants.SubProtocol.None);
            controller.getOutputStream().write(MessageObject.encode(register));
            assertEquals("Controller registered successfully", Node.read(controller).getBody().getAsJsonObject().get("responseMessage").getAsString());
            waitFor("controller recorded", () -> "Deployed".equals(query(status, name)));
            assertNotNull(item(ok("controller.responsehandler.GetController", "{}"), "controllerList", "controllerName", name, "type", "External"));

            // call blocks until the controller answers, so it runs on another thread while this
            // thread serves the request arriving on the socket.
            CompletableFuture<MessageObject> reply = CompletableFuture.supplyAsync(() -> {
                try {
                    return call(name + "/ping", "{\"v\":7}");
                } catch (Exception e) {
                    // The supplier cannot throw checked exceptions, so they are wrapped;
                    // reply.get() then rethrows the failure as an ExecutionException.
                    throw new IllegalStateException(e);
                }
            });
            MessageObject request = Node.read(controller); // the controller answers the call it gets
            assertEquals("ping", request.getHeader().getTargetServiceName());
            // The received request is turned into its own response: type RESPONSE, status OK and a
            // body echoing v, so {"v":7} comes back as {"pong":7}.
            request.getHeader().setMessageType(SapConstants.MessageType.RESPONSE);
            request.getHeader().getHeaderJson().addProperty("statusCode", "OK");
            request.setBody(new DefaultBodyObject(Node.json("{\"pong\":" + request.getBody().getAsJsonObject().get("v") + "}")));
            controller.getOutputStream().write(MessageObject.encode(request));
            assertEquals("{\"pong\":7}", reply.get().getBody().getAsJsonObject().toString());
        }
        // Leaving the try block closes the socket, and the master then records the controller as
        // Disconnected.
        waitFor("lost controller recorded", () -> "Disconnected".equals(query(status, name)));
    }

    @Test
    @Order(3)
    void schedulesRunOnAWorkerAndAreCanceledAndDeleted() throws Exception {
        String counter = APP + "/testapp.Counter";
        // Base request: Counter with tick=true, run twice at one-second intervals on node n1; each
        // variant below changes one field.
        String run = "{\"name\":\"once" + RUN + "\",\"nodeId\":" + n1 + ",\"targetServiceName\":\"" + counter
                + "\",\"requestBody\":{\"tick\":true},\"runningCount\":2,\"interval\":1,\"timeUnit\":\"s\"}";
        // Node 0 is the master, which refuses to be a schedule target; a target application that
        // the node does not run is refused as well.
        assertTrue(error("schedule.responsehandler.RunSchedule", run.replace("\"nodeId\":" + n1, "\"nodeId\":0")).contains("Master cannot be scheduled"));
        assertTrue(error("schedule.responsehandler.RunSchedule", run.replace(counter, "none" + RUN + "/testapp.Counter")).contains("Node not has such application"));

        String once = ok("schedule.responsehandler.RunSchedule", run).get("scheduleId").getAsString();
        waitFor("schedule completed", () -> "completed".equals(query("select status from schedule where schedule_id = ?", once)));
        // Two runs with tick=true leave Counter at 2 ticks, and this call with {} reads the count
        // without changing it.
        assertEquals(2, body(counter, "{}").get("ticks").getAsInt());
        JsonObject described = ok("schedule.responsehandler.DescribeSchedule", "{\"scheduleId\":\"" + once + "\"}");
        assertEquals("{\"tick\":true}", described.get("requestBody").toString());
        assertNotNull(item(ok("schedule.responsehandler.GetScheduleByAppId", "{\"appId\":\"" + appId + "\"}"), "scheduleList", "scheduleId", once));

        // With runningCount 0 the schedule stays running until it is canceled.
        String endless = ok("schedule.responsehandler.RunSchedule", run.replace("once", "endless").replace("\"runningCount\":2", "\"runningCount\":0"))
                .get("scheduleId").getAsString();
        waitFor("schedule running", () -> "running".equals(query("select status from schedule where schedule_id = ?", endless)));
        // Deletion is refused until the schedule is no longer running, so it is canceled first and
        // deleted afterwards.
        assertTrue(error("schedule.responsehandler.DeleteSchedule", "{\"scheduleId\":\"" + endless + "\"}").contains("is not completed"));
        ok("schedule.responsehandler.CancelSchedule", "{\"scheduleId\":\"" + endless + "\"}");
        waitFor("schedule canceled", () -> "canceled".equals(query("select status from schedule where schedule_id = ?", endless)));
        ok("schedule.responsehandler.DeleteSchedule", "{\"scheduleId\":\"" + endless + "\"}");
        assertNull(item(ok("schedule.responsehandler.GetSchedule", "{}"), "scheduleList", "scheduleId", endless));

        // RunScheduleAll creates schedules named APP-generated-… for the nodes running the target;
        // with one worker the single schedule lands on n1.
        ok("schedule.responsehandler.RunScheduleAll", "{\"targetServiceName\":\"" + counter + "\",\"runningCount\":1,\"requestBody\":{\"tick\":true}}");
        waitFor("schedule of every node completed", () -> "completed".equals(query("select status from schedule where name like ?", APP + "-generated-%")));
        assertEquals(n1, item(ok("schedule.responsehandler.GetSchedule", "{}"), "scheduleList", "appName", APP, "runningCount", "1").get("nodeId").getAsInt());
    }

    @Test
    @Order(4)
    void brokerCarriesTopicsSubscriptionsAndMessages() throws Exception {
        // The broker's tables live in the application database, so sms.sql is executed there
        // before the broker is deployed.
        try (var appdb = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + PORT + "/appdb", "sasmaster", "sasmaster");
                var statement = appdb.createStatement()) {
            // Line comments are stripped before the split on ";", so pieces holding only comments
            // or whitespace, such as the one after the last ";", become blank and are skipped.
            for (String sql : Files.readString(Path.of("src/main/sql/sms.sql")).replaceAll("--[^\n]*", "").split(";")) {
                if (!sql.isBlank()) {
                    statement.execute(sql);
                }
            }
        }
        ok("sms.responsehandler.DeployBroker", "{\"appName\":\"" + APP + "\"}");
        // DeployBroker binds a broker to APP on its worker; the broker row is polled until its
        // status is deployed.
        waitFor("broker deployed", () -> "deployed".equals(query("select status from sms_broker where app_id = ?", appId)));
        String brokerId = query("select broker_id from sms_broker where app_id = ?", appId);
        assertNotNull(item(ok("sms.responsehandler.GetBroker", "{}"), "sMSList", "brokerId", brokerId, "broker", APP, "nodeId", String.valueOf(n1)));
        assertEquals("deployed", ok("sms.responsehandler.DescribeBroker", "{\"brokerId\":\"" + brokerId + "\"}").get("status").getAsString());

        // The 0/ prefix targets example services on the master node; each request names the broker
        // by APP and passes a verb.
        String sms = "0/com.renmeno.superobject.example.SMSExample", to = "{\"broker\":\"" + APP + "\",";
        String created = body(sms, to + "\"verb\":\"create\",\"topic\":\"t" + RUN + "\"}").get("responseMessage").getAsString();
        // The topic id is parsed from "success with ID [..]", and the later verbs refer to the
        // topic by this id rather than by its name.
        Matcher topic = Pattern.compile("success with ID \\[(\\w+)]").matcher(created);
        assertTrue(topic.find(), created);
        String topicId = topic.group(1), subscriber = "0/com.renmeno.superobject.example.SMSPrintMessageExample";
        String subscribed = body(sms, to + "\"verb\":\"subscribe\",\"topic\":\"" + topicId + "\",\"subscriber\":\"" + subscriber + "\"}").get("responseMessage").getAsString();
        // The subscription id is kept because unsubscribe takes it instead of the subscriber
        // target.
        Matcher id = Pattern.compile("with ID \\[(\\w+)]").matcher(subscribed);
        assertTrue(id.find(), subscribed);
        assertNotNull(item(ok("sms.responsehandler.GetTopic", "{\"brokerId\":\"" + brokerId + "\"}"), "sMSList", "topicId", topicId, "topic", "t" + RUN));
        assertNotNull(item(ok("sms.responsehandler.GetSubscriber", "{\"brokerId\":\"" + brokerId + "\",\"topicId\":\"" + topicId + "\"}"), "sMSList", "subscriber", subscriber));

        assertTrue(body(sms, to + "\"verb\":\"publish\",\"topic\":\"" + topicId + "\",\"message\":{\"hello\":\"" + RUN + "\"}}").get("responseMessage").getAsString().startsWith("Publish Message Success"));
        // The print subscriber runs on the master, so delivery shows up in the master log with the
        // broker, topic, subscriber and message.
        waitFor("subscriber got the message", () -> master.log().contains("Broker : [" + APP + "], topic :[t" + RUN + "], subscriber : [" + subscriber + "]")
                && master.log().contains("{\"hello\":\"" + RUN + "\"}"));

        body(sms, to + "\"verb\":\"unsubscribe\",\"topic\":\"" + topicId + "\",\"subscriber\":\"" + id.group(1) + "\"}");
        assertNull(item(ok("sms.responsehandler.GetSubscriber", "{\"brokerId\":\"" + brokerId + "\",\"topicId\":\"" + topicId + "\"}"), "sMSList", "subscriber", subscriber));
        body(sms, to + "\"verb\":\"delete\",\"topic\":\"" + topicId + "\"}");
        assertNull(item(ok("sms.responsehandler.GetTopic", "{\"brokerId\":\"" + brokerId + "\"}"), "sMSList", "topicId", topicId));
    }

    @Test
    @Order(5)
    void routingRulesPickTheWorker() throws Exception {
        String rt = "rt" + RUN, echo = rt + "/testapp.Echo", apply = "routing.master.ApplyServiceRoutingRule";
        // Looks up the target node of a service's custom routing rule, by service class and
        // application name.
        String target = "select target_node_id from custom_routing_target t join custom_routing_rule r on t.custom_routing_rule_id = r.custom_routing_rule_id "
                + "join service s on r.service_id = s.service_id where s.service_class = ? and s.app_id = (select app_id from application where app_name = ?)";
        String n2;
        // The second worker joins PS only for this test; leaving the try block closes it, making
        // it a lost worker.
        try (Node w2 = worker("services-w2", PS)) {
            // n2 is the node of PS other than n1.
            n2 = query("select node_id from node where pool_id = ? and node_id <> ?", PS, n1);
            deploy(rt, PS, upload("rt", "v1", Node.appJar(w2.dir.resolve("rt.jar"), "testapp", "testroute")), "");
            // A current_replicas of 2 means the application runs on both workers.
            waitFor("deployed on both workers", () -> "2".equals(query("select current_replicas from application where app_name = ?", rt)));

            // @RouteParam of testroute.Routed: applied by the master after the deployment
            waitFor("default rule applied", () -> item(ok("routing.responsehandler.GetCustomRoutingRuleInfo", "{}"), "customRoutingRuleDtoList",
                    "appName", rt, "svcName", "testroute.Routed", "strategy", "Modulo", "jsonPath", "$.n") != null);
            // Under Modulo on $.n with two nodes, n=0 and n=2 both leave remainder 0 and land
            // together, while n=1 leaves 1 and goes to the other node.
            waitFor("default rule routes", () -> !node(rt + "/testroute.Routed", "{\"n\":0}").equals(node(rt + "/testroute.Routed", "{\"n\":1}")));
            assertEquals(node(rt + "/testroute.Routed", "{\"n\":0}"), node(rt + "/testroute.Routed", "{\"n\":2}"));

            // The same Modulo check on $.k: 2 and 4 share remainder 0, 3 and 5 share remainder 1,
            // and the two groups land on different nodes.
            ok(apply, "{\"appName\":\"" + rt + "\",\"svcList\":[{\"svcName\":\"testapp.Echo\",\"routingRule\":\"CBR\",\"strategy\":\"Modulo\",\"jsonPath\":\"$.k\"}]}");
            waitFor("modulo routes", () -> !node(echo, "{\"k\":2}").equals(node(echo, "{\"k\":3}")));
            assertEquals(node(echo, "{\"k\":2}"), node(echo, "{\"k\":4}"));
            assertEquals(node(echo, "{\"k\":3}"), node(echo, "{\"k\":5}"));

            // Mapping reads $.user.id and sends key a to n1 and key b to n2.
            ok(apply, "{\"appName\":\"" + rt + "\",\"svcList\":[{\"svcName\":\"testapp.Echo\",\"routingRule\":\"CBR\",\"strategy\":\"Mapping\",\"jsonPath\":\"$.user.id\","
                    + "\"keyList\":[{\"key\":\"a\",\"targetNode\":" + n1 + "},{\"key\":\"b\",\"targetNode\":" + n2 + "}]}]}");
            String a = "{\"user\":{\"id\":\"a\"}}", b = "{\"user\":{\"id\":\"b\"}}";
            // The new rule takes effect only after a while, so routing is polled before the
            // assertions.
            waitFor("mapping routes", () -> String.valueOf(n1).equals(node(echo, a)) && n2.equals(node(echo, b)));
            assertEquals(String.valueOf(n1), node(echo, a));
            assertEquals(n2, node(echo, b));

            JsonObject mapping = item(ok("routing.responsehandler.GetCustomRoutingRuleInfo", "{}"), "customRoutingRuleDtoList", "appName", rt, "svcName", "testapp.Echo");
            assertEquals("Mapping", mapping.get("strategy").getAsString());
            // The rule has two targets, one for each mapped key.
            assertEquals(2, mapping.getAsJsonArray("customRoutingTargetDtoList").size());
            String crr = mapping.get("customRoutingRuleId").getAsString();
            // Deleting the rule removes its row; without a rule, two identical calls in a row can
            // land on different nodes, and the wait looks for that.
            ok("routing.master.DeleteServiceRoutingRule", "{\"id\":[\"" + crr + "\"]}");
            assertNull(query("select routing_rule from custom_routing_rule where custom_routing_rule_id = ?", crr));
            waitFor("round robin again", () -> !node(echo, a).equals(node(echo, a)));

            // PRIORITY sends every call to targetNode n2, whatever the body holds.
            assertTrue(ok(apply, "{\"appName\":\"" + rt + "\",\"svcList\":[{\"svcName\":\"testapp.Echo\",\"routingRule\":\"PRIORITY\",\"targetNode\":" + n2
                    + "}]}").get("responseMessage").getAsString().contains("SUCCEEDED, Priority Routing is applied"));
            waitFor("priority routes", () -> n2.equals(node(echo, a)) && n2.equals(node(echo, "{}")));
            assertEquals(n2, node(echo, "{}"));
        }
        // the lost worker's priority target moves to the remaining worker
        waitFor("lost worker deleted", () -> query("select node_id from node where node_id = ?", n2) == null);
        // Once n2's node row is gone, refreshing moves the priority target to n1, both in the
        // routing table and in the calls.
        ok("routing.master.RefreshServiceRoutingRule", "{\"appName\":\"" + rt + "\"}");
        assertEquals(String.valueOf(n1), query(target, "testapp.Echo", rt));
        assertEquals(String.valueOf(n1), node(echo, "{}"));
    }

    @Test
    @Order(6)
    void urlRoutesAreRegisteredAndUnregistered() throws Exception {
        String update = "routing.master.UpdateUrlInfo", list = "routing.responsehandler.GetUrlRoutingInfo", url = "/svc/" + RUN;
        // Each urlInfoList entry has the form url?app/serviceClass; with validation on, an unknown
        // service class is refused.
        assertTrue(error(update, "{\"type\":\"register\",\"validation\":true,\"urlInfoList\":[\"" + url + "?" + APP + "/testapp.None\"]}").contains("wrong appName or svcPkgName"));
        ok(update, "{\"type\":\"register\",\"validation\":true,\"urlInfoList\":[\"" + url + "?" + APP + "/testapp.Echo\"]}");
        assertNotNull(item(ok(list, "{}"), "urlRoutingInfoList", "url", url, "appName", APP, "serviceClass", "testapp.Echo"));
        // Unregistering takes the URL alone, and the listing then no longer holds it.
        ok(update, "{\"type\":\"unregister\",\"validation\":true,\"urlInfoList\":[\"" + url + "\"]}");
        assertNull(item(ok(list, "{}"), "urlRoutingInfoList", "url", url));
    }
}
