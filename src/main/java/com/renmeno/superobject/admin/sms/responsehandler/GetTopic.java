/*
 * Returns the topics of a message broker by asking the broker's own application. It takes brokerId
 * from the JSON body and resolves the owning application's name through sms_broker. It then calls
 * that application's worker GetTopic synchronously and replies with the worker's body as it is.
 */
package com.renmeno.superobject.admin.sms.responsehandler;

import com.renmeno.superobject.admin.dto.GetSMSDto;
import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = ServerMessageServiceDto.class, outputClass = GetSMSDto.class)
public class GetTopic extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetTopic.class.getName());

    /**
     * Per-request values that each call overwrites.
     */
    private String brokerId;
    private String broker;

    @Override
    public void service(BodyObject message) throws Exception {
        // Read directly from the body's JSON object, not through the declared input DTO.
        brokerId = message.getAsJsonObject().get("brokerId").getAsString();
        if(brokerId == null){
            logger.error("ERROR get topic : Cannot find broker ID from received message");
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
        }

        Connection connection = ResourceUtils.getConnection();
        // Maps the broker id to its app id and then to the app name.
        PreparedStatement preparedStatement = connection.prepareStatement(
                "select app_name from application where app_id in ( select app_id from sms_broker where broker_id = ?);"
        );
        preparedStatement.setString(1,brokerId);
        ResultSet resultSet = preparedStatement.executeQuery();

        // Only the first matching app name is used. With no match, the request fails as a bad
        // parameter.
        if(resultSet.next()) broker = resultSet.getString("app_name");
        else{
            logger.error("No broker with ID [{}]", brokerId);
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
        }
        ServerMessageServiceDto request = new ServerMessageServiceDto();
        request.setBroker(broker);

        // The request carries only the broker name. The app name is also the routing prefix, and
        // the call waits for the worker's reply.
        MessageObject response = ServiceManager.getInstance().callSync(broker + "/com.renmeno.superobject.admin.sms.worker.GetTopic", request);
        setReply(response.getBody());
    }
    @Override
    public void completeService() throws Exception {
    }
}
