/*
 * Handles an external controller going away by lowering its replica count or marking it
 * disconnected in controller_external. The row is looked up by controller name. A deployed row
 * with more than one replica loses one. A deployed row with exactly one replica becomes
 * Disconnected with zero replicas. Any other status, or no row at all, leaves the table unchanged.
 * Errors roll back and rethrow, and the connection is released in all cases.
 */
package com.renmeno.superobject.admin.controller.master;

import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = ControllerDto.class, outputClass = ControllerDto.class)
public class ControllerUnregistered extends AbstractServiceObject {

  // Input data
  String controllerName;

  // Query result
  String controllerExternalId;
  String status;
  int replicas;

  private static Logger logger = SuperAppDefaultLogger.getLogger(ControllerUnregistered.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    ControllerDto response = new ControllerDto();

    if (message instanceof ControllerDto) {
      ControllerDto inDto = (ControllerDto) message;

      controllerName = inDto.getControllerName();
      logger.info("Controller unregistered called for external controller [{}]", controllerName);

      Connection connection = ResourceUtils.getConnection();
      try {
        connection.setAutoCommit(false);
        PreparedStatement pstmt = connection.prepareStatement(
            "select controller_external_id, status, replicas from "
                + "controller_external where controller_name = ?;");

        pstmt.setString(1, controllerName);
        ResultSet resultSet = pstmt.executeQuery();

        // Only the first matching row is used.
        if (resultSet.next()) {
          controllerExternalId = resultSet.getString("CONTROLLER_EXTERNAL_ID");
          status = resultSet.getString("STATUS");
          replicas = resultSet.getInt("REPLICAS");

          // For example, 3 replicas become 2 through the SQL decrement, and the status stays
          // deployed.
          if (status.equalsIgnoreCase("deployed") && replicas > 1) { // scale down
            pstmt = connection
                .prepareStatement("update controller_external set replicas = replicas - 1 where "
                    + "controller_external_id = ?;");
            pstmt.setString(1, controllerExternalId);
            pstmt.execute();
            connection.commit();

          } else if (status.equalsIgnoreCase("deployed") && replicas == 1) { // disconnect
            pstmt = connection.prepareStatement(
                "update controller_external set status = 'Disconnected', replicas = 0 where"
                    + " controller_external_id = ?;");
            pstmt.setString(1, controllerExternalId);
            pstmt.execute();
            connection.commit();
          }
        }
      } catch (Exception e) {
        logger.error("Processing SQL error");
        connection.rollback();
        throw e;
      } finally {
        ResourceUtils.releaseConnection();
      }

      // This message is logged and returned on every path that did not throw, including when no
      // row matched or the row was not deployed.
      logger.info(
          "Disconnected external controller is " + controllerName + ". Channel status " + "updated");
      response.setResponseMessage("Disconnected external controller is " + controllerName
          + ". Channel status " + "updated");

      setReply(response);
    } else {
      logger.error("Message parameter error - Cannot cast to ControllerDto");
      throw new SuperAppServerException(ErrorCode.CAST_FAIL);
    }
  }

  @Override
  public void completeService() throws Exception {

  }
}
