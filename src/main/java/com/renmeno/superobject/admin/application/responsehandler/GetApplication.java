/*
 * Lists applications for the admin API, all of them or only those in the poolId taken from the raw
 * JSON body, ordered by app_id. For each application row it builds an item from the row, from a
 * query on its pool's nodes and from a query on its binaries. So every listed application costs
 * two more queries on the same connection.
 */
package com.renmeno.superobject.admin.application.responsehandler;

import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.GetApplicationDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.TimeUtils;

import io.netty.channel.Channel;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

/**
 * get application list 기능 정의
 */
@ServiceParam(outputClass = GetApplicationDto.class)
public class GetApplication extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetApplication.class.getName());
	
	@Override
	public void service(BodyObject message) throws Exception {
		// GetApplicationDto: response 형식을 관리자 api 규격에 맞게 작성한 객체
		GetApplicationDto response = new GetApplicationDto(); 
		List<ApplicationDto> applicationList = new ArrayList<ApplicationDto>(); // 응답으로 보낼 application List 를 생성한다.

		// A missing or JSON-null poolId means no filter.
		String poolId = message.getAsJsonObject().get("poolId") != null 
			&& !message	.getAsJsonObject().get("poolId").isJsonNull()
			? message.getAsJsonObject().get("poolId").getAsString() : null;

		ResultSet rsApp;
		PreparedStatement pstmt;

		Connection conn = ResourceUtils.getConnection();
		conn.setAutoCommit(false);
		conn.setAutoCommit(false);

		if (poolId != null) {
			PreparedStatement pstmt1 = conn.prepareStatement(
				"SELECT application.*, data_source.data_source_name FROM application " +
				"LEFT JOIN data_source ON application.data_source_id = data_source.data_source_id " + 
				"WHERE pool_id = ? order by application.app_id;");
			pstmt1.setString(1, poolId);
			rsApp = pstmt1.executeQuery();
		} else {
			pstmt = conn.prepareStatement(
				"SELECT application.*, data_source.data_source_name FROM application " +
				"LEFT JOIN data_source ON application.data_source_id = data_source.data_source_id " + 
				"order by application.app_id;");
			rsApp = pstmt.executeQuery();
		}

		while (rsApp.next()) {
			ApplicationDto item = new ApplicationDto();

			// parse application
			String poolIdVal = rsApp.getString("POOL_ID");
			item.setPoolId(poolIdVal);
			String appId = rsApp.getString("APP_ID");
			item.setAppId(appId);
			item.setAppName(rsApp.getString("APP_NAME"));
			item.setStatus(rsApp.getString("STATUS"));
			item.setDescription(rsApp.getString("DESCRIPTION"));

			// created_at is epoch milliseconds; the same value also feeds the age below.
			java.util.Date createdAt = new java.util.Date(rsApp.getLong("CREATED_AT"));
			item.setCreatedTime(TimeUtils.getSimpleDateFormatter.format(createdAt));
			
			int curRep = rsApp.getInt("CURRENT_REPLICAS");

			PreparedStatement pstmtWp = conn.prepareStatement("select node_id, type from node where pool_id = ?;");
			pstmtWp.setString(1, poolIdVal);
			ResultSet rsWp = pstmtWp.executeQuery();

			// Counts the pool's nodes whose channel exists and is active; the type is taken from
			// the last node row, or is null when the pool has no nodes.
			int nodeCnt = 0;
			String deployed = null;
			while (rsWp.next()) {
				int nid = rsWp.getInt("NODE_ID");
				deployed = rsWp.getString("TYPE");
				Channel channel = ServiceRouter.getInstance().getChannel(nid);
				if (channel != null) {
					if (channel.isActive()) {
						nodeCnt += 1;
					}
				}
			}
			rsWp.close();
			pstmtWp.close();

			item.setReplicas(curRep);
			item.setPoolSize(nodeCnt);
			item.setType(deployed);

			item.setDataSourceId(rsApp.getString("DATA_SOURCE_ID"));
			String dataSourceName = rsApp.getString("DATA_SOURCE_NAME");
			// "-" is shown for apps without a data source, since the LEFT JOIN yields null there.
			item.setDataSourceName(dataSourceName == null ? "-" : dataSourceName);
			
			item.setAge(TimeUtils.calcAge(rsApp.getLong("CREATED_AT")));

			pstmt = conn.prepareStatement(
				"SELECT binary_meta.binary_id, binary_group.binary_group_name, binary_meta.version " +
				"FROM application LEFT JOIN application_binary ON application.app_id = application_binary.app_id " +
				"LEFT JOIN binary_meta ON application_binary.binary_id = binary_meta.binary_id " +
				"LEFT JOIN binary_group ON binary_meta.binary_group_id = binary_group.binary_group_id " +
				"WHERE application.app_id = ?;"
			);
			pstmt.setString(1, appId);
			ResultSet rsBin = pstmt.executeQuery();
			List<String> binaryList = new ArrayList<>();

			while (rsBin.next()) {
				// Each entry joins group name and version, for example group "core" at version
				// "1.2" gives "core:1.2"; an app with no binaries gets one "null:null" entry from
				// the LEFT JOIN.
				binaryList.add(rsBin.getString("BINARY_GROUP_NAME")+":"+rsBin.getString("VERSION"));
			}
			item.setBinaryInfoList(binaryList);

			applicationList.add(item);
		}
		response.setApplicationList(applicationList); // 생성한 application List를 response 객체에 담는다.

		setReply(response);
		logger.debug("service end with response {}", response);
	}

	@Override
	public void completeService() {
	}
}
