/*
 * Deletes custom routing rules and custom routing targets from the master database by id, then
 * tells gateways and agents about each removal. The request's "id" array is handled one element at
 * a time on a single connection. Ids containing "SVC_CRR-" remove a rule together with all its
 * targets. Ids containing "SVC_CRT-" remove one target, and also remove the rule when it is a
 * PRIORITY rule. After each id its details are sent to every registered gateway. Removals are
 * grouped per application so that, after the loop, one removal message goes to each deployed
 * application.
 */
package com.renmeno.superobject.admin.routing.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.channelhandler.ServiceHandler;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class DeleteServiceRoutingRule extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteServiceRoutingRule.class.getName());
	
	@Override
	public void service(BodyObject message) throws Exception {
		JsonObject reqJson = message.getAsJsonObject();
		logger.info("DeleteServiceRoutingRule get: {}", reqJson.toString());

		AdminApiOutDto response = new AdminApiOutDto();
		response.setPrintType("string");
		StringBuilder builder = new StringBuilder();

		// Without an "id" field the caller gets an empty reply instead of the string response
		// built below.
		if (!message.getAsJsonObject().has("id")) {
			setReply();
			return;
		}
		// Maps an application name to the array of {svcName, routingRule[, key]} objects removed
		// for it; putRemoveArr fills it inside the loop and the loop after it consumes it.
		Map<String, JsonArray> removeMap = new HashMap<>();

		// One connection serves every statement for every id in the request.
		Connection conn = ResourceUtils.getConnection();

		// Each element is read with getAsString, so a nested object or array element throws
		// instead of being skipped.
		for (JsonElement elem : message.getAsJsonObject().get("id").getAsJsonArray()) {
			JsonObject bodyGateway = new JsonObject();

			String id = elem.getAsString();
			// The match uses contains rather than startsWith, so the prefix may appear anywhere in
			// the id; the CRR test is checked before the CRT test.
			if (id.contains("SVC_CRR-")) {			// proceed deletion of Custom Routing Rule
				// The joins to service and application supply the service class and app name that
				// the gateway and agent notifications need.
				PreparedStatement pstmt = conn.prepareStatement("select crr.custom_routing_rule_id, crr.routing_rule, crr.strategy, crr.jsonpath, s.service_class, a.app_name " +
						"from custom_routing_rule crr " +
						"join service s on s.service_id = crr.service_id " +
						"join application a on s.app_id = a.app_id " +
						"where custom_routing_rule_id = ?;");
				pstmt.setString(1, id);
				ResultSet rs = pstmt.executeQuery();

				// An id with no matching rule gets a "Not Found" line and adds nothing to
				// removeMap.
				if (rs.next()) {
					String appName = rs.getString("app_name");
					String svcName = rs.getString("service_class");
					String routingRule = rs.getString("routing_rule");
					String strategy = rs.getString("strategy");
					String jsonPath = rs.getString("jsonpath");
					JsonObject removeObj = new JsonObject();
					removeObj.addProperty("svcName", svcName);
					removeObj.addProperty("routingRule", routingRule);

					// Targets are removed before their parent rule, so no target row is left
					// pointing at a deleted rule.
					pstmt = conn.prepareStatement("delete from custom_routing_target where custom_routing_rule_id =?;");
					pstmt.setString(1, id);
					pstmt.execute();
					pstmt = conn.prepareStatement("delete from custom_routing_rule where custom_routing_rule_id = ?;");
					pstmt.setString(1, id);
					pstmt.execute();

					putRemoveArr(removeMap, appName, removeObj);
					builder.append("Successfully remove ").append(id).append(" in Master DB").append("\n");

					// The gateway body is a deep copy, so strategy, jsonPath and appName are added
					// only to it and not to the object already stored in removeMap.
					bodyGateway = removeObj.deepCopy();
					bodyGateway.addProperty("strategy", strategy);
					bodyGateway.addProperty("jsonPath", jsonPath);
					bodyGateway.addProperty("appName", appName);
				}
				else {
					builder.append(id).append(" is Not Found in Master DB").append("\n");
				}
			} else if (id.contains("SVC_CRT-")) { // proceed deletion of Custom Routing Target
				// delete mapping, get CRR ID and Key if exists
				PreparedStatement pstmt = conn.prepareStatement("delete from custom_routing_target where custom_routing_target_id = ? returning custom_routing_rule_id, routing_key into custom_routing_rule_id, routing_key;");
				pstmt.setString(1, id);
				ResultSet rs = pstmt.executeQuery();

				// Both values stay null when no target row was deleted; in that case the id adds
				// no line to the response.
				String crrId = null;
				String key = null;
				if (rs.next()) {
					crrId = rs.getString("custom_routing_rule_id");
					key = rs.getString("routing_key");
				}
				if (crrId != null) {
					pstmt = conn.prepareStatement("select crr.custom_routing_rule_id, crr.routing_rule, crr.strategy, crr.jsonpath, s.service_class, a.app_name " +
							"from custom_routing_rule crr " +
							"join service s on s.service_id = crr.service_id " +
							"join application a on s.app_id = a.app_id " +
							"where custom_routing_rule_id = ?;");
					pstmt.setString(1, crrId);
					rs = pstmt.executeQuery();

					if (rs.next()) {
						String appName = rs.getString("app_name");
						String svcName = rs.getString("service_class");
						String routingRule = rs.getString("routing_rule");
						String strategy = rs.getString("strategy");
						String jsonPath = rs.getString("jsonpath");
						JsonObject removeObj = new JsonObject();
						removeObj.addProperty("svcName", svcName);
						removeObj.addProperty("routingRule", routingRule);

						// For CBR the rule survives and only the deleted key is reported. For
						// PRIORITY the whole rule is deleted. Any other rule type adds no result
						// line but is still put into removeMap.
						if (routingRule.equals("CBR")) {	// get target of Mapping Strategy
							if (key != null) {
								removeObj.addProperty("key", key);
							}

							builder.append("Successfully remove ").append(id).append(" in Master DB").append("\n");
						} else if (routingRule.equals("PRIORITY")) {	// remove CRR(stored priority as CRR only if exist)
							pstmt = conn.prepareStatement("delete from custom_routing_rule where custom_routing_rule_id = ?;");
							pstmt.setString(1, crrId);
							pstmt.execute();

							builder.append("Successfully remove ").append(id).append(" in Master DB").append("\n");
						}
						putRemoveArr(removeMap, appName, removeObj);

						bodyGateway = removeObj.deepCopy();
						bodyGateway.addProperty("strategy", strategy);
						bodyGateway.addProperty("jsonPath", jsonPath);
						bodyGateway.addProperty("appName", appName);

					}
					else {
						builder.append(id).append(" is Not Found in Master DB").append("\n");
					}
				}
			} else {
				// An id matching neither prefix is logged and reported, and the loop goes on to
				// the next id.
				logger.error("Unsupported Id: should be SVC_CRR-###### or SVC_CRT-######");
				builder.append(id).append(" - Unsupported Id: should be SVC_CRR-###### or SVC_CRT-######").append("\"\n");
			}

			// Gateways are notified once per id with a "DeleteCbrInfo" request. The key set is
			// copied into a list before sending, and null node ids are skipped.
			if (!ServiceManager.getInstance().getGatewayMap().isEmpty()) {
				DefaultBodyObject body = new DefaultBodyObject();

				body.setJsonObject(bodyGateway);
				List<Integer> list = new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet());
				for (Integer NID : list) {
					if (NID == null) {
						continue;
					}
					logger.info("Send RoutingInfo to Gateway {}", NID);
					ServiceManager.getInstance().sendRequestToTargetChannel("DeleteCbrInfo", body, (Channel) ServiceManager.getInstance().getGatewayMap().get(NID));
				}
			}
		}
		// send Request Async to delete Routing Rule matching with id
		for (Map.Entry<String, JsonArray> entry : removeMap.entrySet()) {
			// send Remove Request to System-Agent if needed
			if (ServiceRouter.getInstance().getRoutingInfo(entry.getKey()) != null) {
				// Only applications that still have routing info in ServiceRouter get a message;
				// each message carries every removed entry of that application.
				ServiceHandler.sendRemoveCustomRoutingRuleMessage(entry.getKey(), entry.getValue());
			}
		}

		response.setResponseMessage(builder.toString());
		setReply(response);
	}

	@Override
	public void completeService() {
	}

	/**
	 * compute creates the array on the first object for an app name and appends afterwards; for
	 * example, two CRR ids of app "A" give "A" -> [obj1, obj2].
	 */
	private void putRemoveArr(Map<String, JsonArray> removeMap, String appName, JsonObject removeObj) {
		removeMap.compute(appName, (k, v) -> {
			if (v == null) {
				JsonArray tempArr = new JsonArray();
				tempArr.add(removeObj);
				return tempArr;
			} else {
				v.add(removeObj);
				return v;
			}
		});
	}
}
