/*
 * Marks an application as terminating and hands the actual undeploy to a master-side service
 * asynchronously. The caller may name the application by id or by name; undeployValidation looks
 * up the missing one, stores it in the appId/appName fields, sets the row's status to
 * 'Terminating' and returns the id. service then forwards id, name and force flag through
 * callAsync and replies with a success message straight away.
 */
package com.renmeno.superobject.admin.application.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.annotation.ServiceGroup;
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

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
public class UndeployApplication extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(UndeployApplication.class.getName());

	/**
	 * Shared between service and undeployValidation: service sets both from the request, and
	 * undeployValidation fills in whichever one the request lacked.
	 */
	String appId;
	String appName;

	@Override
	public void service(BodyObject message) throws Exception {
		if (!(message instanceof ApplicationDto)) {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL,
					"Message parameter error - Cannot cast to ApplicationDto");
		}
		ApplicationDto inDto = (ApplicationDto) message;
		AdminApiOutDto response = new AdminApiOutDto();

		appId = inDto.getAppId();
		appName = inDto.getAppName();
		boolean force = inDto.getForce();

		logger.info("UndeployApp called with appName {}", appName);

		// check if deployed
		appId = undeployValidation(appId, appName);
		// Null means no application row matched the given id or name.
		if (appId == null) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Undeploy failed: No application found");
		} else {
			ApplicationDto body = new ApplicationDto();
			body.setAppId(appId);
			body.setAppName(appName);
			body.setForce(force);

			// The body carries the stored name even when the request gave only an id, because
			// undeployValidation wrote it into the appName field. The success reply below is set
			// without waiting for this call.
			ServiceManager.getInstance()
					.callAsync("0/com.renmeno.superobject.admin.application.master.UndeployApplication", body, null, true);
		}
		response.setResponseMessage("Undeploy app request executed successfully");

		setReply(response);
		logger.debug("Service end with response {}", response.getResponseMessage());
	}

	/**
	 * An id takes precedence: when appId is given, any name in the request is replaced by the
	 * stored one. Parameters shadow the fields, so lookups use the arguments while results are
	 * written through this.
	 */
	private String undeployValidation(String appId, String appName) throws Exception {
		// check if deployed
		Connection conn = ResourceUtils.getConnection();
		conn.setAutoCommit(false);
		PreparedStatement pstmt;
		if (appId != null) { // get app_name for appId
			PreparedStatement pstmt1 = conn.prepareStatement("select * from application where app_id = ?;");
			pstmt1.setString(1, appId);
			ResultSet rs = pstmt1.executeQuery();
			if (!rs.next()) {
				return null;
			}
			this.appName = rs.getString("APP_NAME");
		} else { // get app_Id for appName
			pstmt = conn.prepareStatement("select * from application where app_name = ?;");
			pstmt.setString(1, appName);
			ResultSet rs = pstmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			this.appId = rs.getString("APP_ID");
		}
		// this.appName is either the stored name (id path) or the request's name (name path) that
		// just matched a row.
		pstmt = conn.prepareStatement("update application set status = 'Terminating' where app_name = ?");
		pstmt.setString(1, this.appName);
		pstmt.execute();
		logger.info("App {} status update to terminating", this.appName);
		// On the id path this.appId still holds the value service copied from the request.
		return this.appId;
	}

	@Override
	public void completeService() throws Exception {
	}
}
