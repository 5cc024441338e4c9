/*
 * Returns the SAP-type IP and port of one worker node, looked up in port_mapping by the request's
 * workerNID. When no row exists, the reply is an empty JSON object and the requesting node, taken
 * from the current context, is sent routing info for the request's appName. The connection is
 * released through the finally block on every path.
 */
package com.renmeno.superobject.admin.routing.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class GetWorkerIP extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetWorkerIP.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		logger.info("call GetWorkerIP");

		if (!message.getAsJsonObject().has("workerNID")) {
			logger.error("Error occurred - SendWorkerIP: Wrong Input, needs workerNID");
		}

		DefaultBodyObject response = new DefaultBodyObject();
		JsonObject json = new JsonObject();

		response.setJsonObject(json);

		int workerNID = message.getAsJsonObject().get("workerNID").getAsInt();

		Connection conn = ResourceUtils.getConnection();
		try {
			conn.setAutoCommit(false);

			String getWorkerIPSql = "select ip, port from port_mapping where node_id=? and port_type=?;";
			PreparedStatement pstmt = conn.prepareStatement(getWorkerIPSql);
			pstmt.setInt(1, workerNID);
			pstmt.setString(2, SasConstants.PortType.SAP.name());

			ResultSet rs = pstmt.executeQuery();
			if (rs.next()) {
				// Columns are read by position: 1 is ip and 2 is port, in the order the select
				// lists them.
				String workerIP = rs.getString(1);
				int workerPort = rs.getInt(2);
				logger.info("worker {}'s IP is {}:{}", workerNID, workerIP, workerPort);

				json.addProperty("IP", workerIP);
				json.addProperty("port", workerPort);

				conn.commit();
			} else {
				logger.error("No Data about Worker {}", workerNID);

				// ask the requesting node to update its routing info
				JsonArray arr = new JsonArray();
				// This branch also needs "appName" in the request; routing info is sent for that
				// single application, wrapped in a one-element array.
				arr.add(message.getAsJsonObject().get("appName").getAsString());
				ServiceHandler.sendRoutingInfoToTarget(arr, getCurrentContext().getNodeId());
				// The reply is sent inside the try block, and the finally block still releases the
				// connection before the method returns.
				setReply(response);
				return;
			}
		} catch (SQLException e) {
			logger.error("Error occurred - SQL exception: {}", e.toString());
			conn.rollback();
			throw e;
		} finally {
			ResourceUtils.releaseConnection();
		}

		setReply(response);
	}

	@Override
	public void completeService() {
	}
}
