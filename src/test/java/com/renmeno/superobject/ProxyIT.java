/*
 * Starts two clusters and checks that a service in cluster A reaches a service deployed only in
 * cluster B through the proxy application. Startup runs in a fixed order: master A from the base
 * class, worker A, master B, worker B, then the deployments. The base class's static master and db
 * fields drive deploy and upload, so setup briefly points them at cluster B to deploy echo there
 * and then restores them. The test registers master B as a proxy node and adds a routing rule
 * before calling Caller. It then checks a call that names the cluster, a call that the rule
 * routes, and a call that no rule matches.
 */
package com.renmeno.superobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Two clusters on this machine: A (master on database sasmaster, a worker of pool xa with the proxy application stand-in,
 * stubs/super-app-proxy.jar, as its PROXY_APP_NAME application and the calling application) and B (master on database
 * sasmaster2, a worker of pool xb with testapp).
 */
class ProxyIT extends MasterTestBase {
    /**
     * ECHO is the full target service name, application and then class, that Caller is asked to
     * call; CLUSTER is the name under which master B is registered as a proxy node.
     */
    static final String XA = "xa" + RUN, XB = "xb" + RUN, CLUSTER = "cb" + RUN, ECHO = "echo" + RUN + "/testapp.Echo";
    static Node wa, masterB, wb;

    @BeforeAll
    static void start() throws Exception {
        startMaster("proxy-master-a");
        wa = new Node(Node.workDir("proxy-wa"), Map.of("OPERATION_MODE", "worker", "WORKER_POOL_ID", XA,
                "MASTER_IP", "127.0.0.1:" + master.routerPort, "PROXY_APP_NAME", "proxy" + RUN));
        // Waits for the worker's startup log line so that worker A is up before master B starts
        // and before anything is deployed to pool xa.
        wa.waitForLog("Default timeout set to", 30);
        // Master B gets its own settings whose JDBC URL names database sasmaster2, which keeps its
        // metadata apart from master A's.
        masterB = new Node(Node.workDir("proxy-master-b"), settings("jdbc:tibero:thin:@127.0.0.1:" + PORT + ":sasmaster2"));
        wb = new Node(Node.workDir("proxy-wb"), Map.of("OPERATION_MODE", "worker", "WORKER_POOL_ID", XB,
                "MASTER_IP", "127.0.0.1:" + masterB.routerPort));
        wb.waitForLog("Default timeout set to", 30);

        // deploy and upload act on the shared static master and db, so both are saved here and
        // swapped to cluster B for the echo deployment.
        Node masterA = master;
        Connection dbA = db;
        master = masterB; // the shared helpers deploy to cluster B
        // A second connection on the same port, opened through the MariaDB driver to sasmaster2,
        // so deploy writes into cluster B's database.
        db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + PORT + "/sasmaster2", "sasmaster", "sasmaster");
        try {
            // Deploys testapp as echo<RUN> to pool xb, which is served only by worker B.
            deploy("echo" + RUN, XB, upload("testapp", "v1", Node.appJar(wb.dir.resolve("testapp.jar"), "testapp")), "");
        } finally {
            // The finally block closes B's connection and restores cluster A even if deploy
            // throws; otherwise the later deployments and stopMaster would act on cluster B.
            db.close();
            master = masterA;
            db = dbA;
        }
        // Deployed under the name that worker A received as PROXY_APP_NAME, so cross-cluster calls
        // from pool xa go through this application.
        deploy("proxy" + RUN, XA, upload("proxy", "v1", Node.DIST.resolve("stubs/super-app-proxy.jar")), "");
        deploy("caller" + RUN, XA, upload("caller", "v1", Node.appJar(wa.dir.resolve("caller.jar"), "crosscluster")), "");
    }

    @AfterAll
    static void stop() throws Exception {
        // Workers are closed before their masters, and master A last through the base class.
        wa.close();
        wb.close();
        masterB.close();
        stopMaster();
    }

    /**
     * Caller always writes "status", so a reply without it means Caller itself failed before
     * replying; the reply text becomes the failure message.
     */
    static JsonObject caller(String json) throws Exception {
        JsonObject reply = call("caller" + RUN + "/crosscluster.Caller", json).getBody().getAsJsonObject();
        assertTrue(reply.has("status"), reply.toString());
        return reply;
    }

    /** echo<RUN> runs in cluster B only. */
    @Test
    void serviceCallsAServiceOfAnotherClusterThroughTheProxyApplication() throws Exception {
        // Registers master B's TCP port under CLUSTER, which is the entry that explicit cluster
        // names and routing rules both refer to.
        ok("proxy.master.InsertProxyNode", "{\"clusterName\":\"" + CLUSTER + "\",\"IP\":\"127.0.0.1\",\"port\":" + masterB.tcpPort + ",\"description\":null}");
        // Requests for ECHO whose body has "to" equal to "b" are routed to CLUSTER.
        ok("proxy.master.InsertProxyRoutingRule", "{\"targetSvcName\":\"" + ECHO + "\",\"jsonPath\":\"$.to\",\"fieldValue\":\"b\",\"clusterName\":\"" + CLUSTER + "\"}");

        // Names the cluster and omits "sync", so Caller takes the async path and no routing rule
        // is involved.
        JsonObject async = caller("{\"target\":\"" + ECHO + "\",\"cluster\":\"" + CLUSTER + "\",\"body\":{\"v\":1}}");
        assertEquals("OK", async.get("status").getAsString(), async.toString());
        assertEquals("{\"v\":1}", async.getAsJsonObject("reply").get("body").toString());

        JsonObject routed = caller("{\"target\":\"" + ECHO + "\",\"sync\":true,\"body\":{\"to\":\"b\",\"v\":2}}"); // the routing rule picks B
        assertEquals("OK", routed.get("status").getAsString(), routed.toString());
        assertEquals("{\"to\":\"b\",\"v\":2}", routed.getAsJsonObject("reply").get("body").toString());

        // No cluster is named and "to" is "c", so no rule matches and the call is expected to
        // fail.
        JsonObject unrouted = caller("{\"target\":\"" + ECHO + "\",\"sync\":true,\"body\":{\"to\":\"c\"}}");
        assertEquals("ERROR", unrouted.get("status").getAsString(), unrouted.toString());
    }
}
