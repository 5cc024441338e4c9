/*
 * Master-only handler that returns one SCHEDULE row as a ScheduleDto. It reads the row's columns
 * into the reply. The SERVICE_PAYLOAD JSON text is parsed into a JsonObject with the thread-local
 * Gson. CREATED_AT is read as a long and formatted through the TimeUtils date formatter. The work
 * is read-only: auto-commit is left as it is, there is no rollback, and the connection is released
 * in finally.
 */
package com.renmeno.superobject.admin.schedule.responsehandler;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.ScheduleDto;
import com.renmeno.superobject.admin.dto.ScheduleIdDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.MarshalUtils;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;

@ServiceParam(
	inputClass = ScheduleIdDto.class,
	outputClass = ScheduleDto.class
)
public class DescribeSchedule extends AbstractServiceObject {
	
	private final Logger logger = SuperAppDefaultLogger.getLogger(DescribeSchedule.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		
		// Both worker and standalone modes are rejected; only master reads the SCHEDULE table
		// here.
		if(!SasConstants.OPERATION_MODE.equals("master")) {
			throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE, "Invalid operation mode : worker or standalone");
		} 
		
		if(message instanceof ScheduleIdDto) {
			ScheduleIdDto input = (ScheduleIdDto)message;
			String scheduleId = input.getScheduleId();
			
			// An empty id fails before a connection is taken.
			if(scheduleId.isEmpty()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "ScheduleId must be specified");
			}
			
			try {
				// Get ScheduleInfo from database
				Connection conn = ResourceUtils.getConnection();
				ScheduleDto response = new ScheduleDto();
				
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				PreparedStatement ps = conn.prepareStatement("select * from SCHEDULE where SCHEDULE_ID = ?");
				ps.setString(1, scheduleId);
				ResultSet rs = ps.executeQuery();
				
				// A missing id throws BAD_INPUT_PARAM, and the finally block still releases the
				// connection.
				if(!rs.next()) {
					throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Schedule ["+ scheduleId + "] is not found");
				}
				
				response.setScheduleId(rs.getString("SCHEDULE_ID"));
				response.setName(rs.getString("NAME"));
				response.setNodeId(rs.getInt("NODE_ID"));
				response.setDelay(rs.getLong("DELAY"));
				response.setStartedAt(rs.getString("STARTED_AT"));
				response.setInterval(rs.getLong("INTERVAL"));
				response.setTimeUnit(rs.getString("TIMEUNIT"));
				response.setAppName(rs.getString("APP_NAME"));
				response.setServiceName(rs.getString("SERVICE_NAME"));
				// The payload is stored as JSON text and parsed here, so the reply holds it as a
				// nested object rather than as a string.
				response.setRequestBody((JsonObject)MarshalUtils.getThreadLocalGson().fromJson(rs.getString("SERVICE_PAYLOAD"), JsonObject.class));
				
				// Convert to dateformat
				Date date = new Date(rs.getLong("CREATED_AT"));
				String formattedDate = TimeUtils.getSimpleDateFormatter.format(date);
				
				response.setCreatedTime(formattedDate);
				response.setStatus(rs.getString("STATUS"));
				response.setRunningCount(rs.getInt("RUNNING_COUNT"));
				
				rs.close();
				ps.close();
				
				// The reply is set only after every column is read, so a failure part-way through
				// leaves no reply.
				this.setReply(response);
			} finally {
				ResourceUtils.releaseConnection();
			}
		} else {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message is not ScheduleIdDto");
		}
	}

	@Override
	public void completeService() {
		// nothing to do
	}

}
