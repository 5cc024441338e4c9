/*
 * Master-side handler for a schedule report sent from a worker node. It rejects any mode but
 * master, checks the schedule id, then works inside one manually committed transaction on the
 * SCHEDULE row. A finished report sets the row to completed whatever its status. Any other report
 * moves the row from scheduled to running. Ids with no row are only logged, and any failure rolls
 * back and rethrows.
 */
package com.renmeno.superobject.admin.schedule.master;

import com.renmeno.superobject.admin.dto.CompleteScheduleDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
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

@ServiceParam(inputClass = CompleteScheduleDto.class)
public class CompleteSchedule extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(CompleteSchedule.class.getName());
	
	@Override
	public void service(BodyObject message) throws Exception {
		
		// Any mode other than "master" fails before the message or the database is touched.
		if(!SasConstants.OPERATION_MODE.equals("master")) {
			logger.error("Invalid operation mode");
			throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE);
		}

		if(message instanceof CompleteScheduleDto) {
			CompleteScheduleDto input = (CompleteScheduleDto)message;
			String scheduleId = input.getScheduleId();
			
			// An empty id is rejected before a connection is taken, so no rollback is needed for
			// it.
			if(scheduleId.isEmpty()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "ScheduleId must be specified");
			}
			
			Connection conn = ResourceUtils.getConnection();
			// Auto-commit is off so each update becomes visible only at the explicit commit, and
			// the catch block's rollback can undo it.
			conn.setAutoCommit(false);
			PreparedStatement pstmt = null;
			ResultSet rs = null;
			
			try {
				pstmt = conn.prepareStatement("select * from SCHEDULE where SCHEDULE_ID = ?");
				pstmt.setString(1, scheduleId);
				rs = pstmt.executeQuery();
				
				// Only schedules stored in the SCHEDULE table are updated here
				if(rs.next()) {
					// The first query only tests that the row exists, so its result set and
					// statement are closed before pstmt is reassigned.
					rs.close();
					pstmt.close();
					
					if(input.isFinished()) {
						// Update STATE to COMPLETED
						pstmt = conn.prepareStatement("update SCHEDULE set STATUS = ? where SCHEDULE_ID = ?");
						pstmt.setString(1, "completed");
						pstmt.setString(2, scheduleId);
						pstmt.execute();
						conn.commit();
					} else {
						// Is SCHEDULED state? and do state transition
						pstmt = conn.prepareStatement("select * from SCHEDULE where SCHEDULE_ID = ? and STATUS = 'scheduled'");
						pstmt.setString(1, scheduleId);
						rs = pstmt.executeQuery();
						
						// Only a row still in scheduled status moves to running; a repeated report
						// for a running schedule finds no row and changes nothing.
						if(rs.next()) {
							pstmt.close();
							// Update STATE to RUNNING
							pstmt = conn.prepareStatement("update SCHEDULE set STATUS = ? where SCHEDULE_ID = ? and STATUS = 'scheduled'");
						
							// The update repeats the STATUS = 'scheduled' condition, so a row
							// whose status changed after the select is not overwritten.
							pstmt.setString(1, "running");
							pstmt.setString(2, scheduleId);
							pstmt.execute();
							
							conn.commit();
						}
					}
				} else {
					// An id with no SCHEDULE row is not an error; it is logged and the method
					// returns normally.
					logger.debug("Schedule handled as AdminService");
				}
			} catch(Exception e) {
				// Rolls back any uncommitted update and rethrows the original exception to the
				// caller.
				conn.rollback();
				throw e;
			} finally {
				// The connection is released through ResourceUtils on every path, including after
				// a rollback.
				ResourceUtils.releaseConnection();
			}
			// Closes whichever result set and statement were assigned last, after the connection
			// is released.
			rs.close();
			pstmt.close();
		} else {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message is not CompleteScheduleDto");
		}
		
		logger.debug("Schedule from worker handled");
	}

	@Override
	public void completeService() throws Exception {
		// nothing to do 
	}

}
