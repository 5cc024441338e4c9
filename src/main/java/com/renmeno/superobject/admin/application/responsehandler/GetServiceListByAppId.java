/*
 * Lists every service class of one application, identified by id, together with how many schedule
 * rows match it, and replies with that list. service checks the message type and that appId is
 * set, runs one parameterized query, maps each row into a ServiceDto and passes the GetServiceDto
 * to setReply. An empty result raises SERVICE_NOT_FOUND instead of replying with an empty list.
 */
package com.renmeno.superobject.admin.application.responsehandler;

import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.GetServiceDto;
import com.renmeno.superobject.admin.dto.ServiceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass = ApplicationDto.class, outputClass = GetServiceDto.class)
public class GetServiceListByAppId extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetServiceListByAppId.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		if (!(message instanceof ApplicationDto)) {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL,
					"Message parameter error - Cannot cast to ApplicationDto");
		}
		ApplicationDto inDto = (ApplicationDto) message;
		GetServiceDto outDto = new GetServiceDto();
		String appId = inDto.getAppId();
		// Only null is rejected; any other string, empty included, goes on to the query.
		if (appId == null) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Please Insert appId.");
		}

		Connection conn = ResourceUtils.getConnection();
		// The WHERE clause on APP columns drops rows where the join to APPLICATION found nothing,
		// so only services of an existing application with this id and at least one current
		// replica come back. CRON counts SCHEDULE rows matching both service class and app name; a
		// service with no schedule still appears, with a count of 0.
		PreparedStatement pstmt = conn.prepareStatement("SELECT APP.APP_NAME, SVC.SERVICE_CLASS, COUNT(SCH.SCHEDULE_ID) AS CRON "
				+ "FROM SERVICE AS SVC "
				+ "LEFT JOIN APPLICATION AS APP "
				+ "ON SVC.APP_ID = APP.APP_ID "
				+ "LEFT JOIN SCHEDULE AS SCH "
				+ "ON SVC.SERVICE_CLASS = SCH.SERVICE_NAME "
				+ "AND APP.APP_NAME = SCH.APP_NAME "
				+ "WHERE APP.CURRENT_REPLICAS > 0 "
				+ "AND APP.APP_ID = ? "
				+ "GROUP BY APP.APP_NAME, SVC.SERVICE_CLASS "
				+ "ORDER BY APP.APP_NAME;");
		pstmt.setString(1, appId);
		ResultSet rs = pstmt.executeQuery();
		// isBeforeFirst is false on a fresh result set only when it holds no rows, so this tells
		// "no services" apart before the loop starts.
		if (!rs.isBeforeFirst()) { // result set is empty
			throw new SuperAppServerException(ErrorCode.SERVICE_NOT_FOUND, "Service not found");
		} else {
			List<ServiceDto> serviceList = new ArrayList<ServiceDto>();
			while (rs.next()) {
				ServiceDto serviceDto = new ServiceDto();
				serviceDto.setAppName(rs.getString("APP_NAME"));
				serviceDto.setServicePackage(rs.getString("SERVICE_CLASS"));
				// CRON holds the schedule count, read here as a string.
				serviceDto.setCron(rs.getString("CRON"));
				serviceList.add(serviceDto);
			}
			outDto.setServiceList(serviceList);
		}
		logger.info("Service done.");
		setReply(outDto);
	}

	@Override
	public void completeService() throws Exception {
	}
}
