/*
 * Lists every message broker with its app name, node, status and age, and needs no input. One
 * query joins sms_broker with application, and each row becomes a ServerMessageServiceDto in the
 * list of a GetSMSDto. An empty table yields an empty list.
 */
package com.renmeno.superobject.admin.sms.responsehandler;

import com.renmeno.superobject.admin.dto.GetSMSDto;
import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(outputClass = GetSMSDto.class)
public class GetBroker extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetBroker.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        GetSMSDto response = new GetSMSDto();
        List<ServerMessageServiceDto> SMSList = new ArrayList<>();

        // 우선 DB에서 접근 후 결과 확인
        Connection connection = ResourceUtils.getConnection();
        try {
            // This is a left join, so brokers whose app has no application row are still listed,
            // with a null APP_NAME.
            PreparedStatement preparedStatement = connection.prepareStatement(
                    "select SMS_BROKER.BROKER_ID, APPLICATION.APP_NAME, SMS_BROKER.NODE_ID, SMS_BROKER.STATUS as STATUS, SMS_BROKER.CREATED_AT as CREATED_AT from sms_broker left join application on sms_broker.app_id = application.app_id;"
            );

            ResultSet resultSet = preparedStatement.executeQuery();

            while(resultSet.next()){
                ServerMessageServiceDto item = new ServerMessageServiceDto();
                item.setBrokerId(resultSet.getString("BROKER_ID"));
                item.setBroker(resultSet.getString("APP_NAME"));
                item.setNodeId(resultSet.getInt("NODE_ID"));
                item.setStatus(resultSet.getString("STATUS"));
                // Age comes from TimeUtils.calcAge applied to the creation time in milliseconds.
                item.setAge(TimeUtils.calcAge(resultSet.getLong("CREATED_AT")));
                SMSList.add(item);
            }
        } catch ( SQLException e ) {
            // On a database error the transaction is rolled back and the error is rethrown
            // unchecked, so no reply is set.
            connection.rollback();
            throw new RuntimeException(e);
        } finally {
            // Runs on both success and failure and releases the connection taken above.
            ResourceUtils.releaseConnection();
        }
        response.setSMSList(SMSList);
        setReply(response);
    }

    @Override
    public void completeService() throws Exception {
    }
}
