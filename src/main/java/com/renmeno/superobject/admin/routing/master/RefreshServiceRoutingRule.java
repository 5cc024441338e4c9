/*
 * Reconciles an application's custom routing rules stored in the master database with the routing
 * state ServiceRouter holds in memory, and pushes only the differences. Each joined rule/target
 * row is compared with the matching in-memory CBR or priority entry. Changed or new entries are
 * collected into CBR and priority arrays that go out in one put message. Rows whose target node
 * has disappeared are reassigned to the application's first worker, and those reassignments are
 * written to the database. Requested svcList entries with no matching stored rule are scheduled
 * again through ApplyServiceRoutingRule.
 */
package com.renmeno.superobject.admin.routing.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class RefreshServiceRoutingRule extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(RefreshServiceRoutingRule.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		JsonObject reqJson = message.getAsJsonObject();

		// appName is required; svcList is optional.
		String appName = reqJson.get("appName").getAsString();

		JsonArray routeParamArr = reqJson.has("svcList")? reqJson.get("svcList").getAsJsonArray() : null;
		Map<String, JsonElement> routeParamMap = new HashMap<>();
		if (routeParamArr != null) {
			for (JsonElement elem : routeParamArr) {
				// The key is "svcName::routingRule", for example "OrderSvc::CBR"; a duplicate pair
				// overwrites the earlier element.
				routeParamMap.put(elem.getAsJsonObject().get("svcName").getAsString() + "::" + elem.getAsJsonObject().get("routingRule").getAsString(), elem);
			}
		}

		Connection conn = ResourceUtils.getConnection();
		// Auto-commit is off so that all target reassignments are committed together after the row
		// loop.
		conn.setAutoCommit(false);
		JsonArray CBRArr = new JsonArray();
		JsonArray priorityArr = new JsonArray();
		Map<String, Integer> updateMap = new HashMap<>();

		// The left join keeps rules that have no targets; their target columns are null, and
		// getInt reads such a null as 0.
		PreparedStatement pstmt = conn.prepareStatement("select crr.custom_routing_rule_id, crr.routing_rule, crr.strategy, crr.jsonpath, crt.custom_routing_target_id, crt.target_node_id, crt.routing_key, s.service_class, s.service_id " +
				"from custom_routing_rule crr " +
				"left join custom_routing_target crt on crr.custom_routing_rule_id = crt.custom_routing_rule_id " +
				"join service s on crr.service_id = s.service_id " +
				"join application a on s.app_id = a.app_id " +
				"where a.app_name = ?;");
		pstmt.setString(1, appName);
		ResultSet rs = pstmt.executeQuery();

		// The check runs after the query but before any update is written, so an undeployed
		// application gets an empty reply and nothing changes.
		ServiceRouter.RoutingInfo routingInfo = ServiceRouter.getInstance().getRoutingInfo(appName);
		if (routingInfo == null) {
			logger.error("Refresh Service Routing Rule failed: Not Yet Deployed");
			setReply();
			return;
		}
		while (rs.next()) {
			String routingRule = rs.getString("routing_rule");
			String svcName = rs.getString("service_class");
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("svcName", svcName);
			// The pair is removed for every stored row, even one skipped later as unchanged, so
			// only pairs missing from the database are retried.
			routeParamMap.remove(svcName + "::" + routingRule);

			if (routingRule.equals("CBR")) {
				// valueOf throws for a strategy name that is not an enum constant.
				SapConstants.Strategy strategy = SapConstants.Strategy.valueOf(rs.getString("strategy"));
				String jsonPath = rs.getString("jsonpath");
				jsonObject.addProperty("jsonPath", jsonPath);
				jsonObject.addProperty("strategy", strategy.name());

				// If Strategy is mapping, get targetNid Info, else, add to CBRArr unless unchanged
				if (strategy == SapConstants.Strategy.Mapping) {
					// The join yields one row per target, so a mapping rule with several keys
					// produces one CBR entry per key, each with a single-element keyList.
					int targetNode = rs.getInt("target_node_id");
					JsonArray keyList = new JsonArray();
					JsonObject keyObj = new JsonObject();
					String key = rs.getString("routing_key");
					keyObj.addProperty("key", key);

					// DB Node ID is different from Mem Node ID
					if (ServiceRouter.getInstance().getChannel(targetNode) == null && !ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(String.valueOf(targetNode))) {	// Target Node is Deleted or retrying
						// A node with no channel and no scheduled task under its id counts as
						// gone. For example, if node 7 has neither and the workers are [3, 5], the
						// key is sent with targetNode 3 and the target row is queued for update to
						// 3.
						int newTarget = routingInfo.getWorkerLists().get(0);
						keyObj.addProperty("targetNode", newTarget);
						updateMap.put(rs.getString("custom_routing_target_id"), newTarget);
					} else {
						// A mapping row is skipped only when memory holds a MappingStrategy with
						// the same jsonPath and the same target for this key. For example, if
						// memory maps "K1" to 3 and the row says 3 the row is skipped; if the row
						// says 5 it is sent with targetNode 5.
						if (routingInfo.getContentsBasedRoutingMap().containsKey(svcName) && routingInfo.getContentsBasedRoutingMap().get(svcName) instanceof ServiceRouter.MappingStrategy key_target_map) {
							// if jsonPath is not same, send update
							if (!key_target_map.getJsonPath().equals(jsonPath)) {
								keyObj.addProperty("targetNode", targetNode);
							} else {
								// if targetNID is not same, send update
								if (!Integer.valueOf(targetNode).equals(key_target_map.getTargetMap().get(key))) {
									keyObj.addProperty("targetNode", targetNode);
								}
								else {
									// unchanged, skip sending
									continue;
								}
							}
						} else {
							keyObj.addProperty("targetNode", targetNode);
						}
					}
					keyList.add(keyObj);
					jsonObject.add("keyList", keyList);
				}
				else {
					// A non-mapping row is skipped only when memory holds a ModuloStrategy with
					// the same jsonPath; otherwise it is sent without a keyList.
					if (routingInfo.getContentsBasedRoutingMap().containsKey(svcName) && routingInfo.getContentsBasedRoutingMap().get(svcName) instanceof ServiceRouter.ModuloStrategy moduloStrategy) {
						if (moduloStrategy.getJsonPath().equals(jsonPath)) {
							continue;
						}
					}
				}
				CBRArr.add(jsonObject);
			}
			else if (routingRule.equals("PRIORITY")) {
				// For a priority rule the row's single target node is compared with the in-memory
				// priority map, using the same gone-node test as the mapping case.
				int targetNode = rs.getInt("target_node_id");

				if (ServiceRouter.getInstance().getChannel(targetNode) == null && !ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(String.valueOf(targetNode))) { // Target Node is Deleted or retrying
					int newTarget = routingInfo.getWorkerLists().get(0);
					jsonObject.addProperty("targetNode", newTarget);
					updateMap.put(rs.getString("custom_routing_target_id"), newTarget);
				} else {
					if (routingInfo.getPriorityMap().containsKey(svcName)) {
						// The stored Integer is unboxed for the comparison with the int target.
						if (routingInfo.getPriorityMap().get(svcName) == targetNode) {
							// unchanged, skip sending
							continue;
						}
					}
					// if priorityMap does not contain svcName, or has differ targetNID, send update
					jsonObject.addProperty("targetNode", targetNode);
				}
				priorityArr.add(jsonObject);
			}
		}
		// Reassignments run only after every row has been read, on the same connection, and are
		// committed together.
		for (Map.Entry<String, Integer> entry : updateMap.entrySet()) {
			updateCustomRoutingTarget(conn, entry.getKey(), entry.getValue());
		}
		conn.commit();

		JsonObject routingObj = new JsonObject();
		// Each section is included only when it is non-empty, and no put message is sent when
		// nothing differs.
		if (!CBRArr.isEmpty()) {
			routingObj.add("CBR", CBRArr);
		}
		if (!priorityArr.isEmpty()) {
			routingObj.add("priority", priorityArr);
		}
		if (!routingObj.entrySet().isEmpty()) {
			// send put message to System Agent
			ServiceHandler.sendPutCustomRoutingRuleMessage(appName, routingObj);
		}

		// retry for not applied CRR
		JsonArray newArr = new JsonArray();
		for (JsonElement elem : routeParamMap.values()) {
			newArr.add(elem);
		}

		if (!newArr.isEmpty()) {
			JsonObject newObj = new JsonObject();
			newObj.addProperty("appName", appName);
			newObj.add("svcList", newArr);
			// Only the leftover svcList entries are scheduled, under a task name built from the
			// app name and the current span id.
			ServiceManager.getInstance().callSchedule(appName + "/newCustomRoutingRule:" + getCurrentContext().getSpanId(), 1,
					"0/com.renmeno.superobject.admin.routing.master.ApplyServiceRoutingRule", new DefaultBodyObject(newObj), 5L, 0L, TimeUnit.SECONDS);
		}

		setReply();
	}

	@Override
	public void completeService() {
	}

	/**
	 * Points one target row at a new node. The statement is closed in finally even when execute
	 * fails, and committing is left to the caller's transaction.
	 */
	private void updateCustomRoutingTarget(Connection conn, String crtId, int target) throws SQLException {
		PreparedStatement pstmt = null;
		try {
			pstmt = conn.prepareStatement("update custom_routing_target set target_node_id =? where custom_routing_target_id =?;");
			pstmt.setInt(1, target);
			pstmt.setString(2, crtId);

			pstmt.execute();
		} finally {
			if (pstmt != null && !pstmt.isClosed()) {
				pstmt.close();
			}
		}
	}
}
