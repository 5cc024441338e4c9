/*
 * Tears down a whole worker pool: its nodes, their channels and log-upload schedules, every
 * application in the pool with its dependent rows, and the pool's controller and library records.
 * The service method first reads the pool's node ids and uses them to stop schedules and close
 * channels. It then deletes application-level rows, pool-level rows and finally the node rows.
 * Last, it sends each registered gateway a DeleteWorkerPool request that lists the removed node
 * ids.
 */
package com.renmeno.superobject.admin.node.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.NodeDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppAppender;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.MetricUtils;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = NodeDto.class, outputClass = AdminApiOutDto.class)
public class DeleteWorkerPool extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteWorkerPool.class.getName());

	public DeleteWorkerPool(){

	}

	@Override
	public void service(BodyObject message) throws Exception {
		logger.info("DeleteWorkerPool called");
		if (message instanceof NodeDto) {
			NodeDto inDto = (NodeDto) message;
			AdminApiOutDto response = new AdminApiOutDto();
			String poolId = inDto.getPoolId();
			Connection conn = ResourceUtils.getConnection();

			PreparedStatement pstmt = conn.prepareStatement("select * from node where pool_id = ?;");
			pstmt.setString(1, poolId);
			ResultSet rs = pstmt.executeQuery();
			// isBeforeFirst is false when the result set has no rows, so an unknown pool id is
			// rejected before anything changes.
			if (!rs.isBeforeFirst()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No poolId with " + poolId + " or in deleting");
			}
			List<Integer> nidList = new ArrayList<>();

			while (rs.next()) {
				int nid = rs.getInt("node_id");
				nidList.add(nid);
				// Each node is dropped from the worker metrics as soon as it is read.
				MetricUtils.WorkerList.removeWorker(nid);

				// log upload scheduler 종료
				if(ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(SuperAppAppender.logScheduleMap.get(nid))){
					// logScheduleMap maps a node id to its key in the schedule-future map. When
					// that key is present, the task is cancelled with interruption allowed and
					// both entries are removed.
					ServiceManager.getInstance().getScheduleTaskFutureMap()
						.get(SuperAppAppender.logScheduleMap.get(nid)).cancel(true);
					ServiceManager.getInstance().getScheduleTaskFutureMap().remove(SuperAppAppender.logScheduleMap.get(nid));
					SuperAppAppender.logScheduleMap.remove(nid);
				}
			}

			for (int nid : nidList) {
				// If the channel has no node id attribute, or the attribute is -1, the handshake
				// is not done and the channel is only closed. Otherwise the router's mapping for
				// the node is cleared before the channel is closed.
				Channel ch = ServiceRouter.getInstance().getChannel(nid);

				//case when handshake is not done
				if(!ch.hasAttr(ServiceRouter.CHANNEL_NODE_ID) || ch.attr(ServiceRouter.CHANNEL_NODE_ID).get() == -1) {
					ch.close();
				}else {
					ServiceRouter.getInstance().updateChannel(nid, null);
					ch.close();
				}
			}

			// Both app ids and app names are collected, because the cleanup below keys some tables
			// by id and others by name.
			List<String> appIdList = new ArrayList();
			List<String> appNameList = new ArrayList();

			pstmt = conn.prepareStatement("select * from application where pool_id = ?");
			pstmt.setString(1, poolId);
			rs = pstmt.executeQuery();
			while(rs.next()) {
				appIdList.add(rs.getString("app_id"));
				appNameList.add(rs.getString("app_name"));
			}

			// Rows keyed by app_id are removed here, before the application rows themselves are
			// deleted further down.
			for(String appId : appIdList) {
				pstmt = conn.prepareStatement("delete from application_instance where app_id = ?;");
				pstmt.setString(1, appId);
				pstmt.execute();

				pstmt = conn.prepareStatement("delete from application_binary where app_id = ?;");
				pstmt.setString(1, appId);
				pstmt.execute();

				pstmt = conn.prepareStatement("delete from controller_external where app_id = ?;");
				pstmt.setString(1, appId);
				pstmt.execute();

				pstmt = conn.prepareStatement("delete from service where app_id = ?;");
				pstmt.setString(1, appId);
				pstmt.execute();

				pstmt = conn.prepareStatement("delete from sms_broker where app_id = ?;");
				pstmt.setString(1, appId);
				pstmt.execute();
			}

			for(String appName : appNameList){
				pstmt = conn.prepareStatement("delete from schedule where app_name = ?;");
				pstmt.setString(1, appName);
				pstmt.execute();

				pstmt = conn.prepareStatement("delete from url_routing_info where app_name = ?;");
				pstmt.setString(1, appName);
				pstmt.execute();

				// Routing info for each app is dropped through ServiceHandler, alongside the
				// deletion of that app's schedule and URL routing rows.
				ServiceHandler.sendRemoveRoutingInfoMessage(appName);
			}

			pstmt = conn.prepareStatement("delete from application where pool_id = ?;");
			pstmt.setString(1, poolId);
			pstmt.execute();

			pstmt = conn.prepareStatement("delete from controller_internal where pool_id = ?;");
			pstmt.setString(1, poolId);
			pstmt.execute();

			pstmt = conn.prepareStatement("delete from library_deployed where pool_id = ?;");
			pstmt.setString(1, poolId);
			pstmt.execute();
			
			// Port mappings are keyed by node id, so they use the list gathered at the start and
			// are removed before the node rows.
			for(int nid : nidList)	{
				pstmt = conn.prepareStatement("delete from port_mapping where node_id=?;");
				pstmt.setInt(1, nid);
				pstmt.execute();
			}
			
			pstmt = conn.prepareStatement("delete from node where pool_id=?;");
			pstmt.setString(1, poolId);

			pstmt.execute();

			DefaultBodyObject gatewayBody = new DefaultBodyObject();
			JsonObject jo = new JsonObject();
			JsonArray ja = new JsonArray();

			// The body takes the form {"nidList":[...]}; for example, pool nodes 4 and 9 give
			// {"nidList":[4,9]}.
			nidList.stream().forEach(nid -> ja.add(nid));
			jo.add("nidList", ja);
			gatewayBody.setJsonObject(jo);

			// The loop runs over a copy of the gateway key set and skips null keys.
			for (Integer gatewayNid : new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet())) {
				if (gatewayNid == null)
					continue;
				logger.info("Send RoutingInfo to Gateway {}", gatewayNid);
				ServiceManager.getInstance().sendRequestToTargetChannel("DeleteWorkerPool", gatewayBody, ServiceManager.getInstance().getGatewayMap().get(gatewayNid));
			}

			response.setResponseMessage("DeleteWorkerPool Done");
			setReply(response);

		} else {
			// Any message that is not a NodeDto is rejected with CAST_FAIL.
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to NodeDto");
		}
	}

	@Override
	public void completeService() throws Exception {
		//No implementation

	}

}
