/*
 * Deletes proxy routing rules for one target service, narrowed by jsonPath and fieldValue when
 * those are given. An absent key and a JSON null both count as not given. Which of the four delete
 * statements runs depends on which filters remain, so a request with only targetSvcName removes
 * every rule for that service. The reply message lists the service and any filters used.
 */
package com.renmeno.superobject.admin.proxy.master;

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
public class RemoveProxyRoutingRule extends AbstractServiceObject {

  private static final Logger logger = SuperAppDefaultLogger.getLogger(RemoveProxyRoutingRule.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    JsonObject reqJson = message.getAsJsonObject();
    String svcName = reqJson.get("targetSvcName").getAsString();
    String jsonPath =
        reqJson.has("jsonPath") ? (reqJson.get("jsonPath").isJsonNull() ? null : reqJson.get("jsonPath").getAsString()) : null;
    String fieldValue = reqJson.has("fieldValue")
        ? (reqJson.get("fieldValue").isJsonNull() ? null : reqJson.get("fieldValue").getAsString()) : null;

    Connection conn = ResourceUtils.getConnection();
    PreparedStatement pstmt;

    // Parameter 1 is always the service name and is set after the branch. The filters fill slots 2
    // and 3 in the order they appear in the chosen statement.
    if (jsonPath != null) {
      if (fieldValue != null) {
        pstmt = conn.prepareStatement("delete from proxy_routing where service_name =? and jsonpath =? and field_value =?;");
        // field_value is the third placeholder only in this case, where jsonpath takes the second.
        pstmt.setString(3, fieldValue);
      } else {
        pstmt = conn.prepareStatement("delete from proxy_routing where service_name =? and jsonpath =?;");
      }
      pstmt.setString(2, jsonPath);
    } else if (fieldValue != null) {
      pstmt = conn.prepareStatement("delete from proxy_routing where service_name =? and field_value =?;");
      pstmt.setString(2, fieldValue);
    } else {
      pstmt = conn.prepareStatement("delete from proxy_routing where service_name =?;");
    }

    pstmt.setString(1, svcName);
    // If nothing matches, the statement still succeeds and the reply below is the same.
    pstmt.execute();
    conn.commit();

    // For targetSvcName svcA with only a fieldValue of order, the service_name and field_value
    // delete runs, and the message reads "Proxy Routing Rule DELETED: svcA, order".
    StringBuilder sb = new StringBuilder();
    sb.append("Proxy Routing Rule DELETED: ").append(svcName);
    if (jsonPath != null) {
      sb.append(", ").append(jsonPath);
    }
    if (fieldValue != null) {
      sb.append(", ").append(fieldValue);
    }

    DefaultBodyObject resp = new DefaultBodyObject(new JsonObject());
    resp.getAsJsonObject().addProperty("message", sb.toString());
    setReply(resp);
  }

  @Override
  public void completeService() {

  }

}
