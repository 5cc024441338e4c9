/*
 * Answers an admin query with the in-memory routing state of one application, enriched with worker
 * addresses from the database. The application's RoutingInfo from ServiceRouter supplies the
 * worker node ids, broker, priority map and contents-based routing map. Each worker id is looked
 * up in port_mapping for its SAP-type IP and port. An application unknown to the router gets an
 * empty JSON object as its reply, and a request without appName raises BAD_INPUT_PARAM.
 */
package com.renmeno.superobject.admin.routing.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class GetAppRoutingInfo extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetAppRoutingInfo.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		logger.info("call GetAppRoutingInfo");

		JsonObject reqJson = message.getAsJsonObject();
		DefaultBodyObject body = new DefaultBodyObject();
		JsonObject json = new JsonObject();
		// The JSON object is attached to the body before it is filled, so the early return replies
		// with an empty object and the later additions show up in the final reply.
		body.setJsonObject(json);

		if (!reqJson.has("appName")) {
			logger.error("Error occurred - GetAppRoutingInfo: Wrong Input, needs appName");
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
		}
		String appName = reqJson.get("appName").getAsString();
		ServiceRouter.RoutingInfo routingInfo = ServiceRouter.getInstance().getRoutingInfo(appName);
		if (routingInfo == null) {
			logger.info("{} is not included in RoutingMap", appName);
			setReply(body);
			return;
		}

		List<Integer> workers = routingInfo.getWorkerLists();
		Connection conn = ResourceUtils.getConnection();
		JsonArray workerArr = new JsonArray();
		try {
			// Auto-commit is turned off around the lookups and commit or rollback ends the
			// transaction; only selects run inside it.
			conn.setAutoCommit(false);

			for (Integer worker : workers) {
				String getIPSql = "select ip, port from port_mapping where node_id=? and port_type =?;";
				PreparedStatement pstmt = conn.prepareStatement(getIPSql);
				// The node id is bound as a string parameter.
				pstmt.setString(1, String.valueOf(worker));
				pstmt.setString(2, SasConstants.PortType.SAP.name());
				ResultSet rs = pstmt.executeQuery();

				// A worker with no SAP port row is left out of workerList, so the list can be
				// shorter than the worker list.
				if (rs.next()) {
					String workerIP = rs.getString("IP");
					int workerPort = rs.getInt("PORT");
					logger.info("worker {}'s IP is {}:{}", worker, workerIP, workerPort);

					JsonObject workerJson = new JsonObject();
					workerJson.addProperty("NID", worker);
					workerJson.addProperty("IP", workerIP);
					workerJson.addProperty("port", workerPort);

					workerArr.add(workerJson);
				}
			}
			conn.commit();
		} catch (SQLException e) {
			logger.error("Error occurred - SQL exception: {}", e.toString());
			// The exception is rethrown after rollback; the finally block releases the connection
			// on every path, including success.
			conn.rollback();
			throw e;
		} finally {
			ResourceUtils.releaseConnection();
		}

		json.add("workerList", workerArr);
		json.addProperty("broker", routingInfo.getBroker());
		json.add("priority", routingInfo.getPriorityMapAsJsonArray());
		json.add("CBR", routingInfo.getContentsBasedRoutingMapAsJsonArray());

		setReply(body);
	}

	@Override
	public void completeService() throws Exception {
	}
}
