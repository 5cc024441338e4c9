/*
 * Makes this node the broker for an app after confirming that the SMS tables exist. It reads
 * appName and brokerId from the JSON body, then counts the user_tables entries for SMS_TOPIC and
 * SMS_SUBSCRIBER. When both counts are 1, it announces a broker change carrying this node's NID;
 * otherwise it throws MUST_DEPLOY_SMS_DB_SCHEMA. After the check, whatever its outcome, the
 * finally block releases the connection and sends an async CompleteDeployBroker call routed to key
 * 0. That call carries the app name, the broker ID, the node ID and, on failure, the exception
 * text and stack trace.
 */
package com.renmeno.superobject.admin.sms.worker;

import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.util.ExceptionUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = ServerMessageServiceDto.class, outputClass = ServerMessageServiceDto.class)
public class InitiateBroker extends AbstractServiceObject {
  String appId;
  String appName;
  String brokerId;

  private static final Logger logger = SuperAppDefaultLogger.getLogger(InitiateBroker.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    // This object is the payload for the CompleteDeployBroker call, not this service's reply.
    ServerMessageServiceDto request = new ServerMessageServiceDto();
    appName = message.getAsJsonObject().get("appName").getAsString();
    brokerId = message.getAsJsonObject().get("brokerId").getAsString();

    if (appName == null) {
      logger.error("App name is null");
      throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
    }

    //check sms schema
    try {
      Connection connection = ResourceUtils.getConnection();
      // Table names are matched in upper case, so each count is 1 only when a table with exactly
      // that name exists in the connected schema.
      PreparedStatement preparedStatement = connection.prepareStatement("select count(*) as count from user_tables where table_name = 'SMS_TOPIC';");
      ResultSet resultSetTopic = preparedStatement.executeQuery();

      preparedStatement = connection.prepareStatement("select count(*) as count from user_tables where table_name = 'SMS_SUBSCRIBER';");
      ResultSet resultSetSubscriber = preparedStatement.executeQuery();

      // Both count queries return one row each, so this condition gates the check on both results
      // being read.
      if (resultSetTopic.next() && resultSetSubscriber.next()) {
        if (resultSetTopic.getInt("COUNT") == 1 && resultSetSubscriber.getInt("COUNT") == 1) {
          logger.info("Broker [{}] successfully initiated", appName);

          ServiceHandler.sendBrokerChangeMessage(appName, Global.getInstance().getNID());
        } else {
          throw new SuperAppServerException(ErrorCode.MUST_DEPLOY_SMS_DB_SCHEMA);
        }
      }
    } catch (Exception e) {
      // The error details are stored on the request before the exception is rethrown, so the
      // finally block can report the failure.
      request.setExceptionMessage(e.toString());
      request.setStackTrace(ExceptionUtils.printStackTrace(e));
      throw e;
    } finally {
      ResourceUtils.releaseConnection();

      request.setAppName(appName);
      request.setBrokerId(brokerId);
      request.setNodeId(Global.getInstance().getNID());
      // Runs on success and failure alike, so key 0 hears the outcome of each attempt that reaches
      // the schema check.
      ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.sms.master.CompleteDeployBroker", request, null, true);
    }

    // The empty reply is sent only on success, because exceptions leave the method before this
    // line.
    setReply();
  }

  @Override
  public void completeService() throws Exception {

  }
}
