/*
 * Admin request handler that cancels a schedule, with its behavior set by the operation mode.
 * Worker mode is rejected. Master mode marks a running SCHEDULE row as terminating, commits, and
 * then asks the owning worker node to cancel without waiting for an answer. The terminating status
 * is what CompleteScheduleCancel later turns into canceled. Any other mode removes the schedule's
 * local future from the ServiceManager map and cancels it. The outcome is returned as a
 * CommonOutDto through setReply.
 */
package com.renmeno.superobject.admin.schedule.responsehandler;

import com.renmeno.superobject.admin.dto.CommonOutDto;
import com.renmeno.superobject.admin.dto.ScheduleIdDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.util.concurrent.ScheduledFuture;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(
	inputClass = ScheduleIdDto.class,
	outputClass = CommonOutDto.class
)
public class CancelSchedule extends AbstractServiceObject {
	
	private static final Logger logger = SuperAppDefaultLogger.getLogger(CancelSchedule.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		// Only worker mode is rejected here; master and every other mode continue.
		if(SasConstants.OPERATION_MODE.equals("worker")) {
			throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE, "Invalid operation mode : worker");
		} 
		
		if(message instanceof ScheduleIdDto) {
			CommonOutDto response = new CommonOutDto();
			ScheduleIdDto input = (ScheduleIdDto)message;
			
			String scheduleId = input.getScheduleId();
			
			// An empty id fails before any connection or local map is touched.
			if(scheduleId.isEmpty()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "ScheduleId must be specified");
			}
			
			if(SasConstants.OPERATION_MODE.equals("master")) {
				// Master node -> Delegate termination request to worker node
				Connection conn = ResourceUtils.getConnection();
				conn.setAutoCommit(false);
				
				try {
					// Find scheduleId is RUNNING state
					PreparedStatement ps = conn.prepareStatement("select * from SCHEDULE where SCHEDULE_ID = ? and STATUS = 'running'");
					
					ps.setString(1, scheduleId);
					ResultSet rs = ps.executeQuery();

					// Only a running schedule can be canceled here; scheduled, completed or
					// missing ids fail with BAD_INPUT_PARAM and the transaction is rolled back.
					if(!rs.next()) {
						throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Schedule ["+ scheduleId + "] is not Running");
					}
					
					// NODE_ID is read before the statement is closed, because closing a JDBC
					// statement also closes its result set.
					int nodeId = rs.getInt("NODE_ID");
					
					ps.close();
					
					// Update state to TERMINATING
					ps = conn.prepareStatement("update SCHEDULE set STATUS = ? where SCHEDULE_ID = ?");
					// The status is committed before the worker is messaged, so the row is already
					// terminating when CompleteScheduleCancel looks for it.
					ps.setString(1, "terminating");
					ps.setString(2, scheduleId);
					ps.execute();
					conn.commit();
					
					// Send Message for schedule termination and async call (not wait response)
					ServiceManager.getInstance().callAsyncNoReply(nodeId + "/com.renmeno.superobject.admin.schedule.worker.CancelSchedule", input , null, true);
					
					// Success only means the request was sent; the asynchronous call does not wait
					// for the worker.
					response.setExceptionOccurred(false);
					response.setResponse("Schedule [" + scheduleId + "] is on termination");
				} catch(Exception e) {
					conn.rollback();
					throw e;
				} finally {
					ResourceUtils.releaseConnection();
				}
			} else {
				// Standalone node: cancel the local scheduled task
				ScheduledFuture<?> scheduledFuture = ServiceManager.getInstance().getScheduleTaskFutureMap().remove(scheduleId);
				
				// A null future means the id is not in the local map, for example after an earlier
				// cancel; this is reported in the response rather than thrown.
				if(scheduledFuture == null) {
					logger.warn("Request schedule may already canceled");
					response.setExceptionOccurred(true);
					response.setExceptionString("Request schedule may already canceled");
					response.setResponse("Request schedule may already canceled");
				} else {
					// The future was removed from the map first, so a second request for the same
					// id takes the null branch above.
					scheduledFuture.cancel(true);
					
					response.setExceptionOccurred(false);
					response.setResponse("Schedule [" + scheduleId + "] is on termination");
				}
			}
			
			// Both the master and the local branch end here with their response set as the reply.
			this.setReply(response);
		} else {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message is not ScheduleIdDto");
		}
	}

	@Override
	public void completeService() throws Exception {
		// nothing to do
	}

}
