/*
 * Master-only handler that lists every SCHEDULE row as a ScheduleDto inside one ListScheduleDto
 * reply. It takes no input class and reads the rows in the order the query returns them. Unlike
 * DescribeSchedule, each created time is turned into an age string by TimeUtils.calcAge, and the
 * service payload is not included. An empty table gives a reply with an empty list.
 */
package com.renmeno.superobject.admin.schedule.responsehandler;

import com.renmeno.superobject.admin.dto.ListScheduleDto;
import com.renmeno.superobject.admin.dto.ScheduleDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.slf4j.Logger;

@ServiceParam(outputClass = ListScheduleDto.class)
public class GetSchedule extends AbstractServiceObject {

	private final Logger logger = SuperAppDefaultLogger.getLogger(GetSchedule.class.getName());
	
	@Override
	public void service(BodyObject message) throws Exception {

		// Worker and standalone modes are rejected before any connection is taken.
		if (!SasConstants.OPERATION_MODE.equals("master")) {
			throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE,
					"Invalid operation mode : worker or standalone");
		}

		// Read-only access, so there is no commit or rollback, only the release in finally.
		try {
			Connection conn = ResourceUtils.getConnection();
			ArrayList<ScheduleDto> result = new ArrayList<>();
			
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			PreparedStatement ps = conn.prepareStatement("select * from SCHEDULE");
			ResultSet rs = ps.executeQuery();

			// Each row becomes one ScheduleDto; no filtering by status or node is applied.
			while(rs.next()) {
				ScheduleDto schedule = new ScheduleDto();
				
				schedule.setScheduleId(rs.getString("SCHEDULE_ID"));
				schedule.setName(rs.getString("NAME"));
				
				schedule.setAppName(rs.getString("APP_NAME"));
				schedule.setServiceName(rs.getString("SERVICE_NAME"));
				
				schedule.setNodeId(rs.getInt("NODE_ID"));
				// CREATED_AT is passed to calcAge as a long, giving an age rather than the
				// formatted date DescribeSchedule returns.
				schedule.setCreatedTime(TimeUtils.calcAge(rs.getLong("CREATED_AT")));
				schedule.setStatus(rs.getString("STATUS"));
				
				schedule.setTimeUnit(rs.getString("TIMEUNIT"));
				schedule.setInterval(rs.getLong("INTERVAL"));
				schedule.setStartedAt(rs.getString("STARTED_AT"));
				schedule.setDelay(rs.getLong("DELAY"));
				
				schedule.setRunningCount(rs.getInt("RUNNING_COUNT"));
				
				result.add(schedule);
			}
			
			// The list is wrapped even when it is empty, so the caller always gets a
			// ListScheduleDto on success.
			ListScheduleDto response = new ListScheduleDto();
			response.setScheduleList(result);
			
			this.setReply(response);
		} finally {
			// The connection is released whether the query succeeds or throws.
			ResourceUtils.releaseConnection();
		}
	}

	@Override
	public void completeService() {
		// nothing to do
	}

}
