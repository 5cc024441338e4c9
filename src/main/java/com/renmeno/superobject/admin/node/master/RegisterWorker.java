/*
 * Handles a worker node's registration request on the master. It assigns or recovers the worker's
 * node id (NID) and replies with NID, poolID and the default timeout. getNodeId returns one int
 * with three meanings: an existing id for a reconnect, -1 for a new node, or -2 when a requested
 * port on that IP is already taken. service branches on that value inside one manual transaction.
 * It either cancels the node's scheduled task and closes its old channel, rejects the request, or
 * inserts a node row and two port_mapping rows. The pooled connection from ResourceUtils is
 * released in finally on every path.
 */
package com.renmeno.superobject.admin.node.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.channelhandler.SuperAppProtocolHandler;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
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
import io.netty.util.concurrent.ScheduledFuture;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

public class RegisterWorker extends AbstractServiceObject {

	private final static Logger logger = SuperAppDefaultLogger.getLogger(RegisterWorker.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {

		logger.info("call RegisterWorker");

		DefaultBodyObject response = new DefaultBodyObject();
		JsonObject json = new JsonObject();
		response.setJsonObject(json);
		json.addProperty("flag", true);
		JsonObject reqJson = message.getAsJsonObject();

		logger.debug("RegisterWorker get: {}", reqJson);

		boolean isError = false;

		// Captured before any database work so the reconnect branch can tell the request's own
		// channel apart from the node's previous one.
		Channel channel = Global.currentTask.get().getInboundChannel();

		if(!SasConstants.OPERATION_MODE.equals("master")) {
			logger.error("only master can issue NID");
			json.addProperty("message", "only master can issue NID");
			isError = true;
		}

		// Both checks run before returning, and addProperty replaces an existing key, so when both
		// fail the reply's message is the missing-field text, not the master-mode text.
		if(!reqJson.has("hostName") || !reqJson.has("IP")) {
			logger.error("Error occurred - Wrong BodyObject: Need hostName and IP");
			json.addProperty("message", "Error occurred - Wrong BodyObject: Need hostName and IP");
			isError = true;
		}

		// Error replies go out before a connection is taken, so no database state is touched.
		if(isError) {
			setReply(response);
			return;
		}

		String hostName = reqJson.get("hostName").getAsString();
		String IP = reqJson.get("IP").getAsString();
		String poolID = reqJson.get("poolID").getAsString();
		// Absent ports fall back to 7777 for SAP and 38080 for TCP; these defaults also take part
		// in the duplicate and clash lookups.
		int SAPPort = (reqJson.has("SAPPort")) ? reqJson.get("SAPPort").getAsInt() : 7777;
		int TCPPort = (reqJson.has("TCPPort")) ? reqJson.get("TCPPort").getAsInt() : 38080;

		int NID;
		String insertSql, insertPortSql;
		PreparedStatement pstmt;
		ResultSet rs;
		// Obtained outside the try, but the finally below still releases it, including on the
		// early-return clash path.
		Connection conn = ResourceUtils.getConnection();
		String nodeType = SasConstants.NodeType.Worker.getType();

		try {
			// Start Transaction : Enable manual transaction
			conn.setAutoCommit(false);
			
			// Check if the Node is already registered.
			NID = getNodeId(conn, hostName, IP, poolID, SAPPort, TCPPort);
			
			// Any id of zero or above comes from an existing node whose hostname, IP, pool and SAP
			// port all match.
			if(NID > -1) { // Node is already registered.
				logger.info("Reconnect of Node {}", NID);
				
				// Cancel and remove the scheduled task of this node
				if(ServiceManager.getInstance().getScheduleTaskFutureMap().containsKey(String.valueOf(NID))) {
					// Cancelling with interrupt set stops a task that is already running, and
					// removing the entry keeps a later reconnect from cancelling the same future
					// again.
					ScheduledFuture<?> future = (ScheduledFuture<?>) ServiceManager.getInstance().getScheduleTaskFutureMap().get(String.valueOf(NID));
					future.cancel(true);
					ServiceManager.getInstance().getScheduleTaskFutureMap().remove(String.valueOf(NID));
				}

				// Close the previous channel of this node
				Channel prev = ServiceRouter.getInstance().getChannel(NID);

				// The old channel is closed only when it is still open and is not the channel this
				// request arrived on, so a repeat registration over the same connection does not
				// drop itself.
				if(prev != null && prev.isActive() && prev != channel) {
					// The reconnect flag is set on the old channel's protocol handler before
					// close, so it is already in place when that close is processed.
					if (prev.pipeline().get(SuperAppProtocolHandler.class) != null) {
						((SuperAppProtocolHandler) prev.pipeline().get(SuperAppProtocolHandler.class)).setReconnectCalled(true);
					}
					prev.close();
				}
			} else if(NID != -1) { // Another node on the same IP already uses one of the given ports.
				// Reached only for -2, the clash code from checkPortMapping.
				logger.error("Another Node with Same IP address: {} is already bound to given ports: {}, {}", IP, SAPPort, TCPPort);
				json.addProperty("message", "Another Node with Same IP address: " + IP + " is already bound to given ports: " + SAPPort + ", " + TCPPort);
				setReply(response);
				// Commits the read-only transaction so the connection ends without open work
				// before the early reply.
				conn.commit();
				return;
			} else { // Node is not registered
				logger.debug("Trying to insert to DB");

				// insert node and get node_id
				insertSql = "insert into node(hostname, ip, pool_id, created_at, type) values(?, ?, ?, ?, ?) returning node_id into node_id;";
				// The returning clause hands back the generated node_id in the statement's result
				// set, read through rs.next and getInt below.
				pstmt = conn.prepareStatement(insertSql);
				pstmt.setString(1, hostName);
				pstmt.setString(2, IP);
				pstmt.setString(3, poolID);
				pstmt.setLong(4, System.currentTimeMillis());
				pstmt.setString(5, nodeType);
				pstmt.execute();

				rs = pstmt.getResultSet();
				rs.next();

				NID = rs.getInt("node_id");

				// insert to port_mapping
				insertPortSql = "insert into port_mapping(node_id, ip, port, port_type) values(?, ?, ?, ?);";
				// One statement writes two rows for the same node, first the SAP port and then the
				// TCP port. Each row sets all four parameters again before execute.
				pstmt = conn.prepareStatement(insertPortSql);
				pstmt.setInt(1, NID);
				pstmt.setString(2, IP);
				pstmt.setInt(3, SAPPort);
				pstmt.setString(4, SasConstants.PortType.SAP.name());

				pstmt.execute();
				
				// insert to port_mapping
				pstmt.setInt(1, NID);
				pstmt.setString(2, IP);
				pstmt.setInt(3, TCPPort);
				pstmt.setString(4, SasConstants.PortType.TCP.name());
				pstmt.execute();
			}
		
			// Commit
			conn.commit();

			logger.debug("Get node_id: {} from DB", NID);
			// NID here is either the recovered id or the newly generated one; both paths reach
			// this line only after commit.
			json.addProperty("NID", NID);
			json.addProperty("poolID", poolID);
			json.addProperty("defaultTimeout", SasConstants.DEFAULT_TIMEOUT);

		} catch (SQLException e) {
			// SQL failures are logged and rethrown as SQL_EXCEPTION, while any other exception is
			// rethrown unchanged.
			logger.error("Error occurred - SQL Exception: {}", e.toString());
			throw new SuperAppServerException(ErrorCode.SQL_EXCEPTION);
		} catch (Exception e) {
			logger.error("Error occurred - Exception: {}", e.toString());
			throw e;
		} finally {
			ResourceUtils.releaseConnection();
		}
		
		// Routing info goes out only after a successful commit, using the final NID.
		if (reqJson.has("router")) {
			ServiceHandler.sendRoutingInfoToTarget(reqJson.get("router").getAsJsonArray(), NID);
		}
		
		setReply(response);
	}

	@Override
	public void completeService() {
		
	}
	
	/**
	 * Matches only on the SAP port row; the TCP port is not part of identity. Example: host w2
	 * asks for SAP 7777 on an IP where w1 already holds 7777. No row matches, checkPortMapping
	 * finds 7777, and -2 comes back.
	 */
	private int getNodeId(Connection conn, String hostName, String IP, String poolID, int SAPPort, int TCPPort) throws Exception {
		String checkSql = "select node.node_id from node inner join port_mapping on node.node_id = port_mapping.node_id" +
				" where node.hostname =? and node.ip =? and node.pool_id =? and port_mapping.port =? and port_mapping.port_type =?;";

		PreparedStatement pstmt = conn.prepareStatement(checkSql);
		pstmt.setString(1, hostName);
		pstmt.setString(2, IP);
		pstmt.setString(3, poolID);
		pstmt.setInt(4, SAPPort);
		pstmt.setString(5, SasConstants.PortType.SAP.name());

		ResultSet rs = pstmt.executeQuery();

		int nodeID = -1;

		if(rs.next()) {
			nodeID = rs.getInt(1);
		}

		if(nodeID == -1) {
			if(checkPortMapping(conn, IP, SAPPort, TCPPort)) {
				nodeID = -2;
			}
		}

		// Commits the lookup before returning, so the caller's later inserts start a fresh
		// transaction.
		conn.commit();
		
		rs.close();
		pstmt.close();

		return nodeID;
	}

	/**
	 * Collects every mapped port on the IP from all nodes and port types. Returns true if either
	 * requested port is among them.
	 */
	private boolean checkPortMapping(Connection conn, String IP, int SAPPort, int TCPPort) throws Exception {
		String checkPortSql = "select port from port_mapping where IP = ?;";
		
		PreparedStatement pstmt = conn.prepareStatement(checkPortSql);
		pstmt.setString(1, IP);
		ResultSet rs = pstmt.executeQuery();

		List<Integer> ports = new ArrayList<>();
		
		// When the worker's IP string exactly equals this host's local address, the master's
		// router, TCP and HTTP ports also count as taken. Requesting one of them then clashes even
		// on an empty table.
		if(IP.equals(InetAddress.getLocalHost().getHostAddress())) {
			ports.add(SasConstants.SERVICE_ROUTER_PORT);
			ports.add(SasConstants.TCP_PORT);
			ports.add(SasConstants.HTTP_PORT);
		}
		
		while(rs.next()) {
			ports.add(rs.getInt("port"));
		}
		
		rs.close();
		pstmt.close();

		return ports.contains(SAPPort) || ports.contains(TCPPort);
	}
	
	/**
	 * 	Builds NID, IP and SAP port information of the active gateways.
	 * @param conn database connection
	 * @return array of gateway info objects
	 * @throws SQLException
	 */
	private JsonArray getSAGInfo(Connection conn) throws SQLException {
		logger.info("Add SuperApp Gateway info");
		
		JsonArray gatewayArr = new JsonArray();
		String getGatewayIPSql = "select ip, port from port_mapping where node_id =? and port_type = ?";

		PreparedStatement pstmt = conn.prepareStatement(getGatewayIPSql);
		ResultSet rs = null;
		
		List<Integer> sagList = new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet());
		
		for(int nid : sagList) {
			pstmt.setInt(1, nid);
			pstmt.setString(2, SasConstants.PortType.SAP.name());
			rs = pstmt.executeQuery();
			
			if(rs.next()) {
				if ((ServiceManager.getInstance().getGatewayMap().get(nid) != null)
						&& ServiceManager.getInstance().getGatewayMap().get(nid).isActive()) {
					JsonObject gatewayObj = new JsonObject();
					gatewayObj.addProperty("NID", nid);
					gatewayObj.addProperty("IP", rs.getString("ip"));
					gatewayObj.addProperty("port", rs.getInt("port"));
					
					gatewayArr.add(gatewayObj);
				}
			}
		}
		
		if(rs != null) {
			rs.close();
		}
		pstmt.close();
		
		return gatewayArr;
	}
}
