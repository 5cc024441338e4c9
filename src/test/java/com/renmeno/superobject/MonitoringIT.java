/*
 * Boots a master and one worker with metric, trace and log monitoring enabled, then deploys the
 * test application with a data source that has trace monitoring on. The five tests run in @Order
 * sequence and share the static worker and its node id. Each test drives the master's monitoring
 * services, whose names all start with MON, and checks their replies against the master database
 * through query and against the master's HTTP endpoints. Because the monitoring timers start late
 * and store data in the background, reads of stored data go through the polling helper until
 * rather than asserting at once.
 */
package com.renmeno.superobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renmeno.superobject.object.MessageObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** A master and a worker with MONITOR_METRIC, MONITOR_TRACE and MONITOR_LOG on: metrics, traces, logs, retention, SQL. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MonitoringIT extends MasterTestBase {
    /**
     * Alternating setting names and values; the same array goes to the master and the worker so
     * that both collect and report metrics, traces and logs.
     */
    static final String[] MONITOR = {"MONITOR_METRIC", "true", "MONITOR_TRACE", "true", "MONITOR_LOG", "true",
            "MONITOR_METRIC_INTERVAL", "3", "MONITOR_TRACE_INTERVAL", "1", "MONITOR_LOG_INTERVAL", "2"};
    /**
     * RUN is appended to the pool, app and data source names; MON is the prefix of every
     * monitoring service name called below.
     */
    static final String POOL = "pm" + RUN, APP = "mon" + RUN, MON = "monitoring.master.";
    /**
     * Shared by all tests and closed in stop.
     */
    static Node worker;
    /**
     * The worker's node id; it shows up as the label value "worker" + nid on metrics, as the NID
     * attribute of spans and as op_mode on log rows.
     */
    static int nid;

    @BeforeAll
    static void start() throws Exception {
        startMaster("monitor-master", MONITOR);
        worker = worker("monitor-w1", POOL, MONITOR);
        // Looked up only after the worker has joined the pool, since the id is read from that
        // pool.
        nid = nid(POOL);
        String binaryId = upload("monapp", "v1", Node.appJar(worker.dir.resolve("monapp.jar"), "testapp", "monapp"));
        ok("datasource.responsehandler.CreateDataSource", "{\"dataSourceName\":\"mds" + RUN + "\",\"user\":\"sasmaster\",\"password\":\"sasmaster\","
                + "\"jdbcUrl\":\"jdbc:tibero:thin:@127.0.0.1:" + PORT + ":sasmaster\",\"traceMonitoring\":true}");
        // The deploy step below needs the stored data source id, so this polls until the row
        // exists rather than trusting the create reply alone.
        waitFor("data source stored", () -> query("select data_source_id from data_source where data_source_name = ?", "mds" + RUN) != null);
        deploy(APP, POOL, binaryId, ",\"dataSourceId\":\"" + query("select data_source_id from data_source where data_source_name = ?", "mds" + RUN) + "\"");
    }

    @AfterAll
    static void stop() throws Exception {
        // The worker is closed before the master it reports to.
        worker.close();
        stopMaster();
    }

    /** Waits up to 90 s: the monitoring timers start 15 s after boot. */
    static void until(String what, Callable<Boolean> condition) throws Exception {
        // 450 tries at 200 ms each give the 90 s limit; the loop ends early as soon as the
        // condition holds.
        for (int i = 0; i < 450 && !condition.call(); i++) {
            Thread.sleep(200);
        }
        // The condition is evaluated once more, so a final success after the last sleep still
        // passes and a failure reports the given description.
        assertTrue(condition.call(), what);
    }

    /**
     * Fetches the JVM live-thread series matching the labels JSON array within [from, to]; the
     * times are sent as strings.
     */
    static JsonObject series(String labels, long from, long to) throws Exception {
        return ok(MON + "MetricDataRetrieverService", "{\"metricName\":\"JVM_THREADS_LIVE_THREADS\",\"startTime\":\"" + from
                + "\",\"endTime\":\"" + to + "\",\"labels\":" + labels + "}");
    }

    @Test
    @Order(1)
    void workerMetricsAreStoredAndReturnedForATimeRange() throws Exception {
        // A single label filter selecting only series reported by the worker node.
        String labels = "[{\"nodenid_\":\"worker" + nid + "\"}]";
        // Uses send rather than ok, so a non-OK reply while nothing is stored yet just keeps the
        // loop polling instead of failing the test.
        until("worker metrics stored", () -> send(MON + "MetricDataRetrieverService", "{\"metricName\":\"JVM_THREADS_LIVE_THREADS\",\"startTime\":\"0\",\"endTime\":\""
                + System.currentTimeMillis() + "\",\"labels\":" + labels + "}", null).getBody().toString().contains("nodenid_=worker" + nid));
        JsonObject all = series(labels, 0, System.currentTimeMillis());
        // Takes the first series id and relies on the label filter matching exactly one series.
        String seriesId = all.keySet().iterator().next();
        JsonObject stored = all.getAsJsonObject(seriesId);
        assertEquals("[\"nodenid_=worker" + nid + "\"]", stored.get("labels").toString());
        assertTrue(stored.getAsJsonArray("time-series").get(0).getAsJsonObject().get("value").getAsDouble() > 0, stored.toString());

        // Writes a sample straight into the metric table under the real series id at time 1000.
        // Live samples carry current timestamps, so the window 0..2000 below returns only this
        // point, and the string "4321" comes back as the number 4321.0.
        ok(MON + "SaveMetric", "{\"tableName\":\"METRIC_JVM_THREADS_LIVE_THREADS\",\"values\":[{\"TIME\":\"1000\",\"VALUE\":\"4321\",\"SERIES_ID\":\"" + seriesId + "\"}]}");
        assertEquals("{\"" + seriesId + "\":{\"labels\":[\"nodenid_=worker" + nid + "\"],\"time-series\":[{\"time\":\"1000\",\"value\":4321.0}]}}",
                series(labels, 0, 2000).toString());
        // The same series read over the master's HTTP endpoint, where a label is written as
        // name:value.
        String http = master.http("GET", "/metrics?metricName=JVM_THREADS_LIVE_THREADS&from=0&to=2000&labels=nodenid_:worker" + nid, null).body();
        assertEquals(4321.0, Node.json(http).getAsJsonObject(seriesId).getAsJsonArray("time-series").get(0).getAsJsonObject().get("value").getAsDouble(), http);

        // Two calls with kind a and one with kind b, so the counter for label kind=b must reach
        // exactly 1.
        for (String kind : new String[] {"a", "a", "b"}) {
            assertEquals("OK", call(APP + "/monapp.Metered", "{\"kind\":\"" + kind + "\"}").getHeader().getStatusCode());
        }
        // The metric registered as monapp_calls is queried as MONAPP_CALLS_TOTAL; polling is
        // needed because the worker reports on a timer.
        until("an application's metric stored per label", () -> {
            String kindB = send(MON + "MetricDataRetrieverService", "{\"metricName\":\"MONAPP_CALLS_TOTAL\",\"startTime\":\"0\",\"endTime\":\""
                    + System.currentTimeMillis() + "\",\"labels\":[{\"kind\":\"b\"}]}", null).getBody().toString();
            return kindB.contains("\"kind=b\"") && kindB.contains("\"value\":1.0");
        });
    }

    @Test
    @Order(2)
    void callsNestedCallsAndDatabaseCallsBecomeSpans() throws Exception {
        // Taken before the calls, so the time range queries below cover both traces.
        long from = System.currentTimeMillis();
        // Echo calls itself once more and runs the SQL, producing the master, worker, nested and
        // database spans.
        MessageObject reply = call(APP + "/testapp.Echo", "{\"call\":\"" + APP + "/testapp.Echo\",\"sql\":\"select 'db' from dual\"}");
        assertEquals("OK", reply.getHeader().getStatusCode(), reply.getBody().getAsJsonObject().toString());
        String tid = reply.getHeader().getTraceId(), failed = call(APP + "/testapp.Echo", "{\"fail\":true}").getHeader().getTraceId();
        // Four spans for the nested trace; the failing call makes no nested or database call,
        // which leaves only the master and worker spans.
        until("spans stored", () -> "4".equals(query("select count(*) from spans where tid = ?", tid))
                && "2".equals(query("select count(*) from spans where tid = ?", failed)));
        // The latest end time of both traces becomes the upper bound of every range query.
        long to = Long.parseLong(query("select max(end_time) from spans where tid in (?, ?)", tid, failed));

        // the master's span, the worker's span under it, the nested call and the database call under that one
        JsonArray spans = ok(MON + "TraceDetailsAccordionService", "{\"traceId\":\"" + tid + "\"}").getAsJsonObject("traceDetails").getAsJsonArray("spans");
        // Rebuilds the tree: byId maps span id to span, and parent maps each child id to the span
        // that lists it in childSpans.
        Map<String, JsonObject> byId = new HashMap<>();
        Map<String, String> parent = new HashMap<>();
        for (JsonElement span : spans) {
            byId.put(span.getAsJsonObject().get("spanID").getAsString(), span.getAsJsonObject());
            span.getAsJsonObject().getAsJsonArray("childSpans").forEach(child -> parent.put(child.getAsString(), span.getAsJsonObject().get("spanID").getAsString()));
        }
        JsonObject dbSpan = byId.values().stream().filter(span -> span.has("db.statement")).findFirst().orElseThrow();
        assertEquals("select 'db' from dual", dbSpan.get("db.statement").getAsString());
        assertEquals("tibero", dbSpan.get("db.system").getAsString());
        // Walks up from the database span: its parent is the worker span, and that span's parent
        // is the root span on the master.
        String workerSpan = parent.get(dbSpan.get("spanID").getAsString()), root = parent.get(workerSpan);
        assertEquals(APP, byId.get(root).get("appName").getAsString());
        assertNull(parent.get(root));
        assertEquals(4, byId.size());
        // Only the root and the worker span have children, so the nested call's span is a leaf.
        assertEquals(Set.of(root, workerSpan), new HashSet<>(parent.values()));
        assertEquals(2, byId.get(workerSpan).getAsJsonArray("childSpans").size()); // each child once
        // The worker span's child that carries a serviceName is the nested call, and it must
        // report the worker's node id.
        assertEquals(String.valueOf(nid), byId.values().stream().filter(span -> workerSpan.equals(parent.get(span.get("spanID").getAsString())) && span.has("serviceName"))
                .findFirst().orElseThrow().get("NID").getAsString());
        // afterthistime is one millisecond before from, so the worker span recorded in this test
        // is included.
        JsonObject data = ok(MON + "TraceInfo", "{\"tid\":\"" + tid + "\",\"sid\":\"" + workerSpan + "\",\"afterthistime\":" + (from - 1) + "}").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(root, data.get("parent_sid").getAsString());

        String range = "{\"startTime\":" + from + ",\"endTime\":" + to + "}";
        JsonObject list = ok(MON + "TraceInfoListService", range);
        // Three service spans, because the database span of the four is not counted.
        assertEquals("3", item(list, "traceInfoList", "tid", tid, "responseStatus", "OK").get("serviceSpanCount").getAsString());
        assertNotNull(item(list, "traceInfoList", "tid", failed, "responseStatus", "ERROR"));
        assertNotNull(item(ok(MON + "TraceDurationService", range), "traceDurations", "tid", failed));
        // Lower bounds only, since other traces may fall in the same range.
        assertTrue(ok(MON + "TraceCountService", range).getAsJsonArray("traceCounts").get(0).getAsJsonObject().get("count").getAsInt() >= 2);
        assertTrue(ok(MON + "ErrorTraceCountService", range).getAsJsonArray("errorCounts").get(0).getAsJsonObject().get("errorCount").getAsInt() >= 1);
        JsonObject detail = ok(MON + "DetailedServiceTracesService", "{\"startTime\":" + from + ",\"endTime\":" + to + ",\"appName\":\"" + APP + "\"}");
        JsonObject echo = item(detail, "serviceDetails", "serviceName", APP + "/testapp.Echo");
        // Echo spans: 3 from the nested trace plus 2 from the failed one gives 5; both spans of
        // the failed trace count as errors, giving 2.
        assertEquals("5 2", echo.get("spanCount").getAsString() + " " + echo.get("errorCount").getAsString());
        JsonObject app = item(ok(MON + "AppServiceTracesService", range), "appMetrics", "appName", APP);
        // Per app, the service name is listed without the app prefix.
        assertEquals("[{\"serviceName\":\"testapp.Echo\",\"spanCount\":5,\"errorCount\":2}]", app.getAsJsonArray("services").toString());

        String http = master.http("GET", "/trace?from=" + from + "&to=" + to, null).body();
        JsonObject httpDbSpan = null;
        // Keeps the last span whose sid matches the database span; the result stays null when none
        // matches.
        for (JsonElement span : JsonParser.parseString(http).getAsJsonArray()) {
            httpDbSpan = span.getAsJsonObject().get("sid").getAsString().equals(dbSpan.get("spanID").getAsString()) ? span.getAsJsonObject() : httpDbSpan;
        }
        assertNotNull(httpDbSpan, http);
        assertEquals(workerSpan, httpDbSpan.get("parent_sid").getAsString());
    }

    @Test
    @Order(3)
    void serviceLogsAreStoredAndReturnedByTraceAppAndService() throws Exception {
        // The service logs the line under the call's trace id, which is read from the reply
        // header.
        String tid = call(APP + "/monapp.Logged", "{\"line\":\"hello" + RUN + "\"}").getHeader().getTraceId();
        // op_mode holds the worker's node name, so this waits for the row the worker shipped.
        until("log line stored", () -> query("select value from log where trace_id = ? and op_mode = ?", tid, "worker" + nid) != null);
        JsonArray byTrace = ok(MON + "GetLogInfo", "{\"labels\":[{\"trace_id\":\"" + tid + "\"}]}").getAsJsonArray("logList");
        assertEquals(1, byTrace.size(), byTrace.toString());
        assertTrue(byTrace.get(0).getAsJsonObject().get("value").getAsString().contains("logged hello" + RUN), byTrace.toString());
        // Filtering by app and service name with count 1 must return the same single entry as
        // filtering by trace id.
        JsonArray byService = ok(MON + "GetLogInfo", "{\"labels\":[{\"app_name\":\"" + APP + "\"},{\"svc_name\":\"Logged\"}],\"count\":1}").getAsJsonArray("logList");
        assertEquals(byTrace.toString(), byService.toString());
        // An unknown app yields an empty list rather than an error.
        assertEquals("[]", ok(MON + "GetLogInfo", "{\"labels\":[{\"app_name\":\"none" + RUN + "\"}]}").getAsJsonArray("logList").toString());
    }

    @Test
    @Order(4)
    void dataCleanupRemovesRowsOlderThanTheRetentionTimes() throws Exception {
        // old is two days before now; the test expects it to lie beyond every retention time and
        // now to lie within them.
        long old = System.currentTimeMillis() - 2 * 86_400_000L, now = System.currentTimeMillis();
        // A throwaway table with the metric_ prefix and the time, value and series_id columns; the
        // cleanup is expected to trim it like a metric table.
        db.createStatement().executeUpdate("create table metric_ret" + RUN + " (time bigint, value double, series_id int)");
        try {
            for (long time : new long[] {old, now}) {
                // Ids are built from the timestamp, so the old and the new row stay distinct and
                // easy to tell apart.
                db.createStatement().executeUpdate("insert into spans values ('s" + time + "', null, 't" + time + "', " + time + ", " + time + ")");
                db.createStatement().executeUpdate("insert into span_attributes values ('s" + time + "', 't" + time + "', 'appName', 'ret')");
                db.createStatement().executeUpdate("insert into log (time, value, trace_id) values (" + time + ", 'ret" + RUN + "', 't" + time + "')");
                db.createStatement().executeUpdate("insert into metric_ret" + RUN + " values (" + time + ", 1, 1)");
            }
            ok(MON + "DataCleanupService", "{}");
            // group_concat returns only "t" + now when the old row was deleted and the new one
            // kept.
            assertEquals("t" + now, query("select group_concat(tid) from spans where tid in (?, ?)", "t" + old, "t" + now));
            assertEquals("t" + now, query("select group_concat(tid) from span_attributes where tid in (?, ?)", "t" + old, "t" + now));
            assertEquals("t" + now, query("select group_concat(trace_id) from log where trace_id in (?, ?)", "t" + old, "t" + now));
            assertEquals(String.valueOf(now), query("select group_concat(time) from metric_ret" + RUN));
        } finally {
            // Dropped in finally so the table does not outlive a failed assertion.
            db.createStatement().executeUpdate("drop table metric_ret" + RUN);
        }
    }

    @Test
    @Order(5)
    void sqlCommandsRunOnTheMasterDatabaseInOneTransaction() throws Exception {
        String table = "sqlcmd" + RUN;
        // Both statements travel in one request and run in order.
        ok(MON + "SQLCommandService", "{\"sql\":[\"create table " + table + " (v varchar(10))\",\"insert into " + table + " values ('a')\"]}");
        assertEquals("a", query("select group_concat(v) from " + table));
        // The second insert targets a missing table; the whole request fails, and the next check
        // shows that the 'b' row was rolled back with it.
        assertTrue(error(MON + "SQLCommandService", "{\"sql\":[\"insert into " + table + " values ('b')\",\"insert into none" + RUN + " values (1)\"]}").contains("doesn't exist"));
        assertEquals("a", query("select group_concat(v) from " + table));
        ok(MON + "SQLCommandService", "{\"sql\":[\"drop table " + table + "\"]}");
        // The table name is upper-cased because the database stores names that way in user_tables.
        assertNull(query("select table_name from user_tables where table_name = ?", table.toUpperCase()));
    }
}
