/*
 * Integration tests that run one master and two workers, each worker in its own pool, and drive
 * them through admin calls, HTTP and direct SQL on the master database. The methods run in the
 * order set by @Order because they share state: start uploads the testapp v1 binary that every
 * deploy uses, test 2 deploys the echo application that tests 3 and 5 call, and test 6 undeploys
 * it. The master's reconnect time is set to 6 seconds, and the lost-worker test times its waits
 * around that value. Pool PC is kept apart from the two fixed workers; the last two tests
 * register, lose, reconnect and finally delete workers in it.
 */
package com.renmeno.superobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.MessageObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A master with workers in pools pa, pb (and pc for the lost worker): registration, deployment, cross-node calls. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ClusterIT extends MasterTestBase {
    /**
     * Each pool id carries the RUN suffix. PA and PB each hold exactly one worker for the whole
     * class, so a reply's node id shows which worker answered.
     */
    static final String PA = "pa" + RUN, PB = "pb" + RUN, PC = "pc" + RUN;
    /**
     * Nodes are closed in stop; n1 and n2 are compared with the "<nid>/" prefix of the thread name
     * in replies.
     */
    static Node w1, w2;
    static int n1, n2;
    /**
     * Binary id of testapp v1. Every deploy in the class uses it, and test 6 replaces it on the
     * echo application with v2.
     */
    static String testappV1;

    @BeforeAll
    static void start() throws Exception {
        // The reconnect time of 6 seconds shows up again in the log line "removed after [6]s" and
        // in the 7000 ms sleep of the lost-worker test.
        startMaster("cluster-master", "WORKER_RECONNECT_TIME", "6");
        w1 = worker("cluster-w1", PA);
        w2 = worker("cluster-w2", PB);
        n1 = nid(PA);
        n2 = nid(PB);
        // The jar is written into w1's directory and built from package testapp. The id that
        // upload returns is what DeployApplication takes in binaryIdList.
        testappV1 = upload("testapp", "v1", Node.appJar(w1.dir.resolve("testapp.jar"), "testapp"));
    }

    @AfterAll
    static void stop() throws Exception {
        // Workers are closed before the master, so they stop while it is still up.
        w1.close();
        w2.close();
        stopMaster();
    }

    @Test
    @Order(1)
    void workersRegisterWithTheMaster() throws Exception {
        JsonObject nodes = ok("node.responsehandler.GetNode", "{}");
        // item matches an entry of nodeList on all the given key/value pairs. w1 must appear as a
        // worker of PA in status Ready.
        assertNotNull(item(nodes, "nodeList", "nid", String.valueOf(n1), "poolId", PA, "type", "worker", "status", "Ready"));
        assertNotNull(item(nodes, "nodeList", "nid", String.valueOf(n2), "poolId", PB));
        assertNotNull(item(ok("node.responsehandler.GetPoolIdList", "{}"), "nodeList", "poolId", PA));
        assertEquals("[\"" + n1 + "/127.0.0.1:" + w1.routerPort + "\"]", list(ok("common.LookupWorkerAddress", "{\"poolId\":\"" + PA + "\"}"), "results"));
        // GetNodeStatus answers with a binary body, which StandaloneIT.binary turns into text.
        // Each node has its own "NODE ID: ...  WORKER POOL ID: ..." line, with two spaces between
        // the fields.
        String status = StandaloneIT.binary(send("common.GetNodeStatus", "{}", null));
        assertTrue(status.contains("NODE ID: " + n1 + "  WORKER POOL ID: " + PA) && status.contains("NODE ID: " + n2), status);
        ok("common.SyncNodeStatus", "{}");
    }

    @Test
    @Order(2)
    void applicationDeployedToAPoolAnswersThroughTheMaster() throws Exception {
        // Three deploys are rejected before the real one: an invalid appName, a binary id that
        // doesn't exist and a pool with no worker. Each is checked by a substring of its error
        // text.
        assertTrue(error("application.responsehandler.DeployApplication", "{\"appName\":\"1x\",\"poolId\":\"" + PA + "\",\"binaryIdList\":[\"" + testappV1 + "\"]}").contains("appName is not valid"));
        assertTrue(error("application.responsehandler.DeployApplication", "{\"appName\":\"none" + RUN + "\",\"poolId\":\"" + PA + "\",\"binaryIdList\":[\"987654321\"]}").contains("No app binary with binaryId 987654321"));
        assertTrue(error("application.responsehandler.DeployApplication", "{\"appName\":\"none" + RUN + "\",\"poolId\":\"empty\",\"binaryIdList\":[\"" + testappV1 + "\"]}").contains("There's no worker in pool_id"));

        // The last argument of deploy is extra JSON appended to the request. It is empty here;
        // test 4 passes ",\"dataSourceId\":..." this way.
        deploy("echo" + RUN, PA, testappV1, "");
        JsonObject reply = call("echo" + RUN + "/testapp.Echo", "{\"v\":1}").getBody().getAsJsonObject();
        // The thread name starts with n1, so the call went to w1, the only worker in PA.
        assertTrue(reply.get("thread").getAsString().startsWith(n1 + "/"), reply.toString());
        // The same service is reached over the master's HTTP port. The id in the path /echo/1
        // comes back as a route parameter.
        var http = master.http("POST", "/echo/1", "{\"v\":2}");
        assertEquals(200, http.statusCode());
        assertEquals("{id=1}", Node.json(http.body()).get("params").getAsString(), http.body()); // route parameters reach the worker

        JsonObject described = ok("application.responsehandler.DescribeApplication", "{\"appName\":\"echo" + RUN + "\"}");
        assertTrue(described.getAsJsonObject("serviceList").has("testapp.Echo"));
        assertNotNull(item(ok("application.responsehandler.GetApplication", "{}"), "applicationList", "appName", "echo" + RUN, "status", "Running"));
        assertNotNull(item(ok("application.responsehandler.GetService", "{}"), "serviceList", "appName", "echo" + RUN, "servicePackage", "testapp.Counter"));
        // The app id is read from the application table because the responses above identify the
        // application only by name.
        String appId = query("select app_id from application where app_name = ?", "echo" + RUN);
        // Two services are expected, testapp.Echo and testapp.Counter, the ones listed by the two
        // calls above.
        assertEquals(2, ok("application.responsehandler.GetServiceListByAppId", "{\"appId\":\"" + appId + "\"}").getAsJsonArray("serviceList").size());
    }

    @Test
    @Order(3)
    void servicesCallServicesOnOtherWorkers() throws Exception {
        // The caller is deployed to PB, so its Echo runs on w2 and has to cross to w1 to reach the
        // echo application.
        deploy("call" + RUN, PB, testappV1, "");
        // The "call" field names an app/service to call from inside Echo. The reply nests the
        // callee's answer under "called" and its status under "calledStatus".
        JsonObject reply = call("call" + RUN + "/testapp.Echo", "{\"call\":\"echo" + RUN + "/testapp.Echo\"}").getBody().getAsJsonObject();
        assertTrue(reply.get("thread").getAsString().startsWith(n2 + "/"), reply.toString());
        assertEquals("OK", reply.get("calledStatus").getAsString());
        assertTrue(reply.getAsJsonObject("called").get("thread").getAsString().startsWith(n1 + "/"), reply.toString());

        // An unknown target gives NOT_FOUND in calledStatus, yet the outer call still returns a
        // body.
        reply = call("call" + RUN + "/testapp.Echo", "{\"call\":\"nowhere/testapp.Echo\"}").getBody().getAsJsonObject();
        assertEquals("NOT_FOUND", reply.get("calledStatus").getAsString());
    }

    @Test
    @Order(4)
    void dataSourcesGivePoolsToTheWorkers() throws Exception {
        // The data source points at the master database itself, so SQL run by the app can read the
        // node table.
        String url = "jdbc:tibero:thin:@127.0.0.1:" + PORT + ":sasmaster";
        ok("datasource.responsehandler.CreateDataSource", "{\"dataSourceName\":\"ds" + RUN + "\",\"user\":\"sasmaster\",\"password\":\"sasmaster\",\"jdbcUrl\":\"" + url + "\"}");
        // The data source row shows up only after a delay, so the test polls for it before reading
        // its id.
        waitFor("data source stored", () -> query("select data_source_id from data_source where data_source_name = ?", "ds" + RUN) != null);
        String dataSourceId = query("select data_source_id from data_source where data_source_name = ?", "ds" + RUN);
        deploy("db" + RUN, PA, testappV1, ",\"dataSourceId\":\"" + dataSourceId + "\"");
        // The query reads the pool of w2's node. Getting PB back proves that the app on w1 ran the
        // SQL through the data source.
        String sql = "{\"sql\":\"select pool_id from node where node_id = " + n2 + "\"}";
        assertEquals(PB, call("db" + RUN + "/testapp.Echo", sql).getBody().getAsJsonObject().get("sql").getAsString());

        // ChangeDataSource makes the workers rebuild their pool. Split on the completion line must
        // give more than two pieces, so the line has to appear at least twice: once from the
        // deploy and once from the rebuild.
        JsonObject change = ok("datasource.master.ChangeDataSource", "{\"dataSourceId\":\"" + dataSourceId + "\",\"appName\":\"db" + RUN + "\"}");
        assertEquals("Request the workers to create dbcp", change.get("responseMessage").getAsString());
        waitFor("pool recreated", () -> w1.log().split("dbcp for \\[db" + RUN + "\\] app creation complete").length > 2);
        assertEquals(PB, call("db" + RUN + "/testapp.Echo", sql).getBody().getAsJsonObject().get("sql").getAsString());

        // current_replicas is set to 1 by hand so that the failed update below can be seen when it
        // drops to 0.
        db.createStatement().executeUpdate("update application set current_replicas = 1 where app_name = 'db" + RUN + "'");
        // The worker-side UpdateDataSource is called directly on node n1 through the "nid/service"
        // address, and its header is still OK.
        assertEquals("OK", call(n1 + "/com.renmeno.superobject.admin.datasource.worker.UpdateDataSource", "{\"appName\":\"db" + RUN
                + "\",\"password\":\"sasmaster\",\"jdbcUrl\":\"" + url + "\"}").getHeader().getStatusCode()); // no user: the update fails
        // The failure is reported asynchronously, so the test polls until current_replicas reads
        // "0".
        waitFor("failed update counted", () -> "0".equals(query("select current_replicas from application where app_name = ?", "db" + RUN)));
    }

    @Test
    @Order(5)
    void librariesReachThePoolsApplications() throws Exception {
        // Before the library is deployed, the lib path of Echo ends in ERROR. This is the baseline
        // for the reload check below.
        assertEquals("ERROR", call("echo" + RUN + "/testapp.Echo", "{\"lib\":true}").getHeader().getStatusCode());
        byte[] jar = Files.readAllBytes(Node.appJar(w1.dir.resolve("testlib.jar"), "testlib"));
        // The third argument carries the jar bytes, and the reply gives the libId used for deploy
        // and undeploy.
        String libId = ok("library.responsehandler.UploadLibrary", "{\"libName\":\"lib" + RUN + "\",\"fileName\":\"testlib.jar\"}", jar).get("libId").getAsString();
        waitFor("library saved", () -> query("select library_size from library_meta where lib_id = ?", libId) != null);
        ok("library.responsehandler.DeployLibrary", "{\"libId\":\"" + libId + "\",\"poolId\":\"" + PA + "\"}");
        Path shared = w1.dir.resolve("shared/libs");
        // Deploying to PA puts the file in w1's shared/libs. The application then has to reload
        // before the lib call turns OK, so the test polls for both.
        waitFor("library on the worker", () -> Files.exists(shared) && Files.list(shared).findAny().isPresent());
        waitFor("application reloaded with the library", () -> "OK".equals(call("echo" + RUN + "/testapp.Echo", "{\"lib\":true}").getHeader().getStatusCode()));
        assertEquals("hello from testlib", call("echo" + RUN + "/testapp.Echo", "{\"lib\":true}").getBody().getAsJsonObject().get("lib").getAsString());

        ok("library.responsehandler.UndeployLibrary", "{\"libId\":\"" + libId + "\",\"poolId\":\"" + PA + "\"}");
        waitFor("library removed from the worker", () -> Files.list(shared).findAny().isEmpty());
        // The second deploy names the library by libName instead of libId, and it reaches the
        // worker the same way.
        ok("library.responsehandler.DeployLibrary", "{\"libName\":\"lib" + RUN + "\",\"poolId\":\"" + PA + "\"}");
        waitFor("library deployed by name on the worker", () -> Files.list(shared).findAny().isPresent());
        ok("library.responsehandler.UndeployLibrary", "{\"libId\":\"" + libId + "\",\"poolId\":\"" + PA + "\"}");
        waitFor("library removed again from the worker", () -> Files.list(shared).findAny().isEmpty());
    }

    @Test
    @Order(6)
    void applicationIsUpdatedAndUndeployed() throws Exception {
        // The v2 jar is built from packages testapp and testapp2, which adds the service
        // testapp2.Added. A call to it answers OK only once the update is live.
        String v2 = upload("testapp", "v2", Node.appJar(w1.dir.resolve("testapp2.jar"), "testapp", "testapp2"));
        ok("application.responsehandler.UpdateApplication", "{\"appName\":\"echo" + RUN + "\",\"binaryIdList\":[\"" + v2 + "\"]}");
        waitFor("new version answers", () -> "OK".equals(call("echo" + RUN + "/testapp2.Added", "{}").getHeader().getStatusCode()));
        waitFor("updated", () -> "Running".equals(query("select status from application where app_name = ?", "echo" + RUN)));
        // An empty binaryIdList still reloads the application, and the next line checks that the
        // binary stays v2.
        ok("application.responsehandler.UpdateApplication", "{\"appName\":\"echo" + RUN + "\",\"binaryIdList\":[]}");
        assertEquals(v2, query("select binary_id from application_binary join application on application.app_id = application_binary.app_id where app_name = ?", "echo" + RUN));
        waitFor("reloaded with its binary", () -> "Running".equals(query("select status from application where app_name = ?", "echo" + RUN)));

        // After the undeploy the application row goes first and the route afterwards. Both steps
        // are polled, and the route ends in NOT_FOUND.
        ok("application.responsehandler.UndeployApplication", "{\"appName\":\"echo" + RUN + "\"}");
        waitFor("application removed", () -> query("select app_id from application where app_name = ?", "echo" + RUN) == null);
        waitFor("no route to it", () -> "NOT_FOUND".equals(call("echo" + RUN + "/testapp.Echo", "{}").getHeader().getStatusCode()));
    }

    @Test
    @Order(7)
    void defaultTimeoutReachesEveryWorker() throws Exception {
        // The setting is pushed to every worker, as both logs show. It is then put back to 30 for
        // the tests that follow.
        ok("common.SetDefaultTimeout", "{\"defaultTimeout\":45}");
        waitFor("workers set", () -> w1.log().contains("defaultTimeout set to 45") && w2.log().contains("defaultTimeout set to 45"));
        ok("common.SetDefaultTimeout", "{\"defaultTimeout\":30}");
    }

    @Test
    @Order(8)
    void lostWorkerKeepsItsNodeWhenItReconnectsInTime() throws Exception {
        // The work directory is taken before the start so the reconnecting node can reuse it. The
        // router port is kept for the same reason.
        Path dir = Node.workDir("cluster-w3");
        Node w3 = worker("cluster-w3", PC);
        int n3 = nid(PC);
        int port = w3.routerPort;
        w3.close();
        // Once w3 is closed, the master logs that the worker info will be removed after the
        // 6-second reconnect time.
        waitFor("lost worker dropped", () -> master.log().contains("Worker info will be removed after [6]s"));
        // A new node on the same directory, pool and router port plays the worker reconnecting
        // before that time runs out.
        try (Node again = new Node(dir, Map.of("OPERATION_MODE", "worker", "WORKER_POOL_ID", PC, "MASTER_IP", "127.0.0.1:" + master.routerPort,
                "SERVICE_ROUTER_PORT", String.valueOf(port)))) {
            again.waitForLog("Default timeout set to", 30);
            // The sleep of 7 seconds goes past the 6-second reconnect time. The node row still
            // holding n3 shows that the reconnect kept the node.
            Thread.sleep(7000);
            assertEquals(String.valueOf(n3), query("select node_id from node where pool_id = ?", PC));
            deploy("lost" + RUN, PC, testappV1, "");
        }
        // When the try block closes the node, nothing reconnects, so the node row for PC is
        // deleted after the reconnect time.
        waitFor("node deleted after the reconnect time", () -> query("select node_id from node where pool_id = ?", PC) == null);
        // With no worker left in PC, an update of the application deployed there is rejected.
        assertTrue(error("application.responsehandler.UpdateApplication", "{\"appName\":\"lost" + RUN + "\",\"binaryIdList\":[]}").contains("There's no worker in pool_id"));
    }

    @Test
    @Order(9)
    void deletingAPoolRemovesItsNodesAndApplications() throws Exception {
        try (Node w4 = worker("cluster-w4", PC)) {
            String n4 = String.valueOf(nid(PC));
            deploy("pool" + RUN, PC, testappV1, "");
            // While an application runs in the pool, the delete is refused. Adding force:true
            // removes the node and the application anyway.
            assertTrue(error("node.responsehandler.DeleteWorkerPool", "{\"poolId\":\"" + PC + "\"}").contains("Application resource running"));
            ok("node.responsehandler.DeleteWorkerPool", "{\"poolId\":\"" + PC + "\",\"force\":true}");
            // the running worker registers again as a new node of its pool
            waitFor("pool deleted", () -> query("select node_id from node where node_id = ?", n4) == null
                    && query("select app_id from application where app_name = ?", "pool" + RUN) == null);
        }
    }
}
