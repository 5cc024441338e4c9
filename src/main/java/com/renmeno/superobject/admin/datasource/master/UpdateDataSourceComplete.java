/*
 * Lowers the current_replicas count of the named application in every pool whose node row matches
 * the request's nodeId. service casts the body to DataSourceInDto, reads the pool_id values for
 * that nodeId from sasmaster.node, and runs one UPDATE per pool. A body of another type raises
 * CAST_FAIL, and a node with no rows ends the call early.
 */
package com.renmeno.superobject.admin.datasource.master;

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

import org.slf4j.Logger;

@ServiceParam(inputClass = DataSourceInDto.class)
public class UpdateDataSourceComplete extends AbstractServiceObject {

	private static Logger logger = SuperAppDefaultLogger.getLogger(UpdateDataSourceComplete.class.getName());
	
	@Override
	public void service(BodyObject message) throws Exception {
		
		Connection conn = ResourceUtils.getConnection();

		if (message instanceof DataSourceInDto) {
			DataSourceInDto inDto = (DataSourceInDto) message;
			PreparedStatement pstmt = conn.prepareStatement(
				"SELECT pool_id FROM sasmaster.node WHERE node_id = ?;");
			pstmt.setInt(1, inDto.getNodeId());
			ResultSet rsTmp = pstmt.executeQuery();
			
			// if the related app does not exist, skip replicas down process
			if(rsTmp.next()==false){
				logger.debug("Related App is not found. Replicas-down process is skipped");
				return;
			}

			// The check above already moved onto the first row, so a do-while reads that row
			// before calling next() again.
			do {
				pstmt = conn.prepareStatement(
					"UPDATE application SET current_replicas = current_replicas - 1 WHERE pool_id = ? AND app_name = ?;");
				pstmt.setString(1, rsTmp.getString("POOL_ID"));
				pstmt.setString(2, inDto.getAppName());
				// The count drops by one with no lower bound. A pool without a matching app_name
				// changes no rows and is passed over.
				pstmt.execute();
			} while (rsTmp.next());

		} else {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL,
					"Message parameter error - Cannot cast to DataSourceInDto");
		}
	}

	@Override
	public void completeService() throws Exception {
	}

}
