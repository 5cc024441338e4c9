/*
 * Removes all master-side records of an application once it has been undeployed. Before that, it
 * records any exception message the caller reports. Without force, a reported exception is only
 * stored and the records are kept. With force, which the deploy-failure path sets, the records are
 * deleted anyway. All deletions run on one connection with auto-commit off and are committed
 * together at the end. A failure records the exception against the application and is rethrown.
 */
package com.renmeno.superobject.admin.application.master;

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
import com.renmeno.superobject.util.ExceptionUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
public class CompleteUndeployApplication extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.application.master.CompleteUndeployApplication");
	@Override
	public void service(BodyObject message) throws Exception {
		if(message instanceof ApplicationDto){
			ApplicationDto inDto = (ApplicationDto)message;
			String appName = inDto.getAppName();
			String appId = inDto.getAppId();
			// force is set when the undeploy follows a failed deploy. It decides whether a
			// reported exception still leads to the records being deleted.
			boolean force = inDto.getForce(); // deploy fail

			try {
				// input check
				if (appName == null)
					throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Message parameter error - Cannot find app_name");

				String exception = inDto.getExceptionMessage();
				String stackTrace = inDto.getStackTrace();

				logger.info("CompleteUndeployApp called with appName {}",appName);

				if(exception != null) {
					ExceptionUtils.saveExceptionMessage(exception, stackTrace, "application", appId, "Failed");
					if (!force) {
						setReply();
						return;
					}
				}

				Connection conn = ResourceUtils.getConnection();
				conn.setAutoCommit(false);
				// The routing targets are deleted first because they are located only through
				// their rule, service and application rows. Once any of those rows is gone, the
				// subquery can no longer find the targets.
				PreparedStatement pstmt = conn.prepareStatement("delete from custom_routing_target crt where exists (select 1 from custom_routing_rule crr join service s on crr.service_id = s.service_id join application a on s.app_id = a.app_id where crt.custom_routing_rule_id = crr.custom_routing_rule_id and a.app_id = ?);");
				pstmt.setString(1,appId);
				pstmt.execute();

				// The rules are located through their service and application rows, so this
				// deletion must come before both of those rows are removed.
				pstmt = conn.prepareStatement("delete from custom_routing_rule crr where exists (select 1 from service s join application a on s.app_id = a.app_id where crr.service_id = s.service_id and a.app_id = ?);");
				pstmt.setString(1,appId);
				pstmt.execute();

				pstmt = conn.prepareStatement("delete from url_routing_info where app_name = ?;");
				pstmt.setString(1,appName);
				pstmt.execute();

				pstmt = conn.prepareStatement("DELETE FROM service where app_id = ?;");
				pstmt.setString(1,appId);
				pstmt.execute();

				//binary delete
				pstmt = conn.prepareStatement("DELETE FROM application_binary where app_id = ?;");
				pstmt.setString(1,appId);
				pstmt.execute();

				// The application row is deleted by appName, while the other tables are cleared by
				// appId. The two inputs must therefore refer to the same application.
				pstmt = conn.prepareStatement("DELETE FROM application where app_name = ?;");
				pstmt.setString(1,appName);
				pstmt.execute();

				pstmt = conn.prepareStatement("DELETE FROM application_message where resource_id = ?;");
				pstmt.setString(1,appId);
				pstmt.execute();

				pstmt = conn.prepareStatement("DELETE FROM sms_broker where app_id = ?;");
				pstmt.setString(1,appId);
				pstmt.execute();

				// Nothing is committed before this point. An exception in any earlier deletion
				// goes to the catch with the whole set uncommitted.
				conn.commit();
				logger.info("DB delete all done");

				setReply();
				logger.debug("Service end with no reply");
				return;
			} catch (Exception e) {
				// This overload records the exception object itself against the application,
				// unlike the message-and-stack-trace form used for a reported exception.
				ExceptionUtils.saveExceptionMessage(e, "application", appId);
				throw e;
			}
		}
		else
		{
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
		}
	}

	@Override
	public void completeService() throws Exception
	{

	}

}
