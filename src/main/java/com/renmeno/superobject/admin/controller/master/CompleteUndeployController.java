/*
 * Deletes the controller_internal row for a controller name once its undeployment completes.
 * service rejects a ControllerDto without a controller name with BAD_INPUT_PARAM and any other
 * message type with CAST_FAIL. It then runs a delete by name on a connection from ResourceUtils.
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

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = ControllerDto.class, outputClass = AdminApiOutDto.class)
public class CompleteUndeployController extends AbstractServiceObject {

  private static Logger logger = SuperAppDefaultLogger.getLogger(CompleteUndeployController
                                                                    .class.getName());

  String controllerName = null;

  @Override
  public void service(BodyObject message) throws Exception {
    if (message instanceof ControllerDto) {
      ControllerDto inDto = (ControllerDto) message;

      controllerName = inDto.getControllerName();

      // The name is checked before any database work, so a request without a name never reaches
      // the delete.
      if (controllerName == null) {
        logger.error("Failed - Message parameter error - Cannot find controller name.");
        throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
      }

      logger.info("Complete undeploy controller called for controller [{}]", controllerName);

      Connection connection;
      connection = ResourceUtils.getConnection();
      connection.setAutoCommit(false);

      // Every row with that controller name is deleted. If there is none, the statement affects
      // zero rows and raises no error.
      PreparedStatement pstmt = connection
          .prepareStatement("delete from controller_internal where controller_name = ?;");
      pstmt.setString(1, controllerName);
      pstmt.execute();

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
