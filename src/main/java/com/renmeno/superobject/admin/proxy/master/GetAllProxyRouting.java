/*
 * Lists all proxy routing rules under "proxyRoutingList". Each proxy_routing row becomes an object
 * whose keys targetSvcName, jsonPath, fieldValue and clusterName come from the service_name,
 * jsonpath, field_value and cluster_name columns. service queries, builds the array row by row,
 * commits, then wraps the array in a DefaultBodyObject for setReply.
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
public class GetAllProxyRouting extends AbstractServiceObject {

  private static final Logger logger = SuperAppDefaultLogger.getLogger(GetAllProxyRouting.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    Connection conn = ResourceUtils.getConnection();
    // Columns are read by name below, so with select * the column order does not matter and any
    // extra columns are ignored.
    PreparedStatement pstmt = conn.prepareStatement("select * from proxy_routing");
    ResultSet rs = pstmt.executeQuery();
    JsonArray proxyRoutingList = new JsonArray();

    // Rules keep the order the result set returns. The query has no order by, so that order is not
    // fixed.
    while (rs.next()) {
      JsonObject proxyRouting = new JsonObject();
      proxyRouting.addProperty("targetSvcName", rs.getString("service_name"));
      proxyRouting.addProperty("jsonPath", rs.getString("jsonpath"));
      // getString gives null for a NULL column, and Gson's addProperty then stores a JSON null
      // under that key.
      proxyRouting.addProperty("fieldValue", rs.getString("field_value"));
      proxyRouting.addProperty("clusterName", rs.getString("cluster_name"));
      proxyRoutingList.add(proxyRouting);
    }
    conn.commit();

    DefaultBodyObject resp = new DefaultBodyObject(new JsonObject());
    resp.getAsJsonObject().add("proxyRoutingList", proxyRoutingList);
    setReply(resp);
  }

  @Override
  public void completeService() {

  }

}
