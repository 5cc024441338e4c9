/*
 * Reads every row of the proxy_node table and replies with them as a JSON array under
 * "proxyNodes". Each row becomes an object with clusterName, IP and port. service runs the query
 * on a connection from ResourceUtils and builds the array while stepping through the result set.
 * It then commits, wraps the array in a DefaultBodyObject and hands it to setReply;
 * completeService does nothing.
 */
package com.renmeno.superobject.admin.proxy.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class GetAllProxyNodes extends AbstractServiceObject {

  private static final Logger logger = SuperAppDefaultLogger.getLogger(GetAllProxyNodes.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    Connection conn = ResourceUtils.getConnection();
    PreparedStatement pstmt = conn.prepareStatement("select cluster_name, ip, port from proxy_node");
    ResultSet rs = pstmt.executeQuery();
    // An empty table still gives a "proxyNodes" key, holding an empty array.
    JsonArray proxyNodeArray = new JsonArray();

    while (rs.next()) {
      JsonObject proxyJson = new JsonObject();
      proxyJson.addProperty("clusterName", rs.getString("cluster_name"));
      proxyJson.addProperty("IP", rs.getString("IP"));
      // Port is read with JDBC getInt, so a NULL port column shows up as 0 in the reply.
      proxyJson.addProperty("port", rs.getInt("port"));
      proxyNodeArray.add(proxyJson);
    }
    // JDBC commit throws in auto-commit mode, so this call expects a connection with auto-commit
    // off. Here it only ends the read transaction.
    conn.commit();
    DefaultBodyObject body = new DefaultBodyObject(new JsonObject());
    body.getAsJsonObject().add("proxyNodes", proxyNodeArray);
    setReply(body);
  }

  @Override
  public void completeService() {

  }

}
