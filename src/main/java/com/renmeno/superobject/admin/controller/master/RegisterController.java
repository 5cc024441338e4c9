/*
 * Answers an external controller's registration request with the worker it should contact, without
 * writing any database rows. A missing app name raises CONT_SVC_NOT_FOUND. In standalone mode, and
 * for type external otherwise, a missing controller name or empty service entry raises
 * BAD_INPUT_PARAM. Standalone mode replies with a site-local address of this host and port 38080.
 * Other modes, for type external, read the application's pool and require the application to be
 * running. The pool must then resolve to exactly one node with a TCP port mapping, whose id, IP
 * and port go into the reply.
 */
package com.renmeno.superobject.admin.controller.master;

import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = ControllerDto.class, outputClass = ControllerDto.class)
public class RegisterController extends AbstractServiceObject {

  // Input data
  String controllerName;
  List<String> controllerServiceEntry;

  String workerIp;
  List<String> workerIpList = new ArrayList<>();
  List<Integer> workerPortList = new ArrayList<>();
  List<Integer> nodeIdList = new ArrayList<>();
  String controllerIp;
  int controllerPort;
  String controllerType;
  String appName;
  String poolId;
  String appStatus;

  private static Logger logger = SuperAppDefaultLogger.getLogger(RegisterController.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    ControllerDto response = new ControllerDto();

    if (message instanceof ControllerDto) {
      ControllerDto inDto = (ControllerDto) message;

      // Input data
      appName = inDto.getAppName();
      controllerName = inDto.getControllerName();
      controllerServiceEntry = inDto.getServiceEntry();
      controllerIp = inDto.getControllerIp();
      controllerPort = inDto.getControllerPort();
      // A request without a type is handled as external.
      controllerType = inDto.getType() == null ? "external" : inDto.getType();

      if (appName == null) {
        logger.error("Must deploy controller service application "
                             + "before deploying external controller");
        throw new SuperAppServerException(ErrorCode.CONT_SVC_NOT_FOUND);
      }

      logger.info("Register controller called for external controller [{}]", controllerName);
      logger.info("Service entry : {}", controllerServiceEntry);
      logger.info("Controller service : [{}]", appName);

      // Check for operation mode
      if (SasConstants.OPERATION_MODE.equals("standalone")) {
        if ((controllerName == null) || (controllerServiceEntry == null)
            || (controllerServiceEntry.isEmpty())) {
          logger.error("controllerName and serviceEntry must be set to register external "
                           + "controller");
          throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
        }

        // Every interface address is scanned, and each site-local match overwrites workerIp, so
        // the last one enumerated wins. If there is no match, workerIp keeps its earlier value.
        Enumeration<NetworkInterface> networkInterfaceEnumeration =
            NetworkInterface.getNetworkInterfaces();
        while (networkInterfaceEnumeration.hasMoreElements()) {
          NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
          for (InterfaceAddress interfaceAddress : networkInterface.getInterfaceAddresses()) {
            if (interfaceAddress.getAddress().isSiteLocalAddress()) {
              workerIp = interfaceAddress.getAddress().getHostAddress();
            }
          }
        }

        response.setControllerName(controllerName);
        response.setServiceEntry(controllerServiceEntry);
        response.setWorkerIp(workerIp);
        // In standalone mode the port is fixed at 38080 rather than read from port_mapping.
        response.setWorkerPort(38080);
        response.setResponseMessage("External Controller register request successful.");
        setReply(response);

      } else {
        // Other operation modes
        if (controllerType.equals("external")) {

          Connection connection = ResourceUtils.getConnection();

          if ((controllerName == null) || (controllerServiceEntry == null)
              || (controllerServiceEntry.isEmpty())) {
            logger.error("controllerName and serviceEntry must be set to register external "
                             + "controller");
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
          }

          PreparedStatement pstmt;
          ResultSet resultSet = null;
          pstmt = connection
              .prepareStatement("select pool_id, status from application where app_name = ?;");
          pstmt.setString(1, appName);
          resultSet = pstmt.executeQuery();

          // An app name with no application row is reported with the same CONT_SVC_NOT_FOUND code
          // as a missing app name.
          if (!resultSet.next()) {
            logger.error("Application [{}] not found", appName);
            throw new SuperAppServerException(ErrorCode.CONT_SVC_NOT_FOUND);
          }

          poolId = resultSet.getString("POOL_ID");
          appStatus = resultSet.getString("STATUS");

          // Any status other than running, in any letter case, is refused with
          // CONT_SVC_NOT_RUNNING.
          if (!appStatus.equalsIgnoreCase("running")) {
            logger.error("Application [{}] is current not in a running state", appName);
            throw new SuperAppServerException(ErrorCode.CONT_SVC_NOT_RUNNING);
          }

          // The join returns one row per TCP port mapping of a node in the pool. A null pool id
          // skips the query, so the lists stay empty on a fresh instance and the size check below
          // fails.
          if (poolId != null) {
            pstmt = connection.prepareStatement(
                "select node.node_id, port_mapping.ip, port_mapping.port from node "
                    + "inner join "
                    + "port_mapping on node.node_id = port_mapping.node_id where "
                    + "node.pool_id = ? and port_mapping.port_type = ?;");
            pstmt.setString(1, poolId);
            pstmt.setString(2, SasConstants.PortType.TCP.name());
            resultSet = pstmt.executeQuery();

            boolean flag = false;
            while (resultSet.next()) {
              flag = true;
              nodeIdList.add(resultSet.getInt("NODE_ID"));
              workerIpList.add(resultSet.getString("IP"));
              workerPortList.add(resultSet.getInt("PORT"));
            }
            if (!flag) {
              throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
                                                "POOL_ID parameter error - There's no worker in "
                                                    + "pool_id with " + poolId);
            }
          }

          // Exactly one entry is required. For example, a pool with two nodes each mapped to TCP
          // gives two entries and is refused. One node with two TCP mappings also gives two
          // entries.
          if ((workerIpList.size() != 1) || (workerPortList.size() != 1)
              || (nodeIdList.size() != 1)) {
            logger.error("Pool size of application [{}] must be 1 in order to register external "
                             + "controller", appName);
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
                                              "Pool size of application [" + appName + "] must be "
                                                  + "1 in order to register external controller");
          }

          // The node id, IP and port of the single match are returned so the caller knows which
          // worker to contact.
          response.setControllerName(controllerName);
          response.setServiceEntry(controllerServiceEntry);
          response.setNodeId(nodeIdList.get(0));
          response.setWorkerIp(workerIpList.get(0));
          response.setWorkerPort(workerPortList.get(0));
          response.setResponseMessage("External Controller register request successful.");
          logger.info("External controller [{}] register request guided to node [{}] with address "
                          + "[{}]", controllerName, nodeIdList.get(0),
                      workerIpList.get(0) + ":" + workerPortList.get(0));
        }
      }
      // For a non-standalone request whose type is not external, the reply is the empty
      // ControllerDto created at the start.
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
