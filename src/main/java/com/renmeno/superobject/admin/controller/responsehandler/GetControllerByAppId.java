/*
 * Returns the controllers that belong to one application, taking the appId from an ApplicationDto
 * input. A single UNION ALL query reads both controller tables. Each row carries a literal TYPE of
 * 'INTERNAL' or 'EXTERNAL', so the caller can tell them apart without a second query. Input of any
 * other type fails with CAST_FAIL, and a null appId fails with BAD_INPUT_PARAM.
 */
package com.renmeno.superobject.admin.controller.responsehandler;

import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.ControllerDto;
import com.renmeno.superobject.admin.dto.GetControllerDto;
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

@ServiceParam(inputClass = ApplicationDto.class, outputClass = GetControllerDto.class)
public class GetControllerByAppId extends AbstractServiceObject{
	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetControllerByAppId.class.getName());
	
	@Override
	public void service(BodyObject message) throws Exception {
		if(message instanceof ApplicationDto inDto) {
			GetControllerDto outDto = new GetControllerDto();
			String appId = inDto.getAppId();
			// Checked before a connection is taken, so bad input costs no database work.
			if (appId == null) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Please insert appId");
			}
			List<ControllerDto> controllerList = new ArrayList<>();
			Connection conn = ResourceUtils.getConnection();
			// UNION ALL keeps duplicate rows, and internal rows are not guaranteed to come before
			// external ones because there is no ORDER BY. Both halves select the same four
			// columns, which the loop below reads by name.
			String query = "SELECT CONTROLLER_NAME, STATUS, DEPLOYED_AT, 'INTERNAL' AS TYPE FROM CONTROLLER_INTERNAL WHERE APP_ID = ?"
					+" UNION ALL "
					+ "SELECT CONTROLLER_NAME, STATUS, DEPLOYED_AT, 'EXTERNAL' AS TYPE FROM CONTROLLER_EXTERNAL WHERE APP_ID = ?;";
			PreparedStatement pstmt = conn.prepareStatement(query);
			// The same appId is bound twice, once for the placeholder in each half of the union.
			pstmt.setString(1, appId);
			pstmt.setString(2, appId);
			ResultSet rs = pstmt.executeQuery();
			while(rs.next()) {
				ControllerDto controllerDto = new ControllerDto();
				controllerDto.setControllerName(rs.getString("CONTROLLER_NAME"));
				controllerDto.setStatus(rs.getString("STATUS"));
				// DEPLOYED_AT is kept as its raw string in createdTime, with no age calculation as
				// in GetController.
				controllerDto.setCreatedTime(rs.getString("DEPLOYED_AT"));
				controllerDto.setType(rs.getString("TYPE"));
				controllerList.add(controllerDto);
			}
			outDto.setControllerList(controllerList);
			logger.info("Service done");
			this.setReply(outDto);
		}
		else {
			// Any body that is not an ApplicationDto ends here, before any database access.
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
		}
	}

	@Override
	public void completeService() throws Exception {
		
	}

}
