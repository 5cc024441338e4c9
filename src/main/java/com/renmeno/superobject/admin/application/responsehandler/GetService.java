/*
 * Lists, for the admin API, the services of every application with current_replicas above zero,
 * ordered by application name. With each service it gives how many schedules match it, and it
 * fills the HTTP and method fields with fixed values.
 */
package com.renmeno.superobject.admin.application.responsehandler;

import com.renmeno.superobject.admin.dto.GetServiceDto;
import com.renmeno.superobject.admin.dto.ServiceDto;
import com.renmeno.superobject.annotation.ServiceParam;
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

/**
 * get service list 기능 정의
 */
@ServiceParam(outputClass = GetServiceDto.class)
public class GetService extends AbstractServiceObject {
	
	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetService.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		// GetServiceDto: response 형식을 관리자 api 규격에 맞게 작성한 객체
		GetServiceDto response = new GetServiceDto(); 
		List<ServiceDto> serviceList = new ArrayList<>(); // 응답으로 보낼 serviceDto List 를 생성한다.

		Connection conn = ResourceUtils.getConnection();
		conn.setAutoCommit(false);
		// Schedules must match both the service class and the app name, and count(schedule_id)
		// gives 0 when none match. The WHERE on an application column drops services whose app row
		// is missing.
		PreparedStatement pstmt = conn.prepareStatement("select application.app_name, service.service_class, count(schedule.schedule_id) from service "
						+ "left join application on service.app_id = application.app_id "
						+ "left join schedule on service.service_class = schedule.service_name and application.app_name = schedule.app_name "
						+ "where application.current_replicas > 0 "
						+ "GROUP BY application.app_name, service.service_class order by application.app_name");

		ResultSet rs = pstmt.executeQuery();

		while (rs.next()) {
			ServiceDto item = new ServiceDto(); // 새로운 Service 객체를 생성한다.

			String appName = rs.getString("APP_NAME");
			String serviceClass = rs.getString("SERVICE_CLASS");
			// The schedule count is sent as text in the cron field: a service with 2 schedules
			// gets "2".
			int cron = rs.getInt(3);

			// Service 객체에 설정한다.
			item.setServicePackage(serviceClass);
			item.setAppName(appName);
			// Each listed service gets the fixed values "False" and "None"; these come from no
			// query.
			item.setHttp("False");
			item.setMethod("None");
			item.setCron(String.valueOf(cron));

			serviceList.add(item); // 생성한 service 객체를 list 에 추가한다.
		}
		response.setServiceList(serviceList);

		logger.info("service done");
		setReply(response);
	}

	@Override
	public void completeService() {
	}
}
