/*
 * Inserts proxy routing rules in one of two ways: in bulk, from a proxyRoutingList array in the
 * request, or singly, from the request object itself. Each rule goes through
 * doInsertProxyRoutingRule. That method writes one proxy_routing row, commits it, and adds a
 * numbered message to a response object that all the calls share. service commits once more at the
 * end and replies with that object.
 */
package com.renmeno.superobject.admin.proxy.master;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class InsertProxyRoutingRule extends AbstractServiceObject {

  private static final Logger logger =
      SuperAppDefaultLogger.getLogger(InsertProxyRoutingRule.class.getName());

  /**
   * Suffix for message keys (message0, message1, …), so each inserted rule gets its own key. It
   * lives on the instance and is not reset in service, so numbering carries on across calls on the
   * same instance.
   */
  private int cnt = 0;

  @Override
  public void service(BodyObject message) throws Exception {
    JsonObject reqJson = message.getAsJsonObject();
    Connection conn = ResourceUtils.getConnection();

    JsonObject resp = new JsonObject();

    // When the list key is present, any top-level rule fields are ignored. An empty list inserts
    // nothing and the reply is an empty object.
    if (reqJson.has("proxyRoutingList")) {
      // Each element must be a JSON object, or getAsJsonObject throws. Rules inserted before a
      // failing element stay in the table, because each insert commits on its own.
      for (JsonElement elem : reqJson.get("proxyRoutingList").getAsJsonArray()) {
        JsonObject routingJson = elem.getAsJsonObject();

        doInsertProxyRoutingRule(conn, routingJson, resp);
      }

    } else {
      doInsertProxyRoutingRule(conn, reqJson, resp);

    }

    conn.commit();
    setReply(new DefaultBodyObject(resp));
  }

  @Override
  public void completeService() {}

  private void doInsertProxyRoutingRule(Connection conn, JsonObject proxyRouting, JsonObject resp)
      throws Exception {
    // All four fields are required. A missing key makes get return null, so the call throws before
    // the statement is prepared.
    String svcName = proxyRouting.get("targetSvcName").getAsString();
    String jsonPath = proxyRouting.get("jsonPath").getAsString();
    String fieldValue = proxyRouting.get("fieldValue").getAsString();
    String clusterName = proxyRouting.get("clusterName").getAsString();

    PreparedStatement pstmt = conn.prepareStatement(
        "insert into proxy_routing(service_name, jsonpath, field_value, cluster_name) values(?, ?, ?, ?);");
    pstmt.setString(1, svcName);
    pstmt.setString(2, jsonPath);
    pstmt.setString(3, fieldValue);
    pstmt.setString(4, clusterName);
    pstmt.execute();
    conn.commit();
    pstmt.close();

    // With cnt at 0 and the rule svcA, $.type, order -> c1, this adds message0 = "NEW Proxy
    // Routing Rule inserted: svcA, $.type, order -> c1" and leaves cnt at 1.
    resp.addProperty("message" + cnt++, "NEW Proxy Routing Rule inserted: " + svcName + ", "
        + jsonPath + ", " + fieldValue + " -> " + clusterName);
  }
}
