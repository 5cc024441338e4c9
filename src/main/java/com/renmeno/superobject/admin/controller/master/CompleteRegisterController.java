/*
 * Finishes registering an external controller that a node reports, upserting its
 * controller_external row and then calling ServiceHandler.sendPutRoutingInfoMessage with the
 * controller name and node id. The app id is looked up by app name, and then the existing row for
 * the controller name decides the path. A disconnected row is reconnected. When the same node
 * reports again, only replicas is updated. A row whose owning node has a missing or inactive
 * channel is taken over. With no row, a new one is inserted. Each path commits its own
 * transaction. Errors roll back and rethrow, and the connection is released in every case.
 */
package com.renmeno.superobject.admin.controller.master;

import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.TimeUtils;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = ControllerDto.class, outputClass = ControllerDto.class)
public class CompleteRegisterController extends AbstractServiceObject {

  private static Logger logger = SuperAppDefaultLogger.getLogger(CompleteRegisterController
                                                                    .class.getName());

  String appId;
  String appName;
  String controllerName;
  List<String> controllerServiceEntry;
  String controllerIp;
  int controllerPort;
  int nodeId;
  String replicas;
  String time;

  @Override
  public void service(BodyObject message) throws Exception {
    if (message instanceof ControllerDto) {
      ControllerDto inDto = (ControllerDto) message;

      // Input data
      appName = inDto.getAppName();
      controllerName = inDto.getControllerName();
      controllerServiceEntry = inDto.getServiceEntry();
      controllerIp = inDto.getControllerIp();
      controllerPort = inDto.getControllerPort();
      nodeId = inDto.getNodeId();

      // Set time
      time = TimeUtils.simpleDateFormatter.format(new Date());
      logger.info("Complete register controller requested for external controller [{}] from "
                      + "node [{}]", controllerName, nodeId);
      logger.info("Service entry : {}", controllerServiceEntry);
      logger.info("Controller service : [{}]", appName);

      // get DB connection
      Connection connection;
      connection = ResourceUtils.getConnection();
      // With auto-commit off, each branch's commit marks where its change takes effect, and the
      // rollback in the catch block undoes anything not yet committed.
      connection.setAutoCommit(false);

      try {
        // 1) Get Application found
        PreparedStatement pstmt = connection.prepareStatement(
            "select app_id from application where app_name = ?;"
        );
        pstmt.setString(1, appName);
        ResultSet rsAppId = pstmt.executeQuery();
        // With no application named appName, appId keeps its previous value. That value is then
        // written by the reconnect, overwrite and insert paths.
        if (rsAppId.next()) {
          appId = rsAppId.getString("APP_ID");
        }

        connection.setAutoCommit(false);

        // 2) Get Controller found
        pstmt = connection.prepareStatement(
            "select status, node_id from controller_external where controller_name = ?;"
        );
        pstmt.setString(1, controllerName);
        ResultSet rsController = pstmt.executeQuery();

        if (rsController.next()) {

          // replicas is taken from the request as a string and written unchanged by all three
          // update paths. The stored count is whatever the node reports, not an increment.
          replicas = inDto.getReplicas();

          // Status is compared ignoring case, so the 'Disconnected' written by
          // ControllerUnregistered matches. The update repeats the status condition in its SQL.
          if (rsController.getString("STATUS").equalsIgnoreCase("disconnected")) { // Reconnect
            pstmt = connection.prepareStatement(
                "update controller_external set app_id = ?, node_id = ?, status = 'Deployed', "
                    + "controller_ip = ?, controller_port = ?, replicas = ? where status = "
                    + "'Disconnected' and controller_name = ?;"
            );
            pstmt.setString(1, appId);
            pstmt.setInt(2, nodeId);
            pstmt.setString(3, controllerIp);
            pstmt.setInt(4, controllerPort);
            pstmt.setString(5, replicas);
            pstmt.setString(6, controllerName);
            pstmt.execute();

            connection.commit();
            logger.info("External controller [{}] reconnected successfully", controllerName);

          } else if (rsController.getString("STATUS").equalsIgnoreCase("deployed")
              && rsController.getInt("NODE_ID") == nodeId) {    // Scale up
            pstmt = connection.prepareStatement(
                "update controller_external set replicas = ? where controller_name = ?;"
            );

            pstmt.setString(1, replicas);
            pstmt.setString(2, controllerName);
            pstmt.execute();
            connection.commit();
            logger.info("External controller [{}] scaled successfully", controllerName);

          } else if (rsController.getString("STATUS").equalsIgnoreCase("deployed")
              && rsController.getInt("NODE_ID") != nodeId) { // overwrite
            // The ServiceRouter channel map is looked up by the stored node id. Only when that
            // entry is missing or inactive does the reporting node take over the row.
            Channel channel =
                ServiceRouter.getInstance().getChannelMap().get(rsController.getInt("NODE_ID"));

            // If channel inactive, overwrite.
            if (channel == null || !channel.isActive()) {
              pstmt = connection.prepareStatement(
                  "update controller_external set app_id = ?, node_id = ?, status = 'Deployed', "
                      + "controller_ip = ?, controller_port = ?, replicas = ? where "
                      + "controller_name = ?;"
              );

              pstmt.setString(1, appId);
              pstmt.setInt(2, nodeId);
              pstmt.setString(3, controllerIp);
              pstmt.setInt(4, controllerPort);
              pstmt.setString(5, replicas);
              pstmt.setString(6, controllerName);
              pstmt.execute();

              connection.commit();
            }
          }
        } else {
          // 3) Insert new controller
          pstmt = connection.prepareStatement(
              "insert into controller_external (app_id, node_id, controller_name, controller_ip, "
                  + "controller_port, status, deployed_at, replicas) VALUES (?, ?, ?, ?, ?, ?, ?, ?);"
          );
          pstmt.setString(1, appId);
          pstmt.setInt(2, nodeId);
          pstmt.setString(3, controllerName);
          pstmt.setString(4, controllerIp);
          pstmt.setInt(5, controllerPort);
          pstmt.setString(6, "Deployed");
          pstmt.setLong(7, System.currentTimeMillis());
          pstmt.setInt(8, 1);

          pstmt.execute();
          connection.commit();
          logger.info("External controller [{}] deployed successfully",
                      controllerName);
        }
        // Send routing info
        ServiceHandler.sendPutRoutingInfoMessage(controllerName, nodeId);

      } catch (Exception e) {
        logger.error("SQL exception occurred");
        connection.rollback();
        throw e;
      } finally {
        // The connection is released whether the branches committed, rolled back or threw.
        ResourceUtils.releaseConnection();
      }
      // The reply is set only when nothing above threw.
      setReply(); // reply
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
