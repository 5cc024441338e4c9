/*
 * Records an internally deployed controller once its deployment completes. service reads the
 * controller name and node id from a ControllerDto. On one connection with auto-commit off, it
 * either inserts a new controller_internal row or adds one to replicas on the existing row with
 * that name, and then commits. For a new row, the pool id comes from the node table and the app id
 * comes from the application row whose app_name equals the controller name. A failure rolls back,
 * records the exception against the app id and rethrows. A message of any other type raises
 * CAST_FAIL.
 */
package com.renmeno.superobject.admin.controller.master;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.ExceptionUtils;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.slf4j.Logger;

/*
Complete deploy controller
Register the controller in controller_internal, or add a replica if it already exists
 */

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = ControllerDto.class, outputClass = AdminApiOutDto.class)
public class CompleteDeployController extends AbstractServiceObject {

  private static Logger logger = SuperAppDefaultLogger.getLogger(CompleteDeployController.class.getName());

  /**
   * Request values live in instance fields. appId and poolId are overwritten only when their
   * lookups find a row, so they otherwise keep whatever this instance held before (null on a fresh
   * instance).
   */
  String appId = null;
  String controllerId = null;
  String controllerName = null;
  String poolId = null;
  int workerId = 0;

  @Override
  public void service(BodyObject message) throws Exception {
    if (message instanceof ControllerDto) {
      ControllerDto inDto = (ControllerDto) message;

      controllerName = inDto.getControllerName();
      workerId = inDto.getNodeId();

      logger.info("Complete deploy controller called for controller [{}]", controllerName);

      ResultSet resultSet = null;
      PreparedStatement pstmt = null;

      Connection connection;
      connection = ResourceUtils.getConnection();
      // Auto-commit is off so that the lookup and the insert or update are applied together at the
      // commit below, or undone by the rollback in the catch block.
      connection.setAutoCommit(false);

      try {

        // Check if there already is a controller
        pstmt = connection.prepareStatement(
            "select controller_internal_id from controller_internal where controller_name = ?;"
        );
        pstmt.setString(1, controllerName);
        resultSet = pstmt.executeQuery();

        // if not exists, insert; otherwise add replica
        if (!resultSet.next()) {

          // Retrieve poolId from node
          pstmt = connection.prepareStatement("select pool_id from node where node_id = ?;");
          pstmt.setInt(1, workerId);
          resultSet = pstmt.executeQuery();
          // If the node has no row, poolId keeps its earlier value and is inserted as it is.
          if (resultSet.next()) {
            poolId = resultSet.getString("POOL_ID");
          }

          // Retrieve app_id from application table
          pstmt = connection.prepareStatement("select app_id from application where app_name = ?");
          pstmt.setString(1, controllerName);
          resultSet = pstmt.executeQuery();
          if (resultSet.next()) {
            appId = resultSet.getString("APP_ID");
          }

          TimeUtils.simpleDateFormatter.format(new Date());
          pstmt = connection.prepareStatement(
              "insert into controller_internal (app_id, controller_name,  pool_id, status, "
                  + "deployed_at, replicas) values (?, ?, ?, ?, ?, ?);"
          );
          pstmt.setString(1, appId);
          pstmt.setString(2, controllerName);
          pstmt.setString(3, poolId);
          pstmt.setString(4, "Running");
          // deployed_at is stored as epoch milliseconds, and a new controller always starts with
          // one replica.
          pstmt.setLong(5, System.currentTimeMillis());
          pstmt.setInt(6, 1);
          pstmt.execute();

        } else {
          controllerId = resultSet.getString("CONTROLLER_INTERNAL_ID");
          // The increment is done in SQL, so the new count builds on the stored value; for
          // example, 2 replicas become 3.
          pstmt = connection.prepareStatement(
              "update controller_internal set replicas = replicas + 1, status =  "
                  + "'running' where controller_internal_id = ?"
          );
          pstmt.setString(1, controllerId);
          pstmt.execute();
        }

        pstmt.close();
        connection.commit();

      } catch (Exception e) {
        e.printStackTrace();
        connection.rollback();
        // appId may still be null here if the failure happened before its lookup.
        ExceptionUtils.saveExceptionMessage(e, "application", appId);
        throw e;
      }
    } else {
      logger.error("Message parameter error - Cannot cast to ControllerDto.");
      throw new SuperAppServerException(ErrorCode.CAST_FAIL,
          "Message parameter error - Cannot cast to ControllerDto.");
    }
  }

  @Override
  public void completeService() throws Exception {

  }
}
