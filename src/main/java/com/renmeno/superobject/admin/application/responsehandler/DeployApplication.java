/*
 * Handles an admin deploy request: it casts the input, checks the application name, turns a data
 * source name into an id when only the name is given, and then calls deployValidation.
 * deployValidation checks the binaries, the pool and the data source, and records the application
 * and its binaries in one transaction. When it returns an id, a request holding the app id, binary
 * ids, pool node ids and data source id goes to the master initiator. The reply reports that id
 * without waiting for any result of that call. service and deployValidation share the workerList
 * field: deployValidation fills it and service then copies it into the request.
 */
package com.renmeno.superobject.admin.application.responsehandler;

import com.renmeno.superobject.admin.datasource.DataSourceUtils;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.util.ValidationUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

/**
 * ## deploy service class 기능 정의
 */
@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
@ServiceGroup(name = "admin")
public class DeployApplication extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(DeployApplication.class.getName());
	/**
	 * Replaced by the input DTO's list in service before deployValidation reads it.
	 */
	List<String> binaryIdList = new ArrayList<>();
	/**
	 * Filled with the pool's NODE_ID values by deployValidation, so it must run before service
	 * puts this list into the master request.
	 */
	List<Integer> workerList = new ArrayList<>();

	@Override
	public void service(BodyObject message) throws Exception {
		// message객체를 ApplicationDto 형으로 캐스팅한다.
		if (!(message instanceof ApplicationDto inDto)) {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
		}
		
		
		AdminApiOutDto response = new AdminApiOutDto();
		// Object 로 부터 각 변수를 추출한다. 
		binaryIdList = inDto.getBinaryIdList();
		String appName = inDto.getAppName();
		// A request with no pool id deploys to the pool named "default".
		String poolId = inDto.getPoolId() == null ? "default" : inDto.getPoolId();
		String dataSourceName = inDto.getDataSourceName();
		String dataSourceId = inDto.getDataSourceId();
		String description = inDto.getDescription();

		logger.info("DeployApp called with appName {}, poolId {}", appName, poolId);
		
		// A name that fails this check is rejected before any database access.
		if(!ValidationUtils.isResourceNameValid(appName)) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
					"Message parameter error - appName is not valid. regex used for validation is '^[A-Za-z][A-Za-z0-9._-]{2,19}$'");
		}

		// An explicit id takes priority, and the name is looked up only when no id was given; with
		// neither, the app is deployed without a data source.
		if(dataSourceId == null && dataSourceName != null) {
			dataSourceId = DataSourceUtils.getDataSourceIdFromName(dataSourceName, ResourceUtils.getConnection());
		}

		// appName, binaryIdList, poolId, dataSourceId 유효성 확인 및 app_meta, app_binary 테이블 생성한다
		String appId = null;
		// Returns null only when an app with this name is already Creating or Running; every other
		// validation failure throws from inside the method instead.
		appId = deployValidation(appName, binaryIdList, poolId, dataSourceId, description);

		if (appId == null) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Deploy failed: Application already exists or creating");
		}

		// master에게 보낼 request data 생성 
		ApplicationDto body = new ApplicationDto();
		body.setAppId(appId);
		body.setAppName(appName);
		body.setBinaryIdList(binaryIdList);
		body.setWorkerList(workerList);
		// The data source id is left out of the body when the app has none.
		if(dataSourceId != null)
			body.setDataSourceId(dataSourceId);
		
			
		// master에게 request 전달
		ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.application.master.DeployApplicationInitiator", body, null, true);

		// response 설정 
		response.setResponseMessage("Deploy App request executed successfully");
		// The reply is set right after the call above and uses none of its results, so it reports
		// that the request was sent, not that the app runs.
		response.setAppId(appId);

		// reply  
		setReply(response);

		logger.debug("service end with response {}", response.getResponseMessage());
	}

	@Override
	public void completeService() throws Exception {
	}

	/**
	 * Holds this object's monitor while it checks that the name is not Creating or Running and
	 * that every binary is Archived. It then loads the pool's nodes into workerList, throwing if
	 * the pool has none, and confirms that any given data source exists. Next it either resets a
	 * Failed or Pending row with this name or inserts a new row, and in both cases it links every
	 * binary to the app. It then commits and returns the app id.
	 */
	private synchronized String deployValidation(String appName, List<String> binaryIdList, String poolId, String dataSourceId, String description)
			throws Exception {
		// app_meta 테이블 생성 전 중복에 의한 오류를 방지하기 위해 synchronized 사용

		// In: appName, binaryIdList, poolId, dataSourceId, description
		// Out: appId, workerList
		Connection conn = ResourceUtils.getConnection();
		// With auto-commit off, the deletes, update or insert and the binary links below are
		// committed together only when the method reaches commit; an exception before that leaves
		// them uncommitted.
		conn.setAutoCommit(false);

		// appName 유효성 검사한다
		PreparedStatement pstmt = conn
				.prepareStatement("select * from application where app_name = ? and (status = 'Creating' or status = 'Running');");
		pstmt.setString(1, appName);
		ResultSet rs = pstmt.executeQuery();
		// This check comes before any write, so returning null here leaves the database unchanged.
		if (rs.next()) {
			// already running or creating application call
			return null;
		}

		String appId = null;

		// An empty list is rejected, and each id needs a binary_meta row with status Archived; the
		// first id without one throws and names that id.
		if (!binaryIdList.isEmpty()) {
			for (String binaryId : binaryIdList) {
				pstmt = conn.prepareStatement("select * from binary_meta where binary_id = ? and status = 'Archived';");
				pstmt.setString(1, binaryId);
				rs = pstmt.executeQuery();
				if (!rs.next()) {
					throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No app binary with binaryId " + binaryId + " or in creating");
				}
			}
		} else
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Binary-id-list must be filled");

		// poolId 유효성 검사한다
		logger.debug("Validating workerPool and save workerList");
		pstmt = conn.prepareStatement("select * from node where pool_id = ?;");
		pstmt.setString(1, poolId);
		rs = pstmt.executeQuery();

		boolean flag = false;
		// Each node row adds one id: a pool holding nodes 3 and 5 gives workerList [3, 5], and
		// later desired_replicas 2.
		while (rs.next()) {
			flag = true;
			workerList.add(rs.getInt("NODE_ID"));
		}
		if (flag == false)
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "POOL_ID parameter error - There's no worker in pool_id with " + poolId);

		// The data source table is checked only when an id was given or resolved.
		if (dataSourceId != null) {
			// datasourceId 유효성 검사한다
			pstmt = conn.prepareStatement("select * from data_source where data_source_id = ?;");
			pstmt.setString(1, dataSourceId);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Message parameter error - Cannot find datasource with dataSource ID : "+ dataSourceId);
			}
		}

		// app meta가 없는 경우 : 새로운 app deploy. app meta를 생성하기 위해 name, status 등 정보를 포함한 테이블 생성한다
		// app meta가 존재하는 경우 : re-deploy 또는 failed deploy후 재시도. 이전 meta를 지우고 status 변경 후 재시작

		pstmt = conn.prepareStatement("select * from application where app_name = ? and (status = 'Failed' or status = 'Pending');");
		pstmt.setString(1, appName);
		rs = pstmt.executeQuery();

		// Re-deploy path: only the first Failed or Pending row is used, and its APP_ID is kept, so
		// the app keeps its old id.
		if (rs.next()) {
			logger.debug("Case re-deploy (app_meta already exists)");

			logger.debug("delete prev meta");
			appId = rs.getString("APP_ID");

			// Old binary links, instances and services are removed so that the links inserted
			// below replace the old ones instead of adding to them.
			pstmt = conn.prepareStatement("delete from application_binary where app_id = ?");
			pstmt.setString(1, appId);
			pstmt.execute();

			pstmt = conn.prepareStatement("delete from application_instance where app_id = ?");
			pstmt.setString(1, appId);
			pstmt.execute();

			pstmt = conn.prepareStatement("delete from service where app_id = ?");
			pstmt.setString(1, appId);
			pstmt.execute();

			// Resets the existing row to Creating with a fresh created_at and the new pool, data
			// source and description; desired_replicas becomes the pool's node count.
			pstmt = conn.prepareStatement("update application set pool_id = ?, data_source_id = ?, created_at = ?, status = ?, description = ?, desired_replicas = ? where app_name = ?");
			pstmt.setString(1, poolId);

			if (dataSourceId != null)
				pstmt.setString(2, dataSourceId);
			else
				pstmt.setNull(2, Types.VARCHAR);

			// created_at is stored as epoch milliseconds.
			pstmt.setLong(3, System.currentTimeMillis());
			pstmt.setString(4, "Creating");
			pstmt.setString(5, description);
			pstmt.setInt(6, workerList.size());
			pstmt.setString(7, appName);
			pstmt.execute();

		} else {
			logger.debug("Case normal deploy");
			// The returning clause makes the insert yield the generated app_id, so it runs through
			// executeQuery and the id is read from the first row.
			pstmt = conn.prepareStatement("insert into application (app_name, pool_id, data_source_id, created_at, status, description, desired_replicas) values(?, ?, ?, ?, ?, ?, ?) returning app_id into app_id;");
			pstmt.setString(1, appName);
			pstmt.setString(2, poolId);

			if (dataSourceId != null)
				pstmt.setString(3, dataSourceId);
			else
				pstmt.setNull(3, Types.VARCHAR);

			pstmt.setLong(4, System.currentTimeMillis());
			pstmt.setString(5, "Creating");
			pstmt.setString(6, description);
			pstmt.setInt(7, workerList.size());
			ResultSet rsId = pstmt.executeQuery();
			rsId.next();
			appId = rsId.getString("app_Id");
		}

		// Runs for both the new and the re-deploy path, one link row per listed binary id.
		for (String binaryId : binaryIdList) {
			pstmt = conn.prepareStatement("insert into application_binary (app_id, binary_id) values(?, ?);");
			pstmt.setString(1, appId);
			pstmt.setString(2, binaryId);
			pstmt.execute();
		}

		// 성공시 상태 값이 Commit 되도록 한다
		conn.commit();
		logger.info("App_meta, app_binary table insert end");
		return appId;
	}
}
