/*
 * Deletes a list of data sources by id, skipping and reporting the ids that cannot be deleted. For
 * each id, deleteDataSource records it in nonExistingIds when no data_source row exists. It
 * records it in alreadyRunningIds when application rows reference it and force is false, and
 * otherwise deletes the row. All deletions are committed together at the end, after which service
 * copies both lists into the reply.
 */
package com.renmeno.superobject.admin.datasource.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass = DataSourceInDto.class, outputClass = DataSourceInDto.class)
public class DeleteDataSource extends AbstractServiceObject {

	private static Logger logger = SuperAppDefaultLogger.getLogger(DeleteDataSource.class.getName());
	private List<String> nonExistingIds = new ArrayList<String>();
	private List<String> alreadyRunningIds = new ArrayList<String>();

	@Override
	public void service(BodyObject message) throws Exception {
		if (message instanceof DataSourceInDto) {
			AdminApiOutDto response = new AdminApiOutDto();
			DataSourceInDto inDto = (DataSourceInDto) message;

			// data_source_id_list null/empty check이 필요하다면 dto내 validate()로 이동.

			List<String> dsIdList = inDto.getDataSourceIdList();
			boolean force = inDto.getForce();

			deleteDataSource(dsIdList, force);

			response.setNonExistingIds(nonExistingIds);
			response.setAlreadyRunningIds(alreadyRunningIds);

			setReply(response);

			logger.debug("service end with response {}", response.getResponseMessage());

		} else {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL,
					"Message parameter error - Cannot cast to DataSourceInDto");
		}
	}

	/**
	 * Example with force false: ids [a, b, c], where a has no row, b is referenced by an
	 * application and c is not. This gives nonExistingIds [a] and alreadyRunningIds [b], and
	 * deletes only c.
	 */
	private void deleteDataSource(List<String> dsIdList, boolean force) throws Exception {
		Connection conn = ResourceUtils.getConnection();
		// Auto-commit is off so every delete in the loop waits for the single commit after it.
		conn.setAutoCommit(false);
		ResultSet rs;
		PreparedStatement pstmt;

		for (String dsId : dsIdList) {
			// 2-1. check whether the dataSource exists
			pstmt = conn.prepareStatement("SELECT * FROM data_source where data_source_id = ?;");
			pstmt.setString(1, dsId);
			rs = pstmt.executeQuery();

			// isBeforeFirst is false for a result with no rows, so it serves as an existence test
			// without reading a row.
			if (!rs.isBeforeFirst()) {
				nonExistingIds.add(dsId);
				continue;
			}

			pstmt = conn.prepareStatement("SELECT * FROM application WHERE data_source_id = ?;");
			pstmt.setString(1, dsId);
			rs = pstmt.executeQuery();

			// 2-2. application linked with dsId
			if (rs.isBeforeFirst() && !force) {
				// With force true the row is deleted even when applications reference it, and this
				// method leaves those application rows unchanged.
				alreadyRunningIds.add(dsId);
				continue;
			}

			// 2-3. delete sql
			pstmt = conn.prepareStatement("DELETE FROM data_source WHERE data_source_id = ?;");
			pstmt.setString(1, dsId);
			pstmt.executeUpdate();
		}

		logger.info("db update end");

		conn.commit();
	}

	@Override
	public void completeService() {
	}
}
