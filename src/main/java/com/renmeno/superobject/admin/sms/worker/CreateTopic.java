/*
 * Adds a topic row to the sms_topic table, but only on the node that the routing info names as
 * broker for the target service. The part of the target service name before the first slash
 * selects the routing info. When its broker matches this node's NID, the topic string is read from
 * the JSON body and checked against existing rows by name. If it is new, it is inserted with its
 * creation time in milliseconds and a message count of zero, all inside one manual transaction.
 * The reply carries a text message, and routing or broker-role errors are thrown as server
 * exceptions.
 */
package com.renmeno.superobject.admin.sms.worker;

import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;

import org.slf4j.Logger;

@ServiceParam(inputClass = ServerMessageServiceDto.class, outputClass = ServerMessageServiceDto.class)
public class CreateTopic extends AbstractServiceObject {
  private static final Logger logger = SuperAppDefaultLogger.getLogger(CreateTopic.class.getName());
  private SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
  /**
   * Set during service() from the ID the insert returns, and used only to build the success reply.
   */
  String topicId;
  String topic;

  @Override
  public void service(BodyObject message) throws Exception {
    ServerMessageServiceDto response = new ServerMessageServiceDto();

    // Only the first segment of the target name is the routing key; for example,
    // "2/com.renmeno.superobject.admin.sms.worker.CreateTopic" gives "2".
    ServiceRouter.RoutingInfo routingInfo = ServiceRouter.getInstance()
            .getRoutingInfo(
                    getCurrentContext().getTargetServiceName().split("/")[0]);

    if (routingInfo != null) {
      // This node acts only when the routing info's broker equals its own NID; any other node
      // rejects the request with NOT_BROKER.
      if (routingInfo.getBroker() == Global.getInstance().getNID()) {
        // Add Topic
        topic = message.getAsJsonObject().get("topic").getAsString();
        if (topic == null) {
          throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Error create topic : Cannot find topic from received message");
        }

        Connection connection = ResourceUtils.getConnection();
        try {
          // With auto-commit off, the duplicate check and the insert run in one transaction, which
          // is committed only after the new ID is read back.
          connection.setAutoCommit(false);

          PreparedStatement preparedStatement = connection.prepareStatement("select * from sms_topic where topic = ?;");
          preparedStatement.setString(1, topic);

          ResultSet resultSet = preparedStatement.executeQuery();
          // A topic with the same name ends the call early with a reply, not an error; the finally
          // block still releases the connection.
          if (resultSet.next()) {
            response.setResponseMessage("Topic [" + topic + "] already exists on DB");
            logger.error("Topic [{}] already exists on DB", topic);
            setReply(response);
            return;
          }

          // The returning clause makes the insert yield the generated topic_id as a result set,
          // which is why executeQuery is used for it.
          preparedStatement = connection.prepareStatement("INSERT INTO sms_topic (TOPIC, CREATED_AT, MESSAGE_NUMBER) VALUES (?, ?, ?) returning topic_id into topic_id;");
          preparedStatement.setString(1, topic);
          // CREATED_AT holds epoch milliseconds, which GetTopic later turns into an age.
          preparedStatement.setLong(2, System.currentTimeMillis());
          preparedStatement.setInt(3, 0);

          resultSet = preparedStatement.executeQuery();
          resultSet.next();
          topicId = resultSet.getString("topic_id");

          connection.commit();
        } catch (Exception e) {
          connection.rollback();
          response.setResponseMessage(e.toString());
          setReply(response);
          throw e;
        } finally {
          ResourceUtils.releaseConnection();
        }

        // Reached only after a successful commit, so topicId holds the ID that was just inserted.
        response.setResponseMessage("Create topic [" + topic + "] success with ID [" + topicId + "]");
        setReply(response);
      } else {
        throw new SuperAppServerException(ErrorCode.NOT_BROKER, "Error create topic : Worker is not a broker");
      }
    } else {
      throw new SuperAppServerException(ErrorCode.NO_ROUTING_INFO, "Error create topic : Cannot find routing info of [" + getCurrentContext().getTargetServiceName().split("/")[0] + "]");
    }
  }

  @Override
  public void completeService() throws Exception {

  }
}
