/*
 * Runs a standalone node whose applications open pooled database connections, and checks the two
 * ways a pool can come about. dbapp.jar brings its own pool configuration, which is built when the
 * node boots. dynapp.jar has only the service and gets a pool later through ChangeDataSource. A
 * direct MariaDB connection creates the dbapp_note table, counts the rows that the services
 * insert, and drops the table at the end. The dynapp test depends on its own order: the Note call
 * fails first, the change is then refused twice, then it succeeds, and the Note call works
 * afterwards.
 */
package com.renmeno.superobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.MessageObject;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Standalone node whose applications reach a local database (the MariaDB of .ci/mariadb, through the Tibero driver
 * stand-in) with ResourceUtils.getConnection(): ./application/dbapp.jar brings its DbcpConfiguration (dbapp.DbPool),
 * ./application/dynapp.jar has only the service and gets its pool from ChangeDataSource.
 */
class StandaloneDbIT {
    /**
     * Null when the variable is unset; start fails at once with a hint instead of building a URL
     * with "null" in it.
     */
    static final String PORT = System.getenv("SAS_DB_PORT");
    /**
     * Points at the same host, port and sasmaster database as the direct connection, so rows that
     * the services insert are visible to stored.
     */
    static final String URL = "jdbc:tibero:thin:@127.0.0.1:" + PORT + ":sasmaster";
    /**
     * Milliseconds modulo one billion, written in base 36, for example 123456789 gives "21i3v9";
     * notes carry it so that rows left by an earlier aborted run do not raise the counts.
     */
    static final String RUN = Long.toString(System.currentTimeMillis() % 1_000_000_000L, 36);
    static final String CHANGE = "0/com.renmeno.superobject.admin.datasource.master.ChangeDataSource";
    static Connection db;
    static Node node;

    @BeforeAll
    static void start() throws Exception {
        assertNotNull(PORT, "SAS_DB_PORT is not set: run `source .ci/mariadb` first");
        db = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:" + PORT + "/sasmaster", "sasmaster", "sasmaster");
        // "if not exists" lets a table left over from an interrupted run be reused, with no error.
        db.createStatement().execute("create table if not exists dbapp_note (note varchar(100))");
        var dir = Node.workDir("standalone-db");
        // Both jars are built from the dbapp sources: the first holds the whole package with its
        // pool class, the second only the svc subpackage with the service.
        Node.appJar(dir.resolve("application/dbapp.jar"), "dbapp");
        Node.appJar(dir.resolve("application/dynapp.jar"), "dbapp/svc");
        // The node receives the URL in DBAPP_DB_URL, and the first test expects the boot-time pool
        // to be logged for exactly this URL.
        node = new Node(dir, Map.of("DBAPP_DB_URL", URL));
    }

    @AfterAll
    static void stop() throws Exception {
        node.close();
        db.createStatement().execute("drop table dbapp_note");
        db.close();
    }

    static MessageObject note(String app, String note) throws Exception {
        // Calls the Note service of the given application, so the same class is reached through
        // either jar.
        return node.call(app + "/dbapp.svc.Note", Node.json("{\"note\":\"" + note + "\"}"));
    }

    static String stored(String note) throws Exception {
        // count(*) always returns one row, so rs.next() needs no check, and the count is compared
        // as the string "1".
        try (PreparedStatement statement = db.prepareStatement("select count(*) from dbapp_note where note = ?")) {
            statement.setString(1, note);
            ResultSet rs = statement.executeQuery();
            rs.next();
            return rs.getString(1);
        }
    }

    static JsonObject change(String app, String url) throws Exception {
        // Calls ChangeDataSource for an application with a JDBC URL and credentials, and returns
        // the reply body, where the outcome appears in "responseMessage" and "errorFlag".
        return node.call(CHANGE, Node.json("{\"appName\":\"" + app + "\",\"user\":\"sasmaster\",\"password\":\"sasmaster\",\"jdbcUrl\":\""
                + url + "\"}")).getBody().getAsJsonObject();
    }

    @Test
    void dbcpConfigurationOfTheJarServesItsServices() throws Exception {
        // The pool of dbapp.jar must already exist after boot, with no admin call.
        assertTrue(node.log().contains("Persistent dbcp used in [" + URL + "] app has been created"));
        MessageObject reply = note("dbapp", "static" + RUN);
        assertEquals("OK", reply.getHeader().getStatusCode(), reply.getBody().toString());
        assertEquals(1, reply.getBody().getAsJsonObject().get("count").getAsInt());
        assertEquals("1", stored("static" + RUN));
    }

    @Test
    void changeDataSourceBuildsThePoolFromTheRequestBody() throws Exception {
        // Before any change dynapp has no pool, so its Note call must fail; this has to run before
        // the successful change below.
        assertEquals("ERROR", note("dynapp", "dynamic" + RUN).getHeader().getStatusCode());
        // A MariaDB URL is refused, because only the Tibero URL form is accepted.
        assertTrue(change("dynapp", "jdbc:mariadb://127.0.0.1:" + PORT + "/sasmaster").get("responseMessage").getAsString()
                .contains("Non-Tibero driver are not supported."));
        // dbapp already has a pool from its own configuration, so ChangeDataSource will not
        // replace it.
        assertTrue(change("dbapp", URL).get("responseMessage").getAsString().contains("already exist with persistent"));

        JsonObject changed = change("dynapp", URL);
        assertEquals(false, changed.get("errorFlag").getAsBoolean(), changed.toString());
        // The success is also confirmed through the node log before the service is used.
        assertTrue(node.log().contains("dbcp for [dynapp] app creation complete"));
        MessageObject reply = note("dynapp", "dynamic" + RUN);
        assertEquals("OK", reply.getHeader().getStatusCode(), reply.getBody().toString());
        assertEquals(1, reply.getBody().getAsJsonObject().get("count").getAsInt());
        assertEquals("1", stored("dynamic" + RUN));
    }
}
