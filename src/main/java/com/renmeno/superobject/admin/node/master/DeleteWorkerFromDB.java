/*
 * Removes a worker node whose channel is no longer active and moves its custom routing targets
 * onto the remaining workers of each affected app. The service method reads the node id from the
 * request JSON, deletes the node's rows and commits. It then marks the node's schedules lost,
 * re-targets routing rows that pointed at the node and commits again. Only after that does it push
 * the rewritten rules through ServiceHandler and to every gateway, and send remove-routing
 * messages for the node's apps.
 */
package com.renmeno.superobject.admin.node.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class DeleteWorkerFromDB extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteWorkerFromDB.class.getName());

	public DeleteWorkerFromDB(){

	}

	@Override
	public void service(BodyObject message) throws Exception {
		logger.info("call DeleteWorkerFromDB");
		AdminApiOutDto response = new AdminApiOutDto();
		JsonObject reqJson = message.getAsJsonObject();
		response.setPrintType("string");
		logger.info("DeleteWorkerFromDB get: {}", reqJson);
		// The body is read as raw JSON, and a missing NID key is rejected before any state
		// changes.
		if (!reqJson.has("NID")) {
			logger.error("Error occurred - Wrong BodyObject: Need NID");
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
		}
		String NID = reqJson.get("NID").getAsString();
		// The schedule-future entry keyed by this NID is removed before the active-channel check,
		// so it is gone even if the request is then rejected. NID must parse as an integer, or
		// parseInt throws NumberFormatException.
		ServiceManager.getInstance().getScheduleTaskFutureMap().remove(NID);
		Channel prevChannel = ServiceRouter.getInstance().getChannelMap().get(Integer.parseInt(NID));

		// Deletion goes ahead only when the node has no channel or its channel is inactive.
		if (prevChannel != null && prevChannel.isActive()) {
			logger.error("Error occurred - Channel is still Active");
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
		}

		Connection conn = ResourceUtils.getConnection();
		// Auto-commit is turned off so the four deletes below become visible together at the first
		// commit.
		conn.setAutoCommit(false);

		try {
			logger.info("Delete Worker {} from worker table", NID);
			PreparedStatement pstmt = conn.prepareStatement("delete from port_mapping where node_id=?;");
			pstmt.setString(1,NID);
			pstmt.execute();
			String deleteWorkerSql = "delete from node where node_id=?;";
			pstmt = conn.prepareStatement(deleteWorkerSql);
			pstmt.setString(1, NID);
			pstmt.execute();

			pstmt = conn.prepareStatement("delete from controller_external where node_id = ?;");
			pstmt.setString(1, NID);
			pstmt.execute();

			pstmt = conn.prepareStatement("delete from url_routing_info where app_name =?;");
			pstmt.setString(1, NID);
			pstmt.execute();

			// After this commit the deleted rows stay deleted. A later SQLException rolls back
			// only the schedule and routing-target updates made after this point.
			conn.commit();

			// Every schedule of the node is set to "lost" in one batch. If the node has no
			// schedules, the batch is empty.
			pstmt = conn.prepareStatement("select SCHEDULE_ID from SCHEDULE where NODE_ID = ?");
			pstmt.setInt(1, Integer.parseInt(NID));
			ResultSet rs = pstmt.executeQuery();

			PreparedStatement preparedStatement = conn.prepareStatement("update SCHEDULE set STATUS = ? where SCHEDULE_ID = ?");
			while(rs.next()) {
				String scheduleId = rs.getString("SCHEDULE_ID");
				preparedStatement.setString(1, "lost");
				preparedStatement.setString(2, scheduleId);
				preparedStatement.addBatch();
				preparedStatement.clearParameters();
			}
			preparedStatement.executeBatch();

			// move custom routing targets of the deleted worker to the first remaining worker of the app
			pstmt = conn.prepareStatement("select crr.custom_routing_rule_id, crr.routing_rule, crr.strategy, crr.jsonpath, " +
					"crt.custom_routing_target_id, crt.target_node_id, crt.routing_key, " +
					"s.service_class, s.service_id, a.app_name from custom_routing_rule crr left join custom_routing_target crt on " +
					"crr.custom_routing_rule_id = crt.custom_routing_rule_id join service s on crr.service_id = s.service_id join application a on " +
					"s.app_id = a.app_id where crt.target_node_id = ?;");
			pstmt.setInt(1, Integer.parseInt(NID));
			rs = pstmt.executeQuery();

			Map<String, Integer> updateTargetMap = new HashMap<>();
			Map<String, JsonObject> customRoutingRuleMap = new HashMap<>();
			// Each row is one custom routing target that points at the deleted node. Rows are
			// skipped when their app has no routing info or no workers left, so those targets keep
			// the old node id and no message is sent for them.
			while(rs.next()) {
				String appName = rs.getString("app_name");

				if(ServiceRouter.getInstance().getRoutingInfo(appName) != null && !ServiceRouter.getInstance().getRoutingInfo(appName).getWorkerLists().isEmpty()){
					customRoutingRuleMap.computeIfAbsent(appName, K -> new JsonObject());
					String routingRule = rs.getString("routing_rule");
					JsonObject customRoutingRuleObj = new JsonObject();
					customRoutingRuleObj.addProperty("svcName", rs.getString("service_class"));
					int targetNode;
					// A CBR row becomes its own rule entry, with a one-element keyList that maps
					// the row's routing key to the first remaining worker. For example, if node 7
					// is deleted and app shop lists workers [3, 5], key "A" is re-targeted to 3.
					if(routingRule.equals("CBR")) {
						customRoutingRuleObj.addProperty("strategy", rs.getString("strategy"));
						customRoutingRuleObj.addProperty("jsonPath", rs.getString("jsonpath"));
						JsonArray keyList = new JsonArray();
						JsonObject keyObj = new JsonObject();
						keyObj.addProperty("key", rs.getString("routing_key"));
						targetNode = ServiceRouter.getInstance().getRoutingInfo(appName).getWorkerLists().get(0);
						keyObj.addProperty("targetNode", targetNode);
						keyList.add(keyObj);
						customRoutingRuleObj.add("keyList", keyList);
						updateTargetMap.put(rs.getString("custom_routing_target_id"), targetNode);
						if(!customRoutingRuleMap.get(appName).getAsJsonObject().has("CBR"))
							customRoutingRuleMap.get(appName).getAsJsonObject().add("CBR", new JsonArray());
						customRoutingRuleMap.get(appName).getAsJsonObject().get("CBR").getAsJsonArray().add(customRoutingRuleObj);
						continue;
					}

					// A PRIORITY row records only the new target node. Rows with any other routing
					// rule are left out of both maps.
					if(routingRule.equals("PRIORITY")) {
						targetNode = ServiceRouter.getInstance().getRoutingInfo(appName).getWorkerLists().get(0);
						updateTargetMap.put(rs.getString("custom_routing_target_id"), targetNode);
						customRoutingRuleObj.addProperty("targetNode", targetNode);
						if(!customRoutingRuleMap.get(appName).getAsJsonObject().has("priority"))
							customRoutingRuleMap.get(appName).getAsJsonObject().add("priority", new JsonArray());
						customRoutingRuleMap.get(appName).getAsJsonObject().get("priority").getAsJsonArray().add(customRoutingRuleObj);
					}
				}
			}

			// The target rows are rewritten inside the open transaction, and the commit that
			// follows makes them durable.
			if(!updateTargetMap.isEmpty()){
				for(Map.Entry<String, Integer> entry : updateTargetMap.entrySet()){
					updateCustomRoutingTarget(conn, entry.getKey(), entry.getValue());
				}
			}

			conn.commit();
			preparedStatement.close();
			rs.close();
			pstmt.close();

			if(!customRoutingRuleMap.isEmpty()) {
				for(Map.Entry<String, JsonObject> entry : customRoutingRuleMap.entrySet()) {
					ServiceHandler.sendPutCustomRoutingRuleMessage(entry.getKey(), entry.getValue());

					if(!ServiceManager.getInstance().getGatewayMap().isEmpty()) {
						DefaultBodyObject gatewayBody = new DefaultBodyObject();
						JsonObject routingObj = new JsonObject();
						routingObj.addProperty("appName", entry.getKey());
						// When the app has no CBR (or no priority) entries, Gson stores the key
						// with a JSON null value instead of leaving it out.
						routingObj.add("CBR", !entry.getValue().getAsJsonObject().has("CBR") ? null :
							entry.getValue().getAsJsonObject().get("CBR").getAsJsonArray());
						routingObj.add("priority", !entry.getValue().getAsJsonObject().has("priority") ? null :
							entry.getValue().getAsJsonObject().get("priority").getAsJsonArray());
						gatewayBody.setJsonObject(routingObj);

						// The loop runs over a copy of the gateway key set and skips null keys.
						for (Integer gatewayNid : new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet())) {
							if (gatewayNid == null)
								continue;
							logger.info("Send RoutingInfo to Gateway {}", gatewayNid);
							ServiceManager.getInstance().sendRequestToTargetChannel("UpdateCbrInfo", gatewayBody, ServiceManager.getInstance().getGatewayMap().get(gatewayNid));
						}
					}
				}
			}

			// Each app that listApps still reports for this node gets a remove-routing-info
			// message for the node.
			if (!ServiceRouter.getInstance().listApps(Integer.parseInt(NID)).isEmpty()){
				for (String appName : ServiceRouter.getInstance().listApps(Integer.parseInt(NID))) {
					ServiceHandler.sendRemoveRoutingInfoMessage(appName, Integer.parseInt(NID));
				}
			}
		}catch (SQLException e) {
			// The exception is rethrown after the rollback so the caller sees the failure.
			conn.rollback();
			throw e;
		}finally {
			ResourceUtils.releaseConnection();
		}

		response.setResponseMessage("DeleteWorkerFromDB Done");
		setReply(response);
	}

	@Override
	public void completeService() throws Exception {
		//No implementation
	}

	/**
	 * Points one custom_routing_target row at the given node. It uses the caller's connection, so
	 * the update joins the caller's transaction, and it closes the statement even when execution
	 * throws.
	 */
	private void updateCustomRoutingTarget(Connection conn, String crtId, int target) throws SQLException{
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement("update custom_routing_target set target_node_id =? where custom_routing_target_id =?;");
			pstmt.setInt(1, target);
			pstmt.setString(2, crtId);
			pstmt.execute();
		}finally {
			if(pstmt != null && !pstmt.isClosed()) {
				pstmt.close();
			}
		}
	}

	private int chooseMinCountEntry(Map<String, Integer> map, List<Integer> workerList){
		if(workerList.isEmpty())
			return -1;
		Map<Integer, Long> counter =
			map.values().stream().collect(Collectors.groupingBy(s -> s, Collectors.counting()));
		counter.keySet().retainAll(workerList);
		for(int workerNID : workerList){
			if(!counter.containsKey(workerNID))
				counter.put(workerNID, 0L);
		}
		Optional<Map.Entry<Integer, Long>> minCountEntry = counter.entrySet().stream().min(Map.Entry.comparingByValue());
		int targetWorker = minCountEntry.orElseThrow().getKey();
		map.put("temp", targetWorker);
		return targetWorker;
	}
}
