/*
 * Starts a master node against a real database and gives its tests shared helpers for calling
 * services and checking results. startMaster connects over JDBC, deletes the rows of every base
 * table in the schema, starts the node and waits for its boot log. The static db connection and
 * master node are shared by every helper, so startMaster must run before any other call and
 * stopMaster after the last one. Service requests go through send, which puts the ADMIN prefix on
 * the name; ok and error assert the reply status, while query, waitFor and item check database
 * rows and JSON lists. upload and deploy combine these to put a jar on a worker pool and wait
 * until it runs.
 */
package com.renmeno.superobject;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.MessageObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A master node on the master database (MariaDB of .ci/mariadb, env SAS_DB_PORT) and the calls and checks its tests share. */
abstract class MasterTestBase {
    static final String PORT = System.getenv("SAS_DB_PORT");
    /**
     * Milliseconds modulo one billion written in base 36, at most six characters, appended to
     * names so each run creates its own groups, pools and tables; 123456789 ms gives "21i3v9".
     */
    static final String RUN = Long.toString(System.currentTimeMillis() % 1_000_000_000L, 36);
    /**
     * Prefix that send puts in front of every service name.
     */
    static final String ADMIN = "0/com.renmeno.superobject.admin.";
    static Connection db;
    static Node master;

    /**
     * Default master settings; more is read as key/value pairs that add to or replace the
     * defaults, and an odd-length more throws on its last key.
     */
    static Map<String, String> settings(String url, String... more) {
        Map<String, String> settings = new HashMap<>(Map.of("OPERATION_MODE", "master", "MASTER_DB_URL", url,
                "MASTER_DB_USER", "sasmaster", "MASTER_DB_PW", "sasmaster", "DELETE_BINARY_INTERVAL", "2"));
        for (int i = 0; i < more.length; i += 2) {
            settings.put(more[i], more[i + 1]);
        }
        return settings;
    }

