/*
 * Sends a message out to every subscriber of a topic, acting only on the node that is broker for
 * the first segment of the target service name. service() reads topicId and the nested message
 * object, then loads the topic name and current message count from sms_topic and collects
 * subscriber names from sms_subscriber. It writes one request MessageObject per subscriber to the
 * service router channel, with that subscriber as the target. The topic ID and the count kept in
 * fields are used later by completeService(), which writes the count plus one back to sms_topic.
 * completeService() therefore depends on service() having run first on the same instance.
 */
package com.renmeno.superobject.admin.sms.worker;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.object.TaskObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class PublishMessage extends AbstractServiceObject {
  private static final Logger logger = SuperAppDefaultLogger.getLogger(PublishMessage.class.getName());
  private SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  private String topicId;
  private String topic;
  /**
   * Read from MESSAGE_NUMBER in service(); completeService() stores it incremented, so a stored 4
   * is written back as 5.
   */
  private int messageNumber;

  @Override
  public void service(BodyObject message) throws Exception {
    ServerMessageServiceDto response = new ServerMessageServiceDto();

    ServiceRouter.RoutingInfo routingInfo = ServiceRouter.getInstance()
                     .getRoutingInfo(
                             getCurrentContext().getTargetServiceName().split("/")[0]);

    if (routingInfo != null) {
      if (routingInfo.getBroker() == Global.getInstance().getNID()) {
        // Only the presence of the key is tested here; a missing topicId falls through to the
        // BAD_INPUT_PARAM branch at the end.
        if (message.getAsJsonObject().has("topicId")) {
          topicId = message.getAsJsonObject().get("topicId").getAsString();
          JsonObject msg = message.getAsJsonObject().get("message").getAsJsonObject();
          if (msg == null) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Error publish message : Cannot find message from received message");
          }

          Connection connection = ResourceUtils.getConnection();
          List<String> subscriberList = new ArrayList<>();
          try {
            PreparedStatement preparedStatement = connection.prepareStatement("select * from sms_topic where topic_id = ?;");
            preparedStatement.setString(1, topicId);

            ResultSet resultSet = preparedStatement.executeQuery();
            // An unknown topic ID ends the call with a reply, not an exception, and no messages
            // are sent.
            if (resultSet.next()) {
              topic = resultSet.getString("TOPIC");
              messageNumber = resultSet.getInt("MESSAGE_NUMBER");
            } else {
              response.setResponseMessage("There is no topic with ID [" + topicId + "]");
              logger.error("There is no topic with ID [{}]", topicId);
              setReply(response);
              return;
            }

            preparedStatement = connection.prepareStatement("select * from sms_subscriber where topic_id = ?;");
            preparedStatement.setString(1, topicId);

            resultSet = preparedStatement.executeQuery();
            // Each row adds one subscriber name, duplicates included, and each name later becomes
            // one outgoing message.
            while (resultSet.next()) {
              subscriberList.add(resultSet.getString("SUBSCRIBER"));
            }
          } catch (SQLException e) {
            throw new RuntimeException(e);
          }

          if (!subscriberList.isEmpty()) {
            for (String subscriber : subscriberList) {
              // The parent task is the request currently being served on this thread; its header
              // supplies the client ID and broker name that are copied into each outgoing header.
              TaskObject parentTask = Global.currentTask.get();

              HeaderObject header = new HeaderObject();
              JsonObject headerJson = new JsonObject();
              headerJson.addProperty("targetServiceName", subscriber);
              header.setHeaderJson(headerJson);
              // Each outgoing message gets its own request ID from safeSeq, so the requests to
              // different subscribers stay distinct.
              header.setRequestId(Global.getInstance().safeSeq());
              header.setMessageType(SapConstants.MessageType.REQUEST);
              header.setNodeId(Global.getInstance().getNID());
              // With no parent task, the client ID falls back to -1.
              header.setClientId(
                      parentTask != null
                              ? parentTask.getRequestMessage().getHeader().getClientId()
                              : -1);
              // The broker field takes the text before the first slash of the original target
              // name, the same routing key checked above.
              header.setBroker(parentTask.getRequestMessage().getHeader().getTargetServiceName().split("/")[0]);
              header.setTopic(topic);
              header.setSubscriber(subscriber);

              // The same msg object is wrapped again for each subscriber.
              MessageObject messageObject = new MessageObject(header, new DefaultBodyObject(msg));
              // Each message is written and flushed on its own without waiting for the
              // subscriber's reply, so the success reply below does not confirm delivery.
              ServiceManager.getInstance().getServiceRouterChannel().writeAndFlush(messageObject);
            }
          }

          // The success text is sent even when the topic has no subscribers.
          response.setResponseMessage("Publish Message Success for topic ID [" + topicId + "]");
          setReply(response);
        } else {
          throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Error publish message : Cannot find topic ID from received message");
        }
      } else {
        throw new SuperAppServerException(ErrorCode.NOT_BROKER, "Error publish message : Worker is not a broker");
      }
    } else {
      throw new SuperAppServerException(ErrorCode.NO_ROUTING_INFO, "Error publish message : Cannot find routing info of [" + getCurrentContext().getTargetServiceName().split("/")[0] + "]");
    }
  }

  @Override
  public void completeService() throws Exception {
    // Gets the connection from getCurrentConnection rather than getConnection, and releases it in
    // the finally block.
    Connection connection = ResourceUtils.getCurrentConnection();

    // The written count is the value read in service() plus one, not an increment done in the
    // database, so it relies on that earlier read of the same topic.
    messageNumber += 1;

    try {
      connection.setAutoCommit(false);

      PreparedStatement preparedStatement = connection.prepareStatement("UPDATE sms_topic set MESSAGE_NUMBER = ? where topic_id = ?");

      preparedStatement.setInt(1, messageNumber);
      preparedStatement.setString(2, topicId);
      preparedStatement.execute();

      connection.commit();
    } catch (Exception e) {
      // Rollback undoes the update; the error is logged and then rethrown wrapped in a
      // RuntimeException.
      connection.rollback();
      logger.error(e.toString());
      throw new RuntimeException(e);
    } finally {
      ResourceUtils.releaseConnection();
    }
  }
}
