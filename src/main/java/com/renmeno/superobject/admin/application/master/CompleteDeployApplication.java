/*
 * Finishes a deployment after a node has reported that an application is running on it. The
 * service records the new instance in the database and registers the application's routes in the
 * global router. It sets up service classes, the broker, invocation and routing-rule follow-ups,
 * and cancels the deploy timeout timer. It runs the database work on one connection with
 * auto-commit off. If any step fails, it rolls back the node-side effect: it removes the routing
 * info, records the error against the application and asks that node to force-undeploy the
 * application. It then rethrows the error. Only ApplicationDto input is accepted.
 */
package com.renmeno.superobject.admin.application.master;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.ServerMessageServiceDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.http.router.Route;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.util.ExceptionUtils;

import io.netty.util.concurrent.ScheduledFuture;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceTimeout(time = 1, timeUnit = TimeUnit.MINUTES)
@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
public class CompleteDeployApplication extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.application.master.CompleteDeployApplication");
	@Override
	public void service(BodyObject message) throws Exception {
		if(message instanceof ApplicationDto){
			ApplicationDto inDto = (ApplicationDto)message;
			Connection conn = ResourceUtils.getConnection();
			conn.setAutoCommit(false);

			List<String> classList = inDto.getClassList();
			String appId = inDto.getAppId();
			int nid = inDto.getNid();
			boolean invocation = inDto.getInvocation();
			boolean update = inDto.getUpdate();

			logger.info("CompleteDeployApp called with appId {}, nid {}",appId,nid);

			String appName = null;
			String dataSourceId = null;
			// initial stays true when no application row exists or current_replicas is 0. For
			// example, with current_replicas 2 it becomes false, so the service-class upsert
			// further down is skipped for this instance.
			boolean initial = true;
			try {
				PreparedStatement pstmt = conn.prepareStatement("select * from application where application.app_id = ?;");
				pstmt.setString(1,appId);
				ResultSet rs = pstmt.executeQuery();
				if(rs.next()) {
					appName = rs.getString("app_name");
					dataSourceId = rs.getString("data_source_id");
					int replicas = rs.getInt("current_replicas");
					if(replicas > 0) {
						initial = false;
					}
				}

				// Each route is built from the map value and mapped back to its key in the global
				// route info map, then added to the router. This happens before any database
				// write, so a later failure leaves these routes registered.
				Map<String,String> svcRouteList = inDto.getRouteParam();
				for(Map.Entry<String,String> elem : svcRouteList.entrySet()) {
					Route route = new Route(elem.getValue());
					Global.getInstance().getRouteInfoMap().put(route,elem.getKey());
					Global.getInstance().getRouter().add(route);
				}


				// desiredRep is the number of nodes in the pool that contains node nid. For
				// example, if nid sits in a pool of 3 nodes, desired_replicas is set to 3.
				pstmt = conn.prepareStatement("select count(*) from node where pool_id = (select pool_id from node where node_id = ?);");
				pstmt.setInt(1,nid);
				rs = pstmt.executeQuery();
				int desiredRep = 0;
				if(rs.next()) {
					desiredRep = rs.getInt(1);
				}

				// This check runs before current_replicas is incremented below. As a result, only
				// the first instance of an application that has an sms_broker row schedules
				// DeployBroker. The schedule is keyed as appName/nid.
				pstmt = conn.prepareStatement("select application.current_replicas from sms_broker left join application on sms_broker.app_id = application.app_id where sms_broker.app_id = ?;");
				pstmt.setString(1,appId);
				rs = pstmt.executeQuery();
				if(rs.next()) {
					if(rs.getInt("CURRENT_REPLICAS") == 0) {
						ServerMessageServiceDto request = new ServerMessageServiceDto();
						request.setAppName(appName);
						request.setReDeploy(true);
						String scheduleID = appName + "/" + nid;

						ServiceManager.getInstance().callSchedule(
								scheduleID,
								1,
								"com.renmeno.superobject.admin.sms.responsehandler.DeployBroker",
								request,
								5, 0, TimeUnit.SECONDS
						);
					}
				}

				// Both branches set the status to Running, add one to current_replicas and
				// overwrite desired_replicas. Only the update branch also stamps updated_at with
				// the current time in milliseconds.
				if(update){
					pstmt = conn.prepareStatement("update application set updated_at = ?, status = 'Running', current_replicas = current_replicas + 1, desired_replicas = ? where app_id = ?");
					pstmt.setLong(1,System.currentTimeMillis());
					pstmt.setInt(2,desiredRep);
					pstmt.setString(3,appId);
				}else
				{
					pstmt = conn.prepareStatement("update application set status = 'Running', current_replicas = current_replicas + 1, desired_replicas = ? where app_id = ?");
					pstmt.setInt(1,desiredRep);
					pstmt.setString(2,appId);
				}

				pstmt.execute();

				pstmt = conn.prepareStatement("insert into application_instance (app_id, node_id) values(?, ?);");
				pstmt.setString(1,appId);
				pstmt.setInt(2,nid);
				pstmt.execute();
				logger.info("finished update application to running");

				try {
					if(initial) {
						// The MERGE inserts a service row only when the (app_id, service_class)
						// pair is absent. When the pair matches, the update leaves SERVICE_ID as
						// it is. Repeated class names therefore produce no duplicate rows.
						pstmt = conn.prepareStatement("merge into service using dual on (app_id = ? and service_class = ? ) WHEN MATCHED THEN UPDATE SET SERVICE_ID = SERVICE_ID WHEN NOT MATCHED THEN INSERT (APP_ID, SERVICE_CLASS) VALUES (?, ?);");

						for(String class_name : classList) {
							logger.info("insert into service_class: {}", class_name);
							pstmt.setString(1,appId);
							pstmt.setString(2,class_name);
							pstmt.setString(3,appId);
							pstmt.setString(4,class_name);
							pstmt.execute();

						}
						pstmt.close();
					}

					logger.info("svc class insert end");
				} catch(Exception e) {
					e.printStackTrace();
					throw new SuperAppServerException(ErrorCode.SQL_EXCEPTION, "Service class insert error - Error occurred while upsert into service class :" + e.getMessage());
				}

				// The invocation request is sent asynchronously to RunInvocationHandler on node
				// nid, with the invocation method afterDeployment. This method does not wait for
				// that handler.
				if (invocation) {
					DefaultBodyObject bodyObject = new DefaultBodyObject();
					JsonObject jsonObject = new JsonObject();
					jsonObject.addProperty("appId", appId);
					jsonObject.addProperty("appName", appName);
					jsonObject.addProperty("invocationMethod", "afterDeployment");
					jsonObject.addProperty("nid", nid);
					bodyObject.setJsonObject(jsonObject);

					// worker invocation
					ServiceManager.getInstance().callAsync(nid + "/com.renmeno.superobject.admin.common.RunInvocationHandler", bodyObject, null, true);
				}

				ServiceHandler.sendPutRoutingInfoMessage(appName, nid);


				JsonObject refRoutingRuleObj = new JsonObject();
				refRoutingRuleObj.addProperty("appName", appName);
				// svcList is copied only when a custom routing rule exists and contains that key.
				// Otherwise the rule object carries just the application name.
				if (inDto.getCustomRoutingRule() != null && inDto.getCustomRoutingRule().has("svcList")) {
					refRoutingRuleObj.add("svcList", inDto.getCustomRoutingRule().get("svcList").getAsJsonArray());
				}

				// Only one RefreshServiceRoutingRule schedule is kept per application, keyed
				// appName/refreshRoutingRule. A failure to schedule it is logged and does not fail
				// the deployment.
				if (!ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(appName + "/refreshRoutingRule")) {
					try {
						ServiceManager.getInstance().callSchedule(appName + "/refreshRoutingRule",
								1, "0/com.renmeno.superobject.admin.routing.master.RefreshServiceRoutingRule",
								new DefaultBodyObject(refRoutingRuleObj), 10, 0L, TimeUnit.SECONDS);
					} catch (Exception e) {
						logger.error("Error Occurred during Applying Custom Routing Rule...");
						e.printStackTrace();
					}
				}

				// The appId/nid/timer task is the deploy timeout for this node. It is cancelled
				// and removed from the future map here. If it is already gone, the timeout has
				// fired before this completion arrived, and the method only logs that case.
				String scheduleTaskId = appId+"/"+nid+"/timer";
				if (ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(scheduleTaskId)) {
					logger.info("Cancel scheduleTask {}",scheduleTaskId);
					ScheduledFuture<?> scheduledFuture = (ScheduledFuture<?>) ServiceManager.getInstance().getScheduleTaskFutureMap().get(scheduleTaskId);
					scheduledFuture.cancel(true);
					ServiceManager.getInstance().getScheduleTaskFutureMap().remove(scheduleTaskId);
				} else {
					logger.info("Already timeout but successfully deployed");
				}

				setReply();
				logger.debug("Service end with no reply");
				return;
			} catch(Exception e) {
					// appName may still be null here if the failure happened before or during the
					// application lookup. The undeploy request is still sent, with force and error
					// set, so the node removes the application even after a partial deploy.
					ServiceHandler.sendRemoveRoutingInfoMessage(appName, nid);

					String eMsg = "nid[" + nid + "] " + e;
					ExceptionUtils.saveExceptionMessage(eMsg, Arrays.toString(e.getStackTrace()),"application",appId, "Failed");
					// undeploy application for deploy fail
					ApplicationDto body = new ApplicationDto();
					body.setError(true);
					body.setForce(true);
					body.setAppName(appName);
					body.setAppId(appId);
					ServiceManager.getInstance().callAsync(nid+"/com.renmeno.superobject.admin.application.worker.UndeployApplication", body, null, true);
					throw e;
			}
  		}
		else
		{
			// Any other BodyObject type is rejected as CAST_FAIL, and no database or routing work
			// is done.
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
		}
	}

	@Override
	public void completeService() throws Exception
	{

	}
}
