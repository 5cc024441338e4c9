/*
 * Returns every topic in sms_topic as a GetSMSDto list, one entry per row, each with its ID, its
 * name and an age derived from CREATED_AT. It ignores the request body and, like GetSubscriber,
 * makes no broker check.
 */
package com.renmeno.superobject.admin.sms.worker;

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

@ServiceParam(inputClass = ServerMessageServiceDto.class, outputClass = GetSMSDto.class)
public class GetTopic extends AbstractServiceObject {
  private static final Logger logger = SuperAppDefaultLogger.getLogger(GetTopic.class.getName());

  @Override
  public void service(BodyObject message) throws Exception {
    GetSMSDto response = new GetSMSDto();
    List<ServerMessageServiceDto> SMSList = new ArrayList<>();

    Connection connection = ResourceUtils.getConnection();
    try {
      // No filter or ordering is applied, so the list follows the order in which the database
      // returns rows.
      PreparedStatement preparedStatement = connection.prepareStatement("select * from sms_topic;");
      ResultSet resultSet = preparedStatement.executeQuery();
      while (resultSet.next()) {
        ServerMessageServiceDto item = new ServerMessageServiceDto();
        item.setTopicId(resultSet.getString("TOPIC_ID"));
        item.setTopic(resultSet.getString("TOPIC"));
        // CREATED_AT holds the epoch-millisecond value that CreateTopic stores; only the computed
        // age reaches the reply.
        item.setAge(TimeUtils.calcAge(resultSet.getLong("CREATED_AT")));
        SMSList.add(item);
      }
    } catch (SQLException e) {
      connection.rollback();
      throw new RuntimeException(e);
    } finally {
      ResourceUtils.releaseConnection();
    }

    response.setSMSList(SMSList);
    setReply(response);
  }

  @Override
  public void completeService() throws Exception {

  }
}
