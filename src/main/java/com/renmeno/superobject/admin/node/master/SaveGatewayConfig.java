/*
 * Saves a gateway group's JSON config with a merge, so each group_id keeps one row. It then pushes
 * the same config as a SaveConfig request to each connected gateway in that group. Connected
 * gateways come from ServiceManager's gateway map and are filtered by a node query on pool_id
 * equal to the group id.
 */
package com.renmeno.superobject.admin.node.master;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.GatewayConfigDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass = GatewayConfigDto.class, outputClass = AdminApiOutDto.class)
public class SaveGatewayConfig extends AbstractServiceObject {

	private final static Logger logger = SuperAppDefaultLogger.getLogger(SaveGatewayConfig.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		// Any body that is not a GatewayConfigDto is rejected with CAST_FAIL before any database
		// access.
		if(message instanceof GatewayConfigDto) {
			GatewayConfigDto inDto = (GatewayConfigDto)message;
			AdminApiOutDto response = new AdminApiOutDto();
			
			String groupId = inDto.getGroupId();
			JsonObject config = inDto.getConfig();
			
			if(groupId == null || config == null){
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "GroupId and config must not be null");
			}
			
			logger.info("SaveGatewayConfig called with groupId {}", groupId);
			
			Connection conn = ResourceUtils.getConnection();
			// Parameters 1 and 3 both carry groupId, and 2 and 4 both carry the config, for the
			// update and insert branches.
			PreparedStatement pstmt = conn.prepareStatement("merge into sag_config using dual on (group_id = ?) "
					+ "WHEN MATCHED THEN UPDATE SET config = ? "
					+ "WHEN NOT MATCHED THEN INSERT (group_id, config) VALUES (?, ?);");
			
			pstmt.setString(1, groupId);
			// The config is stored as its JSON text.
			pstmt.setString(2, config.getAsJsonObject().toString());
			pstmt.setString(3, groupId);
			pstmt.setString(4, config.getAsJsonObject().toString());
			pstmt.execute();
			
			List<Integer> sagList = new ArrayList<>();
			
			// The group id is matched against node.pool_id, limited to gateway-type nodes.
			pstmt = conn.prepareStatement("select node_id from node where pool_id = ? and type = ?;");
			pstmt.setString(1, groupId);
			pstmt.setString(2, SasConstants.NodeType.SasGateway.getType());
			
			ResultSet rs = pstmt.executeQuery();
			
			while(rs.next()) {
				sagList.add(rs.getInt("node_id"));
			}
			
			// With no gateways connected, only the database is updated.
			if (!ServiceManager.getInstance().getGatewayMap().isEmpty()) {
				// One body object is built and sent to every matching gateway.
				GatewayConfigDto body = new GatewayConfigDto();
				body.setGroupId(groupId);
				body.setConfig(config);
				// Iterates over a copy of the map's keys, so changes to the map during sending do
				// not affect this loop.
				for (Integer NID : new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet())) {
					if (NID != null) {
						// Connected gateways whose node is not in this group are skipped.
						if (!sagList.contains(NID)) {
							continue;
						}
						logger.info("Send config to Gateway {}", NID);
						ServiceManager.getInstance().sendRequestToTargetChannel("SaveConfig", body, (Channel) ServiceManager.getInstance().getGatewayMap().get(NID));
					}
				}
			}
			
			logger.info("SaveGatewayConfig end");
			
			response.setResponseMessage("Sag config successfully saved");
			setReply(response);
		} else {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to GatewayConfigDto");
		}
	}
	
	@Override
	public void completeService() {
		
	}
}
