/*
 * Answers an admin request for the details of one application. The app is found by appId when one
 * is given, otherwise by appName, and the method throws if no row matches. From there every query
 * runs on the same connection and fills one response. These queries read the application row with
 * its data source, count the pool's nodes that have an active channel, list the binaries and their
 * total size, add failure messages when the app is not running, and count its services and each
 * service's schedules.
 */
package com.renmeno.superobject.admin.application.responsehandler;

import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * describe application 기능 정의
 */
@ServiceParam(inputClass = ApplicationDto.class, outputClass = ApplicationDto.class)
public class DescribeApplication extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(DescribeApplication.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		// message객체를 ApplicationDto 형으로 캐스팅한다.
		if (!(message instanceof ApplicationDto inDto)) {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
		}

		ApplicationDto response = new ApplicationDto();

		// super object 관리 데이터베이스에 연결한다
		Connection conn = ResourceUtils.getConnection();
		conn.setAutoCommit(false);

		PreparedStatement pstmt = null;
		String appId = inDto.getAppId();
		String appName = inDto.getAppName();
		ResultSet rs;

		// get app_id from application.getAppId, application.getappName
		if (appId != null) {
			// With an id, this query only confirms that the app exists; its columns are read again
			// by the joined query below.
			pstmt = conn.prepareStatement("select * from application where app_id = ?;");
			pstmt.setString(1, appId);
			ResultSet rs1 = pstmt.executeQuery();
			if (!rs1.next()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No application found");
			}

		} else {
			// With no id, the first row matching the name supplies the APP_ID used by every later
			// query.
			pstmt = conn.prepareStatement("select * from application where app_name = ?;");
			pstmt.setString(1, appName);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No application found");
			} 
			
			appId = rs.getString("APP_ID");
		}

		// From the application table
		pstmt = conn.prepareStatement(
			"SELECT application.pool_id, application.app_id, application.app_name, application.status, " +
			"application.created_at, application.updated_at, application.description, " +
			"application.current_replicas, " + "data_source.data_source_id, data_source.data_source_name, " +
			"data_source.user_name, data_source.jdbc_url FROM application LEFT JOIN data_source ON " +
			"application.data_source_id = data_source.data_source_id where application.app_id = ?;");

		pstmt.setString(1, appId);
		rs = pstmt.executeQuery();

		// When this finds no row, the method ends with the "Application not found" error instead
		// of a reply.
		if (rs.next()) {

			String poolId = rs.getString("POOL_ID");
			response.setPoolId(poolId);

			response.setAppId(appId);
			response.setAppName(rs.getString("APP_NAME"));
			response.setDescription(rs.getString("DESCRIPTION"));

			String status = rs.getString("STATUS");
			response.setStatus(status);

			// The LEFT JOIN leaves the data source columns null for an app without one, and then
			// no data source section is set.
			String dsId = rs.getString("DATA_SOURCE_ID");
			if (dsId != null) {
				DataSourceInDto dataSourceInDto = new DataSourceInDto();
				dataSourceInDto.setDataSourceId(dsId);
				dataSourceInDto.setDataSourceName(rs.getString("DATA_SOURCE_NAME"));
				dataSourceInDto.setUser(rs.getString("USER_NAME"));
				dataSourceInDto.setJdbcUrl(rs.getString("JDBC_URL"));
				response.setDataSourceInDto(dataSourceInDto);
			}

			// created_at holds epoch milliseconds and is formatted with the shared TimeUtils
			// formatter.
			Date createdAt = new Date(rs.getLong("CREATED_AT"));
			response.setCreatedTime(TimeUtils.getSimpleDateFormatter.format(createdAt));

			// getLong returns 0 for SQL NULL, so an app never updated gets no updated time.
			long updatedAt = rs.getLong("UPDATED_AT");
			if (updatedAt != 0) {
				response.setUpdatedTime(TimeUtils.getSimpleDateFormatter.format(new Date(updatedAt)));
			}

			PreparedStatement pstmtWp = conn.prepareStatement("select node_id, type from node where pool_id = ?;");
			pstmtWp.setString(1, poolId);
			ResultSet rsWp = pstmtWp.executeQuery();

			// Only nodes whose router channel exists and is active count: a pool of 3 nodes, where
			// one has no channel and one is inactive, gives a pool size of 1. The type comes from
			// the last node row read and stays null for an empty pool.
			int nodeCnt = 0;
			int curRep = rs.getInt("CURRENT_REPLICAS");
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

			response.setReplicas(curRep);
			response.setPoolSize(nodeCnt);
			response.setType(deployed);

			// Because the join starts from application, an app with no linked binaries still
			// returns one row of nulls, giving one null entry per list and a size of 0.
			pstmt = conn.prepareStatement(
				"SELECT binary_meta.binary_id, binary_group.binary_group_name, " +
				"binary_meta.version, binary_meta.binary_size FROM application " +
				"LEFT JOIN application_binary ON application.app_id = application_binary.app_id " +
				"LEFT JOIN binary_meta ON application_binary.binary_id = binary_meta.binary_id " +
				"LEFT JOIN binary_group ON binary_meta.binary_group_id = binary_group.binary_group_id " +
				"WHERE application.app_id = ?;"
			);	
			
			pstmt.setString(1, appId);
			ResultSet rsBin = pstmt.executeQuery();
			List<String> binaryIdList = new ArrayList<>();
			List<String> binaryGroupNameList = new ArrayList<>();
			List<String> binaryVersionList = new ArrayList<>();
			List<Integer> binarySizeList = new ArrayList<>();
			long appSize = 0;
			
			// Sizes are added as they are read: binaries of 100 and 250 give an appSize of 350.
			while (rsBin.next()) {
				binaryIdList.add(rsBin.getString("BINARY_ID"));
				binaryGroupNameList.add(rsBin.getString("BINARY_GROUP_NAME"));
				binaryVersionList.add(rsBin.getString("VERSION"));
				int binSize = rsBin.getInt("BINARY_SIZE");
				binarySizeList.add(binSize);
				appSize += binSize;
			}
			response.setAppSize(appSize);
			response.setBinaryIdList(binaryIdList);
			response.setBinaryGroupNameList(binaryGroupNameList);
			response.setVersionList(binaryVersionList);
			response.setBinarySizeList(binarySizeList);

			// call, based on app_id, from application_message table
			if (!status.equalsIgnoreCase("running")) {
				// When several messages exist for the app, each row overwrites the previous one,
				// so the last row read is the one reported.
				PreparedStatement pstmtMsg = conn.prepareStatement("select * from application_message where resource_id = ?;");
				pstmtMsg.setString(1, appId);
				ResultSet rsMsg = pstmtMsg.executeQuery();

				while (rsMsg.next()) {
					// get exception_msg, stack_trace, reported_at
					response.setExceptionMessage(rsMsg.getString("exceptionMessage"));
					response.setStackTrace(rsMsg.getString("stacktrace"));
					java.util.Date date = new java.util.Date(rsMsg.getLong("saved_at"));
					String formattedDate = TimeUtils.getSimpleDateFormatter.format(date);
					response.setReportedAt(formattedDate);
				}
			}

			int svcCnt = 0;

			// Counts this app's service rows; the join adds no rows, because it is filtered on the
			// app id itself.
			PreparedStatement pstmtSvcCnt = conn.prepareStatement("select count(*) from service left join application on "
					+ "service.app_id = application.app_id where application.app_id = ?");
			pstmtSvcCnt.setString(1, appId);
			ResultSet rsSvcCnt = pstmtSvcCnt.executeQuery();
			rsSvcCnt.next();
			svcCnt = rsSvcCnt.getInt(1);
			
			response.setServiceCnt(svcCnt);

			// The LEFT JOIN with count(schedule_id) gives 0 for a service with no matching
			// schedule, and schedules are matched on service name alone.
			PreparedStatement pstmtSvc = conn.prepareStatement("select service.service_class, count(schedule.schedule_id) from service "
					+ "left join schedule on service.service_class = schedule.service_name where service.app_id = ? GROUP BY service.service_class;");
			pstmtSvc.setString(1, appId);
			ResultSet rsSvc = pstmtSvc.executeQuery();

			Map<String, Integer> svcList = new HashMap<>();

			while (rsSvc.next()) {
				// Keys are service class names; GROUP BY makes each class appear once.
				svcList.put(rsSvc.getString("service_class"), rsSvc.getInt(2));
			}

			response.setServiceList(svcList);

		} else 
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Application not found");

		// reply
		setReply(response);
		logger.debug("service end with response {}", response);
	}

	@Override
	public void completeService() {
	}
}
