/*
 * Adds a subscriber to an SMS topic on the node that is broker for the requested service, and
 * answers with a ServerMessageServiceDto message. service first looks up routing info from the
 * first path segment of the target service name. It rejects the call unless this node's NID equals
 * the route's broker, then reads topicId and subscriber from the JSON body. It checks that the
 * topic exists in sms_topic and, if so, inserts a row into sms_subscriber inside a manual
 * transaction and replies with the generated subscriber ID.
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
public class SubscribeTopic extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(SubscribeTopic.class.getName());
    /**
     * These are per-request values kept as instance fields: each call to service overwrites
     * topicId and subscriber, and subscriberId only after a successful insert.
     */
    String topicId;
    String subscriberId;
    String subscriber;

    @Override
    public void service(BodyObject message) throws Exception {
        ServerMessageServiceDto response = new ServerMessageServiceDto();
        // Only the part before the first slash selects the route, so a target of "sms/subscribe"
        // looks up routing info for "sms".
        ServiceRouter.RoutingInfo ri = ServiceRouter.getInstance().getRoutingInfo(this.getCurrentContext().getTargetServiceName().split("/")[0]);
        if (ri != null) {
            // Subscriptions are written only on the broker node; any other node fails with
            // NOT_BROKER rather than handling the request.
            if (ri.getBroker() != Global.getInstance().getNID()) {
                throw new SuperAppServerException(ErrorCode.NOT_BROKER, "Error subscribe topic : Worker is not a broker");
            } else {
                topicId = message.getAsJsonObject().get("topicId").getAsString();
                subscriber = message.getAsJsonObject().get("subscriber").getAsString();

                if (topicId != null && subscriber != null) {
                    Connection connection = ResourceUtils.getConnection();
                    PreparedStatement preparedStatement =  connection.prepareStatement("select * from sms_topic where topic_id = ?;");
                    preparedStatement.setString(1, topicId);
                    ResultSet resultSet = preparedStatement.executeQuery();
                    // An unknown topic is answered with a reply message, not an exception, and
                    // nothing is inserted.
                    if(!resultSet.next()){
                        response.setResponseMessage("Topic ID ["+topicId+"] does not exist.");
                        logger.error("Topic ID [{}] does not exist.", topicId);
                        setReply(response);
                        return;
                    }
                    try {
                        // Auto-commit is turned off so the insert takes effect only at the
                        // explicit commit below and can be rolled back on failure.
                        connection.setAutoCommit(false);
                        preparedStatement = connection.prepareStatement("INSERT INTO sms_subscriber (topic_id, subscriber," +
                                " subscribed_at) values (?, ?, ?) returning subscriber_id into subscriber_id;");
                        preparedStatement.setString(1, topicId);
                        preparedStatement.setString(2, subscriber);
                        // subscribed_at is stored as epoch milliseconds taken from the local
                        // clock.
                        preparedStatement.setLong(3, System.currentTimeMillis());
                        resultSet = preparedStatement.executeQuery();
                        resultSet.next();
                        subscriberId = resultSet.getString("subscriber_id");
                        connection.commit();
                    }catch (Exception e){
                        connection.rollback();
                        response.setResponseMessage(e.toString());
                        setReply(response);
                        throw e;
                    }finally {
                        ResourceUtils.releaseConnection();
                    }
                    // This is reached only after a committed insert, so subscriberId here is the
                    // ID that was just generated.
                    response.setResponseMessage("Subscribe topic for topic ID ["+topicId+"] success for subscriber [" + subscriber + "] with ID [" + subscriberId + "]");
                    setReply(response);

                } else {
                    throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "ERROR subscribe topic : Cannot find topic ID" +
                            " or subscriber from received message");
                }
            }
        } else {
            throw new SuperAppServerException(ErrorCode.NO_ROUTING_INFO, "Error subscribe topic : Cannot find routing" +
                    " info of [" + this.getCurrentContext().getTargetServiceName().split("/")[0] + "]");
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
