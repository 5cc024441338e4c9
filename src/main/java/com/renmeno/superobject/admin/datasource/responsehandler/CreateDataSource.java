/*
 * Checks a data source creation request and forwards it to the master CreateDataSource service.
 * The body must be a DataSourceInDto that passes validate and has no appName. Its dataSourceName
 * must be present, must not start with "DS-" and must not already exist in data_source. An
 * accepted request is passed to ServiceManager.callAsync, after which a fixed success message is
 * set as the reply.
 */
package com.renmeno.superobject.admin.datasource.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = DataSourceInDto.class, outputClass = AdminApiOutDto.class)
public class CreateDataSource extends AbstractServiceObject {

	private static Logger logger = SuperAppDefaultLogger.getLogger(CreateDataSource.class.getName());

	@Override
	public void service(BodyObject bodyObject) throws Exception {

		AdminApiOutDto response = new AdminApiOutDto();
		Connection conn = ResourceUtils.getConnection();
		String dataSourceName = null;
		DataSourceInDto inDto = null;

		if(bodyObject instanceof DataSourceInDto) {
			inDto = (DataSourceInDto) bodyObject;
		} else {
			throw new RuntimeException("Invalid Request Format. Cannot cast to DataSourceInDto.");
		}

		DataSourceInDto.validate(inDto);  // 검증이 필요한 argument를 전달.

		if(inDto.getAppName() != null ) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
					"Don't input appName.");
		}

		if (inDto.getDataSourceName() == null ) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
					"Please Insert dataSourceName.");
		} else if (inDto.getDataSourceName().startsWith("DS-")) {
			// The prefix test is case-sensitive: "DS-orders" is rejected while "ds-orders" and
			// "orders-DS" pass.
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
					"Do not insert dataSourceName that start with 'DS-'.");
		} else {
			dataSourceName = inDto.getDataSourceName();
		}

		logger.info("CreateDataSource called with the name {}.", dataSourceName);

		PreparedStatement pstmt = 
		conn.prepareStatement("SELECT * FROM data_source WHERE data_source_name = ?;");
		pstmt.setString(1, dataSourceName);
		ResultSet rs = pstmt.executeQuery();
		// Only whether a matching row exists matters; none of its columns are read.
		if (rs.next()) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, 
					"Please insert a different dataSourceName");
		}

		// service manager -> server
		ServiceManager.getInstance().callAsync(
			"com.renmeno.superobject.admin.datasource.master.CreateDataSource", inDto, null, true);

		// The reply text is fixed and carries no result from the master service called above.
		response.setResponseMessage("CreateDataSource request executed successfully.");

		setReply(response);

		logger.debug("service end with response {}", response.getResponseMessage());
	}

	@Override
	public void completeService() {
	}
}
