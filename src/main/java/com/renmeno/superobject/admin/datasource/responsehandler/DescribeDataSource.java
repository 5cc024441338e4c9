/*
 * Returns the full settings of one data source, found by dataSourceId, with the applications
 * linked to it. A left join yields one row per linked application, or one row with null
 * application columns when none is linked. Data source fields come from the first row via
 * DataSourceUtils.getInDtoFromResultSet, with the password masked. The app_id and app_name of
 * every row go into appList, and an id with no row raises BAD_INPUT_PARAM.
 */
package com.renmeno.superobject.admin.datasource.responsehandler;

import com.renmeno.superobject.admin.datasource.DataSourceUtils;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.slf4j.Logger;

@ServiceParam(inputClass = DataSourceInDto.class, outputClass = DataSourceInDto.class)
public class DescribeDataSource extends AbstractServiceObject {

	/**
	 * Logs under the given category string instead of this class's name.
	 */
	private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.datasource.responsehandler.GetDataSource");

	@Override
	public void service(BodyObject message) throws Exception {

		DataSourceInDto response = new DataSourceInDto();
		if (!(message instanceof DataSourceInDto)) {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL,
					"Message parameter error - Cannot cast to DataSourceInDto");
		}

		Connection conn = ResourceUtils.getConnection();
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String dataSourceId = null;

		dataSourceId = ((DataSourceInDto) message).getDataSourceId();
		logger.info("DescribeDataSource called with the id {}.", dataSourceId);

		// one row per application linked with the data source
		pstmt = conn.prepareStatement(
				"SELECT data_source.*, application.app_id, application.app_name FROM data_source "
				+ "left join application on data_source.data_source_id = application.data_source_id "
				+ "where data_source.data_source_id = ?;");
		pstmt.setString(1, dataSourceId);
		rs = pstmt.executeQuery();

		// Because of the left join a data source with no applications still returns one row, so an
		// empty result means the id does not exist.
		if (!rs.isBeforeFirst()) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
					"DataSource with the ID '" + dataSourceId + "' does not exist.");
		}

		rs.next(); // the data source columns are read from the first row

		response = DataSourceUtils.getInDtoFromResultSet(rs);
		response.setPassword("****");
		// CREATED_AT is read as milliseconds since the epoch and formatted with the shared
		// TimeUtils formatter.
		response.setCreatedAt(TimeUtils.getSimpleDateFormatter.format(new Date(rs.getLong("CREATED_AT"))));
		response.setType(rs.getString("type"));

		String appId = rs.getString("app_id");
		String appName = rs.getString("app_name");

		// The first row already holds the first application, so it is collected before the loop
		// advances. For example, two linked apps give two rows and two entries, while none gives
		// one row with null app_id and an empty list.
		if (appId != null) {
			ApplicationDto appElement = new ApplicationDto();
			appElement.setAppId(appId);
			appElement.setAppName(appName);
			response.getAppList().add(appElement);
		}
		while (rs.next()) {
			appId = rs.getString("app_id");
			appName = rs.getString("app_name");

			if (appId != null) {
				ApplicationDto appElement = new ApplicationDto();
				appElement.setAppId(appId);
				appElement.setAppName(appName);
				response.getAppList().add(appElement);
			}
		}

		setReply(response);
	}

	@Override
	public void completeService() {
	}
}
