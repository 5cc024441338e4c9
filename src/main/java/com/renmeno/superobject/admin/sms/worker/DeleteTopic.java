/*
 * Removes a topic row from sms_topic by its ID, acting only on the node that the routing info for
 * the first segment of the target service name names as broker. The topicId is read from the JSON
 * body and looked up first. The row is deleted inside a manual transaction only when it exists; a
 * missing ID gives a plain reply message instead of an exception. Failures roll back, set the
 * error text as the reply and are rethrown wrapped in a RuntimeException.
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

import org.slf4j.Logger;

@ServiceParam(inputClass = ServerMessageServiceDto.class, outputClass = ServerMessageServiceDto.class)
public class DeleteTopic extends AbstractServiceObject {
  private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteTopic.class.getName());
  /**
   * Holds the requested ID for the duration of service(); it is echoed in every reply text.
   */
  String topicId;

  @Override
  public void service(BodyObject message) throws Exception {
    ServerMessageServiceDto response = new ServerMessageServiceDto();

    // The routing key is the text before the first slash of the target service name, which callers
    // set to the broker.
    ServiceRouter.RoutingInfo routingInfo = ServiceRouter.getInstance()
            .getRoutingInfo(
                    getCurrentContext().getTargetServiceName().split("/")[0]);
    if (routingInfo != null) {
      if (routingInfo.getBroker() == Global.getInstance().getNID()) {
        // delete topic
        topicId = message.getAsJsonObject().get("topicId").getAsString();

        if (topicId == null) {
          throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Error delete topic : Cannot find topic ID from received message");
        }

        Connection connection = ResourceUtils.getConnection();
        try {
          // With auto-commit off, the delete takes effect only at the explicit commit in the found
          // branch.
          connection.setAutoCommit(false);

          PreparedStatement preparedStatement = connection.prepareStatement("select * from sms_topic where topic_id = ?;");
          preparedStatement.setString(1, topicId);

          ResultSet resultSet = preparedStatement.executeQuery();
          // The lookup chooses between the two reply texts; only the branch where the row is found
          // writes to the table and commits.
          if (resultSet.next()) {
            preparedStatement = connection.prepareStatement("delete from sms_topic where topic_id = ?;");
            preparedStatement.setString(1, topicId);
            preparedStatement.execute();
            preparedStatement.execute();
            connection.commit();
            response.setResponseMessage("Delete topic ID [" + topicId + "] Success");
          } else {
            response.setResponseMessage("Topic ID : [" + topicId + "] does not exist.");
          }
        } catch (Exception e) {
          // Unlike CreateTopic, the cause is wrapped in a RuntimeException, so callers see that
          // type rather than the original exception.
          connection.rollback();
          response.setResponseMessage(e.toString());
          setReply(response);
          throw new RuntimeException(e);
        } finally {
          ResourceUtils.releaseConnection();
        }
        // Runs for both the deleted and the not-found outcomes, after the connection has been
        // released.
        setReply(response);
      } else {
        throw new SuperAppServerException(ErrorCode.NOT_BROKER, "Error delete topic : Worker is not a broker");
      }
    } else {
      throw new SuperAppServerException(ErrorCode.NO_ROUTING_INFO, "Error delete topic : Cannot find routing info of [" + getCurrentContext().getTargetServiceName().split("/")[0] + "]");
    }
  }

  @Override
  public void completeService() throws Exception {

  }
}
