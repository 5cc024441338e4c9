/*
 * Removes a subscriber from an SMS topic on the broker node, following the same flow as subscribe:
 * routing info comes from the first segment of the target service name, and only the node whose
 * NID equals the route's broker continues. It reads topicId and subscriberId from the JSON body.
 * Then, in one manual transaction, it checks that sms_subscriber holds that pair and deletes it. A
 * successful delete and a missing pair each produce a reply message, while SQL failures roll back
 * and surface as a RuntimeException.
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
import java.sql.SQLException;

import org.slf4j.Logger;

@ServiceParam(inputClass = ServerMessageServiceDto.class, outputClass = ServerMessageServiceDto.class)
public class UnSubscribeTopic extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(UnSubscribeTopic.class.getName());
    /**
     * Both fields are overwritten from the request body on each call, so they hold the values of
     * the last message this object handled.
     */
    String topicId;
    String subscriberId;

    @Override
    public void service(BodyObject message) throws Exception {
        ServerMessageServiceDto response = new ServerMessageServiceDto();
        ServiceRouter.RoutingInfo ri = ServiceRouter.getInstance().getRoutingInfo(this.getCurrentContext().getTargetServiceName().split("/")[0]);
        if (ri != null) {
            // A node that is not the broker refuses with NOT_BROKER rather than deleting locally.
            if (ri.getBroker() != Global.getInstance().getNID()) {
                throw new SuperAppServerException(ErrorCode.NOT_BROKER, "Error unsubscribe topic : Worker is not a broker");
            } else {
                topicId = message.getAsJsonObject().get("topicId").getAsString();
                subscriberId = message.getAsJsonObject().get("subscriberId").getAsString();

                if (topicId != null && subscriberId != null) {

                   Connection connection = ResourceUtils.getConnection();
                    try {
                        // With auto-commit off, the lookup and the delete share one transaction,
                        // and the delete takes effect only at commit.
                        connection.setAutoCommit(false);
                        // Both IDs must match, so a subscriber ID that belongs to a different
                        // topic is reported as not existing for this topic.
                        PreparedStatement preparedStatement = connection.prepareStatement("select * from sms_subscriber where subscriber_id = ? and topic_id = ?;");
                        preparedStatement.setString(1, subscriberId);
                        preparedStatement.setString(2,topicId);
                        ResultSet resultSet =  preparedStatement.executeQuery();
                        if(resultSet.next()){
                            preparedStatement = connection.prepareStatement("DELETE FROM sms_subscriber WHERE topic_id = ? AND subscriber_id = ?");
                            preparedStatement.setString(1, topicId);
                            preparedStatement.setString(2, subscriberId);
                            preparedStatement.execute();

                            connection.commit();
                            response.setResponseMessage("UnSubscribe topic for topic ID [" + topicId + "] success for subscriber ID [" + subscriberId + "]");
                        }else{
                            response.setResponseMessage("Subscriber ID ["+subscriberId+"] does not exist for topic ID [ "+topicId +"]");
                            logger.error("Subscriber [{}] does not exist for topic [{}]", subscriberId, topicId);
                        }
                    } catch (SQLException e) {
                        connection.rollback();
                        response.setResponseMessage(e.toString());
                        setReply(response);
                        throw new RuntimeException(e);
                    } finally {
                        ResourceUtils.releaseConnection();
                    }
                    // Sends whichever message the try block set, either success or not found.
                    setReply(response);
                } else {
                    throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "ERROR unsubscribe topic : Cannot find topic ID and subscriber ID" +
                            " from received message");
                }
            }
        } else {
            throw new SuperAppServerException(ErrorCode.NO_ROUTING_INFO, "Error unsubscribe topic : Cannot find routing" +
                    " info of [" + this.getCurrentContext().getTargetServiceName().split("/")[0] + "]");
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
