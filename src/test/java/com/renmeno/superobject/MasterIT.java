/*
 * Tests for a single master with no workers, each method standing alone since no method order is
 * set. Each test sends admin requests with ok/error, then reads the master database through db and
 * query to confirm what the request wrote. Names are suffixed with RUN, and most tests delete the
 * rows they create. The id 987654321 stands for an entity that does not exist, and jar builds the
 * small in-memory jars used as upload content.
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
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A master node on the master database (MariaDB of .ci/mariadb, reached through the Tibero driver stand-in):
 * the admin jobs a master serves alone, over SAP, checked against the database.
 */
class MasterIT extends MasterTestBase {
    @BeforeAll
    static void start() throws Exception {
        startMaster("master");
    }

    @AfterAll
    static void stop() throws Exception {
        stopMaster();
    }

    /**
     * Builds a jar in memory with one entry, testapp/<name>.txt, holding "content of <name>". The
     * stream has to be closed before toByteArray so that the jar's central directory is written.
     */
    static byte[] jar(String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            jar.putNextEntry(new JarEntry("testapp/" + name + ".txt"));
            jar.write(("content of " + name).getBytes(StandardCharsets.UTF_8));
        }
        return bytes.toByteArray();
    }

    @Test
    void bootResetsReplicasAndFailsOverToSubDatabaseUrl() throws Exception {
        assertTrue(master.log().contains("SAS master DBCP creation complete"));
        // Node 0 is the master, and its default timeout starts at 30.
        assertEquals("30", query("select default_timeout from node_info where node_id = 0"));
        // The row has replicas 2 and 3. Booting a second master must reset both values to 0.
        db.createStatement().executeUpdate("insert into application (app_name, current_replicas, desired_replicas) values ('boot" + RUN + "', 2, 3)");
        // Nothing listens on this free port, so the primary URL fails and the master has to fall
        // back to MASTER_SUB_DB_URL.
        int down = Node.freePort();
        // The failover URL lists the dead port first and the real PORT second. The log must name
        // this URL as the one in use.
        String failover = "jdbc:tibero:thin:@(description=(failover=on)(address_list=(address=(host=127.0.0.1)(port=" + down
                + "))(address=(host=127.0.0.1)(port=" + PORT + ")))(database_name=sasmaster))";
        try (Node second = new Node(Node.workDir("master-sub"), settings("jdbc:tibero:thin:@127.0.0.1:" + down + ":sasmaster",
                "MASTER_SUB_DB_URL", failover))) {
            second.waitForLog("Datasource consistency check complete", 30);
            assertTrue(second.log().contains("Persistent dbcp used in [" + failover + "]"), second.log());
            assertEquals("0 0", query("select concat_ws(' ', current_replicas, desired_replicas) from application where app_name = ?", "boot" + RUN));
            // The second master also answers admin calls on its own.
            assertEquals("OK", second.call(ADMIN + "node.responsehandler.GetNode", new JsonObject()).getHeader().getStatusCode());
        } finally {
            // The inserted row is removed even when an assertion fails.
            db.createStatement().executeUpdate("delete from application where app_name = 'boot" + RUN + "'");
        }
    }

    @Test
    void binaries() throws Exception {
        // The invalid name "1x" is rejected with SASE-2002. The same code comes back for other
        // rejected names further down.
        assertTrue(error("binary.responsehandler.CreateBinaryGroup", "{\"binaryGroupName\":\"1x\"}").contains("SASE-2002"));
        String group = "grp" + RUN;
        String groupId = ok("binary.responsehandler.CreateBinaryGroup", "{\"binaryGroupName\":\"" + group + "\"}").get("binaryGroupId").getAsString();
        assertTrue(error("binary.responsehandler.CreateBinaryGroup", "{\"binaryGroupName\":\"" + group + "\"}").contains("already exists"));

        byte[] jar = jar("app");
        String binaryId = ok("binary.responsehandler.UploadBinary", "{\"binaryGroupId\":\"" + groupId
                + "\",\"version\":\"v1\",\"fileName\":\"app.jar\",\"description\":\"first\"}", jar).get("binaryId").getAsString();
        // Archiving happens after the upload returns, so the test polls until the status reads
        // "Archived". The stored size then equals the jar length.
        waitFor("binary archived", () -> "Archived".equals(query("select status from binary_meta where binary_id = ?", binaryId)));
        assertEquals(String.valueOf(jar.length), query("select binary_size from binary_meta where binary_id = ?", binaryId));

        ok("binary.responsehandler.UpdateBinary", "{\"binaryId\":\"" + binaryId + "\",\"version\":\"v2\",\"description\":\"second\"}");
        // concat_ws joins the columns with a space, so "v2 second" means both fields were updated.
        assertEquals("v2 second", query("select concat_ws(' ', version, description) from binary_meta where binary_id = ?", binaryId));
        assertTrue(error("binary.responsehandler.UpdateBinary", "{\"binaryId\":\"987654321\"}").contains("No binary with binaryId"));

        assertNotNull(item(ok("binary.responsehandler.GetBinary", "{}"), "binaryList", "binaryId", binaryId, "version", "v2", "status", "Archived"));
        JsonArray byGroup = ok("binary.responsehandler.GetBinaryByGroupId", "{\"binaryGroupId\":\"" + groupId + "\"}").getAsJsonArray("binaryList");
        assertEquals(1, byGroup.size());
        assertEquals("v2", byGroup.get(0).getAsJsonObject().get("version").getAsString());
        // age is a run of number-plus-unit pieces such as "1H5M30S". Because of the "*", an empty
        // string matches too.
        assertTrue(byGroup.get(0).getAsJsonObject().get("age").getAsString().matches("(\\d+[DHMS])*"), byGroup.toString());
        assertTrue(error("binary.responsehandler.GetBinaryByGroupId", "{}").contains("Please insert binaryGroupId"));
        // Without recursive, an entry carries versionCnt; with recursive:true, entries carry each
        // binary's version.
        assertNotNull(item(ok("binary.responsehandler.GetBinaryGroup", "{}"), "binaryList", "binaryGroupName", group, "versionCnt", "1"));
        assertNotNull(item(ok("binary.responsehandler.GetBinaryGroup", "{\"recursive\":true}"), "binaryList", "binaryGroupName", group, "version", "v2"));

        JsonObject described = ok("binary.responsehandler.DescribeBinary", "{\"binaryId\":\"" + binaryId + "\"}");
        assertEquals("app.jar application " + jar.length, described.get("fileName").getAsString() + " "
                + described.get("type").getAsString() + " " + described.get("binarySize").getAsInt());
        JsonObject describedGroup = ok("binary.responsehandler.DescribeBinaryGroup", "{\"binaryGroupId\":\"" + groupId + "\"}");
        assertEquals(1, describedGroup.get("versionCnt").getAsInt());
        assertEquals(binaryId, describedGroup.getAsJsonArray("binaryList").get(0).getAsJsonObject().get("binaryId").getAsString());

        assertTrue(error("binary.responsehandler.UpdateBinaryGroup", "{\"binaryGroupId\":\"" + groupId + "\",\"binaryGroupName\":\"-bad\"}").contains("SASE-2002"));
        ok("binary.responsehandler.UpdateBinaryGroup", "{\"binaryGroupId\":\"" + groupId + "\",\"binaryGroupName\":\"new" + group + "\"}");
        assertEquals("new" + group, query("select binary_group_name from binary_group where binary_group_id = ?", groupId));

        // The download returns the raw jar bytes in the body's ByteBuffer. It works by binaryId or
        // by group name plus version, using the renamed group name.
        MessageObject download = send("binary.master.DownloadBinary", "{\"binaryId\":\"" + binaryId + "\"}", null);
        assertEquals("OK", download.getHeader().getStatusCode());
        assertArrayEquals(jar, download.getBody().getByteBuffer().array());
        download = send("binary.master.DownloadBinary", "{\"binaryGroupName\":\"new" + group + "\",\"version\":\"v2\"}", null);
        assertArrayEquals(jar, download.getBody().getByteBuffer().array());

        // A group that still holds a binary is reported under alreadyRunningIds. Only after the
        // binary is deleted does the group delete remove the row.
        assertEquals("[\"" + groupId + "\"]", list(ok("binary.responsehandler.DeleteBinaryGroup", "{\"binaryGroupIdList\":[\"" + groupId + "\"]}"), "alreadyRunningIds"));
        // The unknown id comes back under nonExistingIds. The real binary leaves binary_meta, but
        // its content row stays, marked with deleted_at, until DeleteBinaryCron purges it.
        assertEquals("[\"987654321\"]", list(ok("binary.responsehandler.DeleteBinary", "{\"binaryIdList\":[\"" + binaryId + "\",\"987654321\"]}"), "nonExistingIds"));
        assertNull(query("select binary_id from binary_meta where binary_id = ?", binaryId));
        assertNotNull(query("select deleted_at from binary_content where binary_id = ?", binaryId));
        ok("binary.responsehandler.DeleteBinaryGroup", "{\"binaryGroupIdList\":[\"" + groupId + "\"]}");
        assertNull(query("select binary_group_id from binary_group where binary_group_id = ?", groupId));
        waitFor("DeleteBinaryCron purges deleted content", () -> query("select binary_id from binary_content where binary_id = ?", binaryId) == null);
    }

    @Test
    void libraries() throws Exception {
        String name = "lib" + RUN;
        byte[] jar = jar("lib");
        String libId = ok("library.responsehandler.UploadLibrary", "{\"libName\":\"" + name
                + "\",\"fileName\":\"lib.jar\",\"description\":\"first\"}", jar).get("libId").getAsString();
        // Library content is stored in binary_content with the lib id as its binary_id, and its
        // stored length equals the jar length.
        waitFor("library saved", () -> String.valueOf(jar.length).equals(query("select library_size from library_meta where lib_id = ?", libId)));
        assertEquals(String.valueOf(jar.length), query("select length(`binary`) from binary_content where binary_id = ?", libId));
        assertTrue(error("library.responsehandler.UploadLibrary", "{\"libName\":\"" + name + "\",\"fileName\":\"lib.jar\"}").contains("already exists"));

        ok("library.responsehandler.UpdateLibrary", "{\"libId\":\"" + libId + "\",\"description\":\"second\"}");
        assertNotNull(item(ok("library.responsehandler.GetLibrary", "{}"), "libraryList", "libId", libId, "libName", name));
        JsonObject described = ok("library.responsehandler.DescribeLibrary", "{\"libId\":\"" + libId + "\"}");
        // deployed is false because this library was never deployed to a pool.
        assertEquals(name + " second false", described.get("libName").getAsString() + " "
                + described.get("description").getAsString() + " " + described.get("deployed").getAsBoolean());
        assertTrue(error("library.responsehandler.DescribeLibrary", "{\"libName\":\"none" + RUN + "\"}").contains("No library found"));

        // Deleting works as for binaries: the meta row goes and the content row gets deleted_at.
        ok("library.responsehandler.DeleteLibrary", "{\"libIdList\":[\"" + libId + "\"]}");
        assertNull(query("select lib_id from library_meta where lib_id = ?", libId));
        assertNotNull(query("select deleted_at from binary_content where binary_id = ?", libId));
    }

    @Test
    void dataSources() throws Exception {
        String name = "ds" + RUN;
        // This request is reused throughout the test. Its second init SQL already ends in ";", the
        // first does not.
        String create = "{\"dataSourceName\":\"" + name + "\",\"user\":\"app\",\"password\":\"secret\",\"jdbcUrl\":\"jdbc:tibero:thin:@127.0.0.1:8629:appdb\",\"connectionInitSqls\":[\"SET @a=1\",\"SET @b=2;\"]}";
        // Only the URL prefix is swapped, and the create is refused with the driver error.
        assertTrue(error("datasource.responsehandler.CreateDataSource", create.replace("jdbc:tibero:thin:@", "jdbc:mysql://")).contains("Non-Tibero driver are not supported."));
        assertTrue(error("datasource.responsehandler.CreateDataSource", create.replace(name, "DS-" + name)).contains("SASE-2002"));
        ok("datasource.responsehandler.CreateDataSource", create);
        waitFor("data source stored", () -> query("select data_source_id from data_source where data_source_name = ?", name) != null);
        String id = query("select data_source_id from data_source where data_source_name = ?", name);
        // The same create sent again is rejected.
        assertTrue(error("datasource.responsehandler.CreateDataSource", create).contains("different dataSourceName"));

        assertNotNull(item(ok("datasource.responsehandler.GetDataSource", "{}"), "items", "dataSourceId", id, "dataSourceName", name));
        JsonObject described = ok("datasource.responsehandler.DescribeDataSource", "{\"dataSourceId\":\"" + id + "\"}");
        // The password is masked as **** in the reply.
        assertEquals("app **** jdbc:tibero:thin:@127.0.0.1:8629:appdb", described.get("user").getAsString() + " "
                + described.get("password").getAsString() + " " + described.get("jdbcUrl").getAsString());
        // Each init SQL ends up with exactly one ";". "SET @a=1" gains one, and "SET @b=2;" is
        // left as it is.
        assertEquals("[\"SET @a=1;\",\"SET @b=2;\"]", described.get("connectionInitSqls").toString());
        assertTrue(error("datasource.responsehandler.DescribeDataSource", "{\"dataSourceId\":\"987654321\"}").contains("does not exist"));

        // The id is inserted right after the opening "{". Only the exact quoted value "app" is
        // replaced, so the "appdb" in the URL stays.
        ok("datasource.responsehandler.UpdateDataSource", create.replace("{", "{\"dataSourceId\":\"" + id + "\",").replace("\"app\"", "\"app2\""));
        waitFor("data source updated", () -> "app2".equals(query("select user_name from data_source where data_source_id = ?", id)));
        // This master-side update is checked with no polling, and the stored init SQLs are joined
        // with no separator.
        assertEquals("A new DataSource config update success.", ok("datasource.master.UpdateDataSource",
                create.replace("{", "{\"dataSourceId\":\"" + id + "\",").replace("\"app\"", "\"app3\"")).get("responseMessage").getAsString());
        assertEquals("app3 SET @a=1;SET @b=2;", query("select concat_ws(' ', user_name, connection_init_sqls) from data_source where data_source_id = ?", id));

        assertEquals("[\"987654321\"]", list(ok("datasource.responsehandler.DeleteDataSource", "{\"dataSourceIdList\":[\"" + id + "\",\"987654321\"]}"), "nonExistingIds"));
        assertNull(query("select data_source_id from data_source where data_source_id = ?", id));
    }

    @Test
    void proxyNodesAndRoutingRules() throws Exception {
        String cluster = "cluster" + RUN;
        ok("proxy.master.InsertProxyNode", "{\"clusterName\":\"" + cluster + "\",\"IP\":\"127.0.0.1\",\"port\":9100,\"description\":null}");
        assertNotNull(item(ok("proxy.master.GetAllProxyNodes", "{}"), "proxyNodes", "clusterName", cluster, "IP", "127.0.0.1", "port", "9100"));
        String svc = "svc" + RUN;
        // The two rules differ only in fieldValue, so the removals below can be told apart by the
        // count.
        ok("proxy.master.InsertProxyRoutingRule", "{\"proxyRoutingList\":[{\"targetSvcName\":\"" + svc + "\",\"jsonPath\":\"$.a\",\"fieldValue\":\"1\",\"clusterName\":\"" + cluster
                + "\"},{\"targetSvcName\":\"" + svc + "\",\"jsonPath\":\"$.a\",\"fieldValue\":\"2\",\"clusterName\":\"" + cluster + "\"}]}");
        assertNotNull(item(ok("proxy.master.GetAllProxyRouting", "{}"), "proxyRoutingList", "targetSvcName", svc, "jsonPath", "$.a", "fieldValue", "2", "clusterName", cluster));
        // Removing by service, jsonPath and fieldValue deletes one rule, leaving a count of 1.
        ok("proxy.master.RemoveProxyRoutingRule", "{\"targetSvcName\":\"" + svc + "\",\"jsonPath\":\"$.a\",\"fieldValue\":\"1\"}");
        assertEquals("1", query("select count(*) from proxy_routing where service_name = ?", svc));
        // Without jsonPath this request removes nothing.
        ok("proxy.master.RemoveProxyRoutingRule", "{\"targetSvcName\":\"" + svc + "\",\"fieldValue\":\"1\"}");
        assertEquals("1", query("select count(*) from proxy_routing where service_name = ?", svc));
        // With only targetSvcName, every rule of the service is removed.
        ok("proxy.master.RemoveProxyRoutingRule", "{\"targetSvcName\":\"" + svc + "\"}");
        assertEquals("0", query("select count(*) from proxy_routing where service_name = ?", svc));
        ok("proxy.master.RemoveProxyNode", "{\"clusterName\":\"" + cluster + "\"}");
        assertNull(item(ok("proxy.master.GetAllProxyNodes", "{}"), "proxyNodes", "clusterName", cluster));
    }

    @Test
    void gatewaySslAndConfig() throws Exception {
        String ssl = "ssl" + RUN;
        // A save with neither key nor certificate is refused.
        assertTrue(error("node.master.SaveGatewaySsl", "{\"sslName\":\"" + ssl + "\"}").contains("must not be null"));
        ok("node.master.SaveGatewaySsl", "{\"sslName\":\"" + ssl + "\",\"privateKey\":\"key1\",\"certificate\":\"cert1\"}");
        // A second save under the same sslName updates the row instead of adding one, so the count
        // stays 1.
        ok("node.master.SaveGatewaySsl", "{\"sslName\":\"" + ssl + "\",\"privateKey\":\"key2\",\"certificate\":\"cert2\",\"certificateChain\":\"chain2\"}");
        assertEquals("1", query("select count(*) from sag_ssl where ssl_name = ?", ssl));
        JsonObject got = ok("node.master.GetGatewaySsl", "{\"sslName\":\"" + ssl + "\"}");
        assertEquals("key2 cert2 chain2", got.get("privateKey").getAsString() + " " + got.get("certificate").getAsString()
                + " " + got.get("certificateChain").getAsString());
        // A save with only a certificate keeps the earlier privateKey, which gives "key2 cert3".
        ok("node.master.SaveGatewaySsl", "{\"sslName\":\"" + ssl + "\",\"certificate\":\"cert3\"}");
        got = ok("node.master.GetGatewaySsl", "{\"sslName\":\"" + ssl + "\"}");
        assertEquals("key2 cert3", got.get("privateKey").getAsString() + " " + got.get("certificate").getAsString());
        ok("node.master.DeleteGatewaySsl", "{\"sslName\":\"" + ssl + "\"}");
        assertTrue(error("node.master.GetGatewaySsl", "{\"sslName\":\"" + ssl + "\"}").contains("No ssl with sslName"));

        String group = "group" + RUN;
        ok("node.master.SaveGatewayConfig", "{\"groupId\":\"" + group + "\",\"config\":{\"a\":1}}");
        // A second save for the group replaces the stored config, which is kept as compact JSON
        // text.
        ok("node.master.SaveGatewayConfig", "{\"groupId\":\"" + group + "\",\"config\":{\"a\":2}}");
        assertEquals("{\"a\":2}", query("select config from sag_config where group_id = ?", group));
        // A value holding "}" and a non-ASCII character is stored and read back unchanged.
        ok("node.master.SaveGatewayConfig", "{\"groupId\":\"" + group + "\",\"config\":{\"a\":\"}\u00e9\"}}");
        assertEquals("{\"a\":\"}\u00e9\"}", query("select config from sag_config where group_id = ?", group));
        ok("node.master.DeleteGatewayConfig", "{\"groupId\":\"" + group + "\"}");
        assertNull(query("select config from sag_config where group_id = ?", group));
        // Deleting the same config a second time fails.
        assertTrue(error("node.master.DeleteGatewayConfig", "{\"groupId\":\"" + group + "\"}").contains("No config with GroupId"));
    }

    @Test
    void clusterQueriesWithoutWorkers() throws Exception {
        JsonArray nodes = ok("node.responsehandler.GetNode", "{}").getAsJsonArray("nodeList");
        // Only the master node is listed, so there are no pools or workers.
        assertEquals(1, nodes.size());
        assertEquals("master", nodes.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("[]", list(ok("node.responsehandler.GetPoolIdList", "{}"), "nodeList"));
        assertTrue(error("node.responsehandler.GetPoolIdList", "{\"type\":\"cloud\"}").contains("SASE-2002"));
        // With no worker, the deployment environment can't be reported.
        assertTrue(error("common.GetDeploymentEnvironment", "{}").contains("There is no available worker."));
        assertEquals("[]", list(ok("application.responsehandler.GetApplication", "{}"), "applicationList"));
        assertTrue(error("application.responsehandler.DescribeApplication", "{\"appId\":\"987654321\"}").contains("No application found"));
        assertEquals("[]", list(ok("application.responsehandler.GetService", "{}"), "serviceList"));
        assertTrue(error("application.responsehandler.GetServiceListByAppId", "{}").contains("Please Insert appId."));
        assertTrue(error("application.responsehandler.GetServiceListByAppId", "{\"appId\":\"987654321\"}").contains("Service not found"));
        assertEquals("[]", list(ok("controller.responsehandler.GetController", "{}"), "controllerList"));
        assertEquals("[]", list(ok("controller.responsehandler.GetController", "{\"poolId\":\"default\"}"), "controllerList"));
        assertEquals("[]", list(ok("controller.responsehandler.GetControllerByAppId", "{\"appId\":\"987654321\"}"), "controllerList"));
        assertTrue(error("controller.responsehandler.GetControllerByAppId", "{}").contains("Please insert appId"));
        assertEquals("[]", list(ok("schedule.responsehandler.GetSchedule", "{}"), "scheduleList"));
        assertEquals("[]", list(ok("schedule.responsehandler.GetScheduleByAppId", "{\"appId\":\"987654321\"}"), "scheduleList"));
        assertTrue(error("schedule.responsehandler.DescribeSchedule", "{\"scheduleId\":\"987654321\"}").contains("Schedule [987654321] is not found"));
        assertEquals("[]", list(ok("routing.responsehandler.GetUrlRoutingInfo", "{}"), "urlRoutingInfoList"));
        assertEquals("[]", list(ok("routing.responsehandler.GetCustomRoutingRuleInfo", "{}"), "customRoutingRuleDtoList"));
        assertEquals("true", ok("common.GetStatus", "{}").get("flag").getAsString());
    }

    @Test
    void defaultTimeoutExceptionAndTimeoutResponse() throws Exception {
        // A timeout of 1 with unit "m" is stored as 60 seconds, and a master that starts
        // afterwards logs this value.
        ok("common.SetDefaultTimeout", "{\"defaultTimeout\":1,\"timeUnit\":\"m\"}");
        try (Node restarted = new Node(Node.workDir("master-restart"), settings("jdbc:tibero:thin:@127.0.0.1:" + PORT + ":sasmaster"))) {
            assertEquals("60", query("select default_timeout from node_info where node_id = 0"));
            restarted.waitForLog("DefaultTimeout set to 60 seconds", 30);
        } finally {
            // The default of 30 is restored even when the restart fails.
            ok("common.SetDefaultTimeout", "{\"defaultTimeout\":30}");
        }

        // A binary row in status Creating is inserted by hand, and the returning clause gives its
        // generated id.
        PreparedStatement insert = db.prepareStatement("insert into binary_meta (version, status) values ('v1', 'Creating') returning binary_id");
        ResultSet rs = insert.executeQuery();
        rs.next();
        String binaryId = rs.getString(1);
        // SaveException on a binary sets its status to Failed and stores the message and the stack
        // trace in binary_message.
        ok("common.SaveException", "{\"resourceType\":\"binary\",\"resourceId\":\"" + binaryId + "\",\"exception\":\"boom\",\"stackTrace\":\"at x\"}");
        assertEquals("Failed", query("select status from binary_meta where binary_id = ?", binaryId));
        assertEquals("boom at x", query("select concat_ws(' ', exceptionMessage, stacktrace) from binary_message where resource_id = ?", binaryId));
        // An application name that doesn't exist is refused.
        assertTrue(error("common.SaveException", "{\"resourceType\":\"application\",\"resourceName\":\"none" + RUN + "\"}").contains("No APP_ID found"));
        db.createStatement().executeUpdate("delete from binary_meta where binary_id = " + binaryId);

        String uuid = "timeout-" + RUN;
        // The saved response fills the timeout row with this uuid, and the query counts it only if
        // response_time is set.
        ok("common.SaveTimeoutResponse", "{\"requestId\":7,\"nodeId\":0,\"uuid\":\"" + uuid + "\",\"targetServiceName\":\"testapp.Slow\",\"response\":\"late\"}");
        assertEquals("7 late", query("select concat_ws(' ', request_id, response) from timeout where timeout_id = ? and response_time is not null", uuid));
    }
}
