/*
 * Builds a list of every controller, internal and external, optionally limited to one pool, and
 * sets it as the reply. The pool filter comes from the raw JSON body. Internal controllers are
 * read first, and each one runs an extra count query on the node table. External controllers are
 * then read with their node and application joined in. One pooled connection is taken from
 * ResourceUtils for all of these queries. It is released in the finally block, and any failure
 * rolls it back and rethrows, so no reply is set.
 */
package com.renmeno.superobject.admin.controller.responsehandler;

import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.admin.dto.GetControllerDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(outputClass = GetControllerDto.class)
public class GetController extends AbstractServiceObject {
  /**
   * Shared across all calls, because the logger is static.
   */
  private static Logger logger = SuperAppDefaultLogger.getLogger(GetController.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    GetControllerDto response = new GetControllerDto();
    List<ControllerDto> controllerList = new ArrayList<>();
    // A missing "poolId" key or a JSON null both give null, which selects the unfiltered queries
    // below. For example, {"poolId":"p1"} gives "p1" and {} gives null.
    String poolId = message.getAsJsonObject().get("poolId") != null && !message.getAsJsonObject().get("poolId").isJsonNull() ? message.getAsJsonObject().get("poolId").getAsString() : null;

    Connection connection = ResourceUtils.getConnection();
    try {
      // With auto-commit off, all the reads below run in one transaction, which the catch block
      // rolls back on any failure.
      connection.setAutoCommit(false);
      PreparedStatement preparedStatement;
      ResultSet rsInternalController;
      // Both branches select the same columns, so the row loop below works for either one. The
      // only difference is the WHERE on controller_internal.pool_id.
      if (poolId != null) {
        preparedStatement =
            connection.prepareStatement("select controller_internal.controller_internal_id, controller_internal.pool_id, controller_internal.controller_name, application.app_name, controller_internal.status, controller_internal.replicas, controller_internal.deployed_at from controller_internal left join application on controller_internal.app_id = application.app_id where controller_internal.pool_id = ?;");
        preparedStatement.setString(1, poolId);
        rsInternalController = preparedStatement.executeQuery();
      } else {
        preparedStatement =
            connection.prepareStatement("select controller_internal.controller_internal_id, controller_internal.pool_id, controller_internal.controller_name, application.app_name, controller_internal.status, controller_internal.replicas, controller_internal.deployed_at from controller_internal left join application on controller_internal.app_id = application.app_id;");
        rsInternalController = preparedStatement.executeQuery();
      }
      // One ControllerDto is built per internal controller row. APP_NAME can be null from the left
      // join and is passed through unchanged, unlike the "-" used for external rows.
      while (rsInternalController.next()) {
        ControllerDto item = new ControllerDto();
        item.setControllerId(rsInternalController.getString("CONTROLLER_INTERNAL_ID"));
        String poolIdVal = rsInternalController.getString("POOL_ID");
        item.setPoolId(poolIdVal);
        item.setControllerName(rsInternalController.getString("CONTROLLER_NAME"));
        item.setAppName(rsInternalController.getString("APP_NAME"));
        // Type is a fixed label, and host is set to "-" below, because this query joins no node
        // row to take a hostname from.
        item.setType("Internal");
        item.setStatus(rsInternalController.getString("STATUS"));

        // Replicas are shown as "stored replicas / nodes in the controller's pool". For example,
        // REPLICAS 2 with 3 node rows for that pool gives "2/3". If the count query returns no
        // row, nodeCount stays 0, giving "2/0".
        int curReplica = rsInternalController.getInt("REPLICAS");
        // Reassigns the shared preparedStatement variable for each row. The outer result set keeps
        // being read through rsInternalController.
        preparedStatement = connection.prepareStatement("select count(*) from node where pool_id = ?;");
        preparedStatement.setString(1, poolIdVal);
        ResultSet rsWorkerPool = preparedStatement.executeQuery();
        int nodeCount = 0;
        if (rsWorkerPool.next()) {
          // Reads the count by its column label "COUNT(*)", so this depends on the database
          // reporting that label.
          nodeCount = rsWorkerPool.getInt("COUNT(*)");
        }
        item.setReplicas(curReplica + "/" + nodeCount);

        item.setHost("-");
        // Per JDBC, getLong returns 0 for a SQL NULL DEPLOYED_AT, and that 0 is what
        // TimeUtils.calcAge receives.
        item.setAge(TimeUtils.calcAge(rsInternalController.getLong("DEPLOYED_AT")));
        controllerList.add(item);
      }

      ResultSet rsExternalController;
      // When filtering, the pool comes from the joined node row. An external controller with no
      // matching node has a null node.pool_id, so it is dropped here but still listed by the
      // unfiltered query.
      if (poolId != null) {
        preparedStatement =
            connection.prepareStatement("select controller_external.controller_external_id, node.pool_id, controller_external.controller_name, application.app_name, controller_external.status, node.hostname, controller_external.deployed_at, controller_external.replicas from controller_external left join node on controller_external.node_id = node.node_id left join application on controller_external.app_id = application.app_id where node.pool_id = ?;");
        preparedStatement.setString(1, poolId);
        rsExternalController = preparedStatement.executeQuery();
      } else {
        preparedStatement =
            connection.prepareStatement("select controller_external.controller_external_id, node.pool_id, controller_external.controller_name, application.app_name, controller_external.status, node.hostname, controller_external.deployed_at, controller_external.replicas from controller_external left join node on controller_external.node_id = node.node_id left join application on controller_external.app_id = application.app_id;");
        rsExternalController = preparedStatement.executeQuery();
      }
      // Appends external rows after all internal rows, so the list order is internal first, then
      // external.
      while (rsExternalController.next()) {
        ControllerDto item = new ControllerDto();
        item.setControllerId(rsExternalController.getString("CONTROLLER_EXTERNAL_ID"));
        item.setPoolId(rsExternalController.getString("POOL_ID"));
        item.setControllerName(rsExternalController.getString("CONTROLLER_NAME"));
        // A missing application, meaning a null from the left join, is shown as "-".
        if (rsExternalController.getString("APP_NAME") != null)
          item.setAppName(rsExternalController.getString("APP_NAME"));
        else
          item.setAppName("-");
        item.setType("External");
        item.setStatus(rsExternalController.getString("STATUS"));
        // External replicas are copied as stored, with no node count, unlike the "x/y" form used
        // for internal controllers.
        item.setReplicas(rsExternalController.getString("REPLICAS"));
        // HOSTNAME comes from the joined node and is null when no node matches.
        item.setHost(rsExternalController.getString("HOSTNAME"));
        item.setAge(TimeUtils.calcAge(rsExternalController.getLong("DEPLOYED_AT")));
        controllerList.add(item);
      }

      response.setControllerList(controllerList);
    } catch (Exception e) {
      // Only a fixed message is logged. The exception itself is rethrown unchanged after the
      // rollback.
      logger.error("SQL exception occurred");
      connection.rollback();
      throw e;
    } finally {
      // Runs on both success and failure, so the connection is always handed back.
      ResourceUtils.releaseConnection();
    }

    // Reached only when no exception escaped, because the catch block rethrows.
    this.setReply(response);
  }

  /**
   * Nothing to finish, since all work and the reply happen in service.
   */
  @Override
  public void completeService() {

  }

}