    static void startMaster(String dir, String... more) throws Exception {
        // Fails with a hint when the environment variable is missing, before any connection
        // attempt.
        assertNotNull(PORT, "SAS_DB_PORT is not set: run `source .ci/mariadb` first");
        db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + PORT + "/sasmaster", "sasmaster", "sasmaster");
        emptyDatabase();
        // The extra pairs go to settings, so callers can switch on features such as monitoring for
        // the master.
        master = new Node(Node.workDir(dir), settings("jdbc:tibero:thin:@127.0.0.1:" + PORT + ":sasmaster", more));
        master.waitForLog("Datasource consistency check complete", 30); // node_info and the reset replicas are written after boot
    }

    /** Each test class starts its master on an empty master database. */
    static void emptyDatabase() throws Exception {
        // Only base tables of the schema are listed, so views are skipped. The names are collected
        // first and each table is then emptied by an unconditional delete, which keeps the tables
        // and removes only their rows.
        ResultSet tables = db.createStatement().executeQuery("select table_name from information_schema.tables"
                + " where table_schema = 'sasmaster' and table_type = 'BASE TABLE'");
        List<String> names = new ArrayList<>();
        while (tables.next()) {
            names.add(tables.getString(1));
        }
        for (String name : names) {
            db.createStatement().executeUpdate("delete from " + name);
        }
    }

    static void stopMaster() throws Exception {
        // The node is stopped before the shared connection is closed.
        master.close();
        db.close();
    }

    static MessageObject send(String service, String json, byte[] binary) throws Exception {
        // The JSON text is parsed into an object, and a new empty header is used for each request;
        // no status is checked here.
        return master.call(ADMIN + service, Node.json(json), binary, new JsonObject());
    }

    static JsonObject ok(String service, String json) throws Exception {
        return ok(service, json, null);
    }

    static JsonObject ok(String service, String json, byte[] binary) throws Exception {
        // The reply body must be a JSON object; the failure message names the service and shows
        // the body.
        MessageObject reply = send(service, json, binary);
        JsonObject body = reply.getBody().getAsJsonObject();
        assertEquals("OK", reply.getHeader().getStatusCode(), service + " " + body);
        return body;
    }

    /** The error a service sends: "[code] message: detail" of its exception. */
    static String error(String service, String json) throws Exception {
        MessageObject reply = send(service, json, null);
        assertEquals("ERROR", reply.getHeader().getStatusCode(), service + " " + reply.getBody().getAsJsonObject());
        // Only the first line of the StackTrace field is returned, or "" when it has no lines.
        return reply.getBody().getAsJsonObject().get("StackTrace").getAsString().lines().findFirst().orElse("");
    }

    static String query(String sql, Object... args) throws Exception {
        // Arguments are bound in order to parameters 1, 2 and so on. The result is the first
        // column of the first row as a string, or null when there is no row or that value is SQL
        // NULL.
        try (PreparedStatement statement = db.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                statement.setObject(i + 1, args[i]);
            }
            ResultSet rs = statement.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls up to 150 times at 200 ms, about 30 s, then evaluates the condition once more so a
        // failure is reported with what.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(200);
        }
        assertTrue(condition.call(), what);
    }

    static String list(JsonObject body, String key) {
        // JSON text of the array under key, convenient for comparing whole lists as strings.
        return body.getAsJsonArray(key).toString();
    }

    /** The first element of the list whose fields have the given values (field, value, field, value ...), or null. */
    static JsonObject item(JsonObject body, String key, String... fieldValues) {
        // fieldValues is read in pairs and each pair must be present and equal as a string. With
        // no pairs the first element matches, and an empty or absent list gives null.
        for (JsonElement element : body.getAsJsonArray(key)) {
            JsonObject item = element.getAsJsonObject();
            boolean match = true;
            for (int i = 0; i < fieldValues.length; i += 2) {
                match &= item.has(fieldValues[i]) && item.get(fieldValues[i]).getAsString().equals(fieldValues[i + 1]);
            }
            if (match) {
                return item;
            }
        }
        return null;
    }

    /** Starts a worker of the pool and waits until it is registered with the master; more: further settings. */
    static Node worker(String dir, String pool, String... more) throws Exception {
        // MASTER_IP uses the master's router port, so the master must already be running; more
        // overrides these defaults pairwise.
        Map<String, String> settings = new HashMap<>(Map.of("OPERATION_MODE", "worker", "WORKER_POOL_ID", pool,
                "MASTER_IP", "127.0.0.1:" + master.routerPort));
        for (int i = 0; i < more.length; i += 2) {
            settings.put(more[i], more[i + 1]);
        }
        Node worker = new Node(Node.workDir(dir), settings);
        worker.waitForLog("Default timeout set to", 30);
        return worker;
    }

    static int nid(String pool) throws Exception {
        // Node id of the pool's row in the node table; when no row exists, parseInt receives null
        // and throws.
        return Integer.parseInt(query("select node_id from node where pool_id = ?", pool));
    }

    /** Uploads a jar as a new version of the binary group (created on first use) and waits until it is archived. */
    static String upload(String group, String version, Path jar) throws Exception {
        // Group names carry RUN. An existing group is reused, and one is created only when the
        // lookup finds none.
        String groupId = query("select binary_group_id from binary_group where binary_group_name = ?", group + RUN);
        if (groupId == null) {
            groupId = ok("binary.responsehandler.CreateBinaryGroup", "{\"binaryGroupName\":\"" + group + RUN + "\"}").get("binaryGroupId").getAsString();
        }
        // The jar bytes travel as the binary part of the request frame and the JSON carries only
        // the metadata.
        String binaryId = ok("binary.responsehandler.UploadBinary", "{\"binaryGroupId\":\"" + groupId + "\",\"version\":\"" + version
                + "\",\"fileName\":\"" + group + ".jar\"}", Files.readAllBytes(jar)).get("binaryId").getAsString();
        // Returns only after the binary_meta row reports Archived, within the 30 s of waitFor.
        waitFor("binary archived", () -> "Archived".equals(query("select status from binary_meta where binary_id = ?", binaryId)));
        return binaryId;
    }

    /** Deploys the binary as an application of the pool and waits until it runs; more: further json fields. */
    static void deploy(String app, String pool, String binaryId, String more) throws Exception {
        // more is pasted raw inside the JSON object, so it must be empty or start with a comma, as
        // in ",\"dataSourceId\":\"7\"".
        ok("application.responsehandler.DeployApplication", "{\"appName\":\"" + app + "\",\"poolId\":\"" + pool
                + "\",\"binaryIdList\":[\"" + binaryId + "\"]" + more + "}");
        waitFor(app + " running", () -> "Running".equals(query("select status from application where app_name = ?", app)));
    }

    static MessageObject call(String target, String json) throws Exception {
        // Unlike send, the target is used as given with no ADMIN prefix, and no binary is
        // attached.
        return master.call(target, Node.json(json), null, new JsonObject());
    }
}
