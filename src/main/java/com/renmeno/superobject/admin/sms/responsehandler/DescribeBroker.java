/*
 * Returns the details of one message broker, looked up by the broker id in the request. It joins
 * sms_broker with application to fill in the broker's app name, node, status and age. For a broker
 * not in 'deployed' status, it also reads the stored failure messages for that id from
 * sms_broker_message. Any exception in the database work is rethrown wrapped in a
 * RuntimeException.
 */
package com.renmeno.superobject.admin.sms.responsehandler;

import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = ServerMessageServiceDto.class, outputClass = ServerMessageServiceDto.class)
public class DescribeBroker extends AbstractServiceObject {

    String brokerId;
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DescribeBroker.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if(!(message instanceof ServerMessageServiceDto)){
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to SMS DTO");
        }
        ServerMessageServiceDto inDto = (ServerMessageServiceDto) message;
        brokerId = inDto.getBrokerId();

        // A request without a broker id is rejected before a connection is taken.
        if(brokerId == null){
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Error describe broker : Cannot find broker ID from received message");
        }

        ServerMessageServiceDto response = new ServerMessageServiceDto();

        Connection connection = ResourceUtils.getConnection();
        ResultSet resultSet;

        try {
            // The left join keeps the broker row even when its app has no application row, and
            // APP_NAME is then null.
            PreparedStatement preparedStatement = connection.prepareStatement(
                    "select SMS_BROKER.BROKER_ID, APPLICATION.APP_NAME, SMS_BROKER.NODE_ID, SMS_BROKER.STATUS as STATUS, SMS_BROKER.CREATED_AT as CREATED_AT from sms_broker left join application on sms_broker.app_id = application.app_id where broker_id = ?;"
            );

            preparedStatement.setString(1, brokerId);
            resultSet = preparedStatement.executeQuery();

            // Get info from db
            if (resultSet.next()) {
                response.setBrokerId(brokerId);
                response.setBroker(resultSet.getString("APP_NAME"));
                response.setNodeId(resultSet.getInt("NODE_ID"));
                response.setStatus(resultSet.getString("STATUS"));
                // Age is computed by TimeUtils.calcAge from the creation time stored in
                // milliseconds.
                response.setAge(TimeUtils.calcAge(resultSet.getLong("CREATED_AT")));
            }

            // Failure details are attached only for brokers whose status is not 'deployed', such
            // as 'creating'.
            if (!resultSet.getString("STATUS").equals("deployed")){
                PreparedStatement pstmtException = connection.prepareStatement(
                        "select * from sms_broker_message where resource_id = ?;"
                );
                pstmtException.setString(1, brokerId);
                ResultSet rsException = pstmtException.executeQuery();
                // Each row overwrites the same response fields, so when there are several messages
                // the last row read is the one returned.
                while (rsException.next()) {
                    response.setExceptionMessage(rsException.getString("exceptionMessage"));
                    response.setStackTrace(rsException.getString("stacktrace"));
                    // saved_at holds epoch milliseconds, which TimeUtils' shared formatter turns
                    // into a date string for the reply.
                    Date date = new Date(rsException.getLong("saved_at"));
                    String formattedDate = TimeUtils.getSimpleDateFormatter.format(date);
                    response.setReportedAt(formattedDate);
                }
            }

        } catch ( Exception e ) { throw new RuntimeException(e);}

        setReply(response);
    }

    @Override
    public void completeService() throws Exception {
    }
}
