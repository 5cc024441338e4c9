/*
 * Handles an admin request to update an existing application. It finds the application by id or by
 * name, then checks that each requested binary, the application's worker pool and any given data
 * source exist. It then rewrites the application's rows in one transaction. The resolved id and
 * name, the binary list and the pool's node ids are packed into a new ApplicationDto and passed
 * asynchronously to the UpdateApplicationInitiator service. service and updateValidation share
 * binaryIdList, workerList and appName as instance fields, so validation must finish before the
 * outgoing dto is built.
 */
package com.renmeno.superobject.admin.application.responsehandler;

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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
public class UpdateApplication extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(UpdateApplication.class.getName());

	/**
	 * Taken from the request in service before validation runs; an empty list means the
	 * application's binaries stay as they are.
	 */
	List<String> binaryIdList = new ArrayList<String>();
	/**
	 * Filled by updateValidation with one NODE_ID per joined row of the application's pool, then
	 * sent on to the initiator.
	 */
	List<Integer> workerList = new ArrayList<Integer>();
	/**
	 * Starts as the requested name but is replaced with the stored name when the request gives an
	 * appId.
	 */
	String appName;

	@Override
	public void service(BodyObject message) throws Exception {
		if (!(message instanceof ApplicationDto)) {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL,
					"Message parameter error - Cannot cast to ApplicationDto");
		}
		ApplicationDto inDto = (ApplicationDto) message;
		AdminApiOutDto response = new AdminApiOutDto();

		// Must be assigned before updateValidation, which reads the field rather than a parameter.
		binaryIdList = inDto.getBinaryIdList();
		String appId = inDto.getAppId();
		appName = inDto.getAppName();
		String dataSourceId = inDto.getDataSourceId();

		logger.info("UpdateApp called with appId {}, appName {}", appId, appName);

		// check if deployed
		appId = updateValidation(appId, appName, dataSourceId);

		// null means neither the given appId nor the appName matched an application row; other
		// failed checks throw inside updateValidation.
		if (appId == null) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
					"Update failed: Application does not exists");
		} else {
			ApplicationDto body = new ApplicationDto();
			body.setAppId(appId);
			body.setAppName(appName);
			body.setBinaryIdList(binaryIdList);
			body.setWorkerList(workerList);
			if (dataSourceId != null) {
				body.setDataSourceId(dataSourceId);
			}
			
			ServiceManager.getInstance().callAsync(
					"0/com.renmeno.superobject.admin.application.master.UpdateApplicationInitiator", body, null, true);
		}
		response.setResponseMessage("Update app request executed successfully");

		setReply(response);
		logger.debug("service end with response {}", response.getResponseMessage());
	}

	/**
	 * Looks the application up by appId when one is given and otherwise by appName, and returns
	 * its id. Auto-commit is off, so the update, deletes and inserts only become visible together
	 * at the commit. All writes come after every check has passed.
	 */
	private synchronized String updateValidation(String appId, String appName, String dataSourceId) throws Exception {
		// validation check
		Connection conn = ResourceUtils.getConnection();
		conn.setAutoCommit(false);
		PreparedStatement pstmt;
		ResultSet rs;
		if (appId != null) { // get app_name for appId
			PreparedStatement pstmt1 = conn.prepareStatement("select app_name from application where app_id = ?;");
			pstmt1.setString(1, appId);
			ResultSet rs1 = pstmt1.executeQuery();
			if (!rs1.next()) {
				return null;
			}
			// Overwrites the field so the outgoing dto carries the stored name, not the one from
			// the request.
			this.appName = rs1.getString("APP_NAME");
		} else { // get app_Id for appName
			pstmt = conn.prepareStatement("select app_id from application where app_name = ?;");
			pstmt.setString(1, appName);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				return null;
			}
			appId = rs.getString("APP_ID");
		}
		// validate binaryIdList
		if (binaryIdList.size() != 0) { // binary to be changed
			for (String binaryId : binaryIdList) {
				pstmt = conn.prepareStatement("select * from binary_meta where binary_id = ?;");
				pstmt.setString(1, binaryId);
				rs = pstmt.executeQuery();
				if (!rs.next()) {
					throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
							"No binary with binaryId " + binaryId);
				}
			}
		} // unchanged binary, doesn't have to validate

		// validate and store worker in workerList
		logger.debug("Validating workerPool and save workerLIst");
		pstmt = conn.prepareStatement(
				"select * from application left join node on application.pool_id = node.pool_id where app_id = ?;");
		pstmt.setString(1, appId);
		rs = pstmt.executeQuery();
		boolean flag = false;
		String poolId = null;
		// flag and poolId keep the values from the last row read. A pool whose join yields a
		// non-null NODE_ID on that row passes.
		while (rs.next()) {
			workerList.add(rs.getInt("NODE_ID"));
			flag = !rs.wasNull(); // a pool without nodes joins to one row whose NODE_ID is null
			poolId = rs.getString("POOL_ID");
		}
		// Also taken when no row exists for the app_id, in which case poolId is still null in the
		// message.
		if (!flag) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
					"POOL_ID parameter error - There's no worker in pool_id with " + poolId);
		}

		if (dataSourceId != null) { // dsId is given in request body
			pstmt = conn.prepareStatement("select data_source_name from data_source where data_source_id = ?;");
			pstmt.setString(1, dataSourceId);
			rs = pstmt.executeQuery();
			if (!rs.next()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
						"Message parameter error - Cannot find datasource with ds id " + dataSourceId);
			}
		}

		// update db meta table
		logger.debug("Update db meta tables");
		// Marks the application Updating with zero current replicas. data_source_id is set to NULL
		// when the request gives no data source.
		pstmt = conn.prepareStatement(
				"update application set data_source_id = ?, status = ?, current_replicas = ? where app_id = ?;");
		if (dataSourceId != null) {
			pstmt.setString(1, dataSourceId);
		} else {
			pstmt.setNull(1, java.sql.Types.VARCHAR);
		}
		pstmt.setString(2, "Updating");
		pstmt.setInt(3, 0);
		pstmt.setString(4, appId);
		pstmt.execute();

		// update app_binary table
		logger.info("Delete from app_binary table");
		if (binaryIdList.size() != 0) { // an empty binaryIdList keeps the app's binaries
			pstmt = conn.prepareStatement("delete from application_binary where app_id = ?;");
			pstmt.setString(1, appId);
			pstmt.execute();
		}
		// delete from service table
		logger.info("Delete from service table");
		// Service rows are deleted on every update, even when the binaries are unchanged.
		pstmt = conn.prepareStatement("delete from service where app_id = ?;");
		pstmt.setString(1, appId);
		pstmt.execute();
		// Runs zero times for an empty list, so the application_binary rows kept by the skipped
		// delete remain.
		for (String binaryId : binaryIdList) {
			pstmt = conn.prepareStatement("insert into application_binary (app_id, binary_id) values(?, ?);");
			pstmt.setString(1, appId);
			pstmt.setString(2, binaryId);
			pstmt.execute();

		}
		// The update, deletes and inserts take effect together here.
		conn.commit();
		logger.info("App_meta, app_binary table update end");
		return appId;
	}

	/**
	 * Nothing is done on completion; the reply is already set in service.
	 */
	@Override
	public void completeService() throws Exception {
	}
}
