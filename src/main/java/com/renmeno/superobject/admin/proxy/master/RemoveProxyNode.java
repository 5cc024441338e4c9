/*
 * Deletes every proxy_node row whose cluster_name equals the request's clusterName, commits, and
 * replies with a message naming that cluster.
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
public class RemoveProxyNode extends AbstractServiceObject {

  private static final Logger logger = SuperAppDefaultLogger.getLogger(RemoveProxyNode.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    JsonObject reqJson = message.getAsJsonObject();
    // clusterName is required. Every node row that shares it is removed, not one specific ip and
    // port.
    String clusterName = reqJson.get("clusterName").getAsString();

    Connection conn = ResourceUtils.getConnection();

    PreparedStatement pstmt = conn.prepareStatement("delete from proxy_node where cluster_name =?;");
    pstmt.setString(1, clusterName);
    // The affected row count is not checked, so a cluster with no rows still gets the same
    // "removed" message.
    pstmt.execute();
    conn.commit();

    DefaultBodyObject resp = new DefaultBodyObject(new JsonObject());
    resp.getAsJsonObject().addProperty("message",  "Proxy node removed: " + clusterName);
    setReply(resp);
  }

  @Override
  public void completeService() {

  }

}
