/*
 * Lists every data source with its linked applications using one left join of data_source and
 * application. Rows are grouped by data_source_id. The first row of an id creates a
 * DataSourceInDto holding id, name, user, jdbc_url, created_at and type, and each row with a
 * non-null app_id adds an ApplicationDto to that item's appList. The reply is a GetDataSourceDto
 * whose items keep the order in which each data source first appears.
 */
package com.renmeno.superobject.admin.datasource.responsehandler;

import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.admin.dto.GetDataSourceDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(outputClass = GetDataSourceDto.class)
public class GetDataSource extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(GetDataSource.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {

		GetDataSourceDto response = new GetDataSourceDto();
		List<DataSourceInDto> itemList = new ArrayList<>();

		Connection connection = ResourceUtils.getConnection();
		connection.setAutoCommit(false);
		connection.setAutoCommit(false);

		// The query has no ORDER BY, so rows of one data source need not be adjacent; grouping
		// relies on the map rather than on row order.
		ResultSet rs = connection.createStatement().executeQuery(
				"select data_source.*, application.app_id, application.app_name from "
						+ "data_source left join application on data_source.data_source_id = application.data_source_id;");
		// Maps each id to the same item object held in itemList, so apps added through the map
		// appear in the reply.
		Map<String, DataSourceInDto> dsItemMap = new HashMap<>();

		DataSourceInDto item = null;
		while (rs.next()) {
			String dsId = rs.getString("data_source_id");
			// Example: rows (ds1, appA), (ds2, null), (ds1, appB) give items [ds1 with appA and
			// appB, ds2 with no apps].
			if (!dsItemMap.containsKey(dsId)) {
				// first row of a data source not seen yet
				item = new DataSourceInDto();
				item.setDataSourceId(dsId);
				item.setDataSourceName(rs.getString("data_source_name"));
				item.setUser(rs.getString("user_name"));
				item.setJdbcUrl(rs.getString("jdbc_url"));
				item.setCreatedAt(TimeUtils.getSimpleDateFormatter.format(new Date(rs.getLong("created_at"))));
				item.setType(rs.getString("type"));

				String appId = rs.getString("app_id");
				String appName = rs.getString("app_name");

				if (appId != null) {
					ApplicationDto appElement = new ApplicationDto();
					appElement.setAppId(appId);
					appElement.setAppName(appName);
					item.getAppList().add(appElement);
				}

				itemList.add(item);
				dsItemMap.put(dsId, item);
			} else {
				String appId = rs.getString("app_id");
				String appName = rs.getString("app_name");

				if (appId != null) {
					ApplicationDto appElement = new ApplicationDto();
					appElement.setAppId(appId);
					appElement.setAppName(appName);
					dsItemMap.get(dsId).getAppList().add(appElement);
				}
			}
		}

		response.setItems(itemList);
		setReply(response);
	}

	@Override
	public void completeService() {
	}

}
