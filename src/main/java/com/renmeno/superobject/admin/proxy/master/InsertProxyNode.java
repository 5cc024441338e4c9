/*
 * Adds one proxy_node row from the request's clusterName, IP, port and description, commits it,
 * and replies with a message naming the node. All request fields are read before a connection is
 * taken, so a missing or wrongly typed field fails before any database work.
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
public class InsertProxyNode extends AbstractServiceObject {

  private static final Logger logger = SuperAppDefaultLogger.getLogger(InsertProxyNode.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    JsonObject reqJson = message.getAsJsonObject();
    String clusterName = reqJson.get("clusterName").getAsString();
    String IP = reqJson.get("IP").getAsString();
    int port = reqJson.get("port").getAsInt();
    // The description key must be present. A JSON null becomes SQL NULL, but if the key is absent,
    // get returns null and the isJsonNull call throws.
    String description = reqJson.get("description").isJsonNull() ? null : reqJson.get("description").getAsString();

    Connection conn = ResourceUtils.getConnection();

    // Parameters 1 to 4 follow the column list order: cluster_name, ip, port, description.
    PreparedStatement pstmt = conn.prepareStatement("insert into proxy_node(cluster_name, ip, port, description) values(?, ?, ?, ?);");
    pstmt.setString(1, clusterName);
    pstmt.setString(2, IP);
    pstmt.setInt(3, port);
    pstmt.setString(4, description);
    pstmt.execute();
    conn.commit();

    DefaultBodyObject resp = new DefaultBodyObject(new JsonObject());
    resp.getAsJsonObject().addProperty("message",  "NEW proxy node inserted: " + clusterName + "(" + IP + ":" + port + ")");
    setReply(resp);
  }

  @Override
  public void completeService() {
  }

}
