/*
 * Boots one standalone node with its default configuration and checks HTTP routing, the SAP
 * version service and the error reply for an unknown service. All tests share that node, which is
 * started once before them and closed after them.
 */
package com.renmeno.superobject;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.renmeno.superobject.object.MessageObject;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The packaged standalone node boots and answers over HTTP and SAP. */
class StandaloneBootIT {
    static Node node;

    @BeforeAll
    static void start() throws Exception {
        // No settings map is given, so the node runs with the defaults of its work directory.
        node = new Node(Node.workDir("boot"));
    }

    @AfterAll
    static void stop() throws Exception {
        node.close();
    }

    @Test
    void httpRouteWithNamedParameterAnswers() throws Exception {
        HttpResponse<String> response = node.http("GET", "/hello/world", null);
        assertEquals(200, response.statusCode());
        // The route answers with a JSON body whose "response" field carries the text.
        assertEquals("HTTP success", Node.json(response.body()).get("response").getAsString());
    }

    @Test
    void unknownPathIsNotFound() throws Exception {
        assertEquals(404, node.http("GET", "/no/such/path", null).statusCode());
    }

    @Test
    void sapGetVersionReadsPackagedManifest() throws Exception {
        // Service names are application then class; the "0/" application is the one the built-in
        // admin and example services are called under.
        MessageObject reply = node.call("0/com.renmeno.superobject.admin.common.GetVersion", new JsonObject());
        assertEquals("OK", reply.getHeader().getStatusCode());
        // The version text comes from the packaged manifest, so this fails if the node runs from
        // an unpackaged build.
        assertTrue(reply.getBody().getAsJsonObject().get("responseMessage").getAsString().contains("Major:1.0"));
    }

    @Test
    void unknownServiceGetsErrorFrame() throws Exception {
        MessageObject reply = node.call("0/com.renmeno.superobject.example.NoSuchService", new JsonObject());
        assertEquals("ERROR", reply.getHeader().getStatusCode());
        // The error code SASE-0009 is expected inside the stack trace that the error frame
        // carries.
        assertTrue(reply.getBody().getAsJsonObject().get("StackTrace").getAsString().contains("SASE-0009"));
    }
}
