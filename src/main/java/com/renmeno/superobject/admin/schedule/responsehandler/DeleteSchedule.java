/*
 * Admin request handler that deletes a schedule. Worker mode is rejected. Master mode reads the
 * SCHEDULE row for the id. With force, it deletes the row whatever its status, first sending a
 * cancel to the owning worker if ServiceRouter has a channel for that node. Without force, it
 * deletes only rows whose status is completed, canceled or lost, and fails otherwise. Any other
 * mode removes and cancels the local scheduled future and reports success even when none was
 * found.
 */
package com.renmeno.superobject.admin.schedule.responsehandler;

import com.renmeno.superobject.admin.dto.CommonOutDto;
import com.renmeno.superobject.admin.dto.DeleteScheduleInDto;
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
import com.renmeno.superobject.servicemanager.ServiceRouter;

import io.netty.util.concurrent.ScheduledFuture;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = DeleteScheduleInDto.class,
	outputClass = CommonOutDto.class
)
public class DeleteSchedule extends AbstractServiceObject {
	
	private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteSchedule.class.getName());

	@Override
	public void service(BodyObject message) throws Exception {
		
		if(SasConstants.OPERATION_MODE.equals("worker")) {
			throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE, "Invalid operation mode : worker");
		} 
		
		if(message instanceof DeleteScheduleInDto) {
			DeleteScheduleInDto input = (DeleteScheduleInDto)message;
			String scheduleId = input.getScheduleId();
			
			// An empty id fails before a connection is taken or the local map is touched.
			if(scheduleId.isEmpty()) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "ScheduleId must be specified");
			}
			
			CommonOutDto response = new CommonOutDto();
			
			if(SasConstants.OPERATION_MODE.equals("master")) {
				// Master node -> Delete from database, cancel on worker node if forced
				Connection conn = ResourceUtils.getConnection();
				// Manual commit lets the catch block undo the delete if a later step throws.
				conn.setAutoCommit(false);

				try {
					// Find matched scheduleId in schedule database
					PreparedStatement ps = conn
						.prepareStatement("select * from SCHEDULE where SCHEDULE_ID = ?");

					ps.setString(1, scheduleId);
					ResultSet rs = ps.executeQuery();

					// An unknown id fails with BAD_INPUT_PARAM and rolls back, whether or not
					// force is set.
					if (!rs.next()) {
						throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Schedule [" + scheduleId + "] is not found");
					}

					// Node and status are read before any statement is closed, since closing the
					// statement closes this result set.
					int nodeId = rs.getInt("NODE_ID");
					String status = rs.getString("STATUS");
					
					if(input.isForce()) {
						// If there is no channel for the node, the cancel message is skipped and
						// the row is still deleted.
						if(ServiceRouter.getInstance().getChannel(nodeId) != null) {
							// If the worker node is connected, ask it to cancel the task
							ScheduleIdDto cancelDto = new ScheduleIdDto();
							// A separate ScheduleIdDto carrying only the id is sent, not the
							// DeleteScheduleInDto input.
							cancelDto.setScheduleId(scheduleId);
							
							// Signal cancel message to worker node
							ServiceManager.getInstance().callAsyncNoReply(
								nodeId + "/com.renmeno.superobject.admin.schedule.worker.CancelSchedule",
								cancelDto, null, true
							);
						}
						
						// Force delete
						ps.close();
						// The delete runs right after the asynchronous send, without waiting for
						// the worker to act on it.
						ps = conn
								.prepareStatement("delete from SCHEDULE where SCHEDULE_ID = ?");
						ps.setString(1, scheduleId);
						ps.execute();
						conn.commit();

						response.setExceptionOccurred(false);
						response.setResponse("Schedule [" + scheduleId + "] is force deleted");
					} else {
						// The comparison ignores case, so "COMPLETED" and "completed" both
						// qualify, while running, scheduled or terminating rows fall through to
						// the exception.
						if (status.equalsIgnoreCase("completed")
						    || status.equalsIgnoreCase("canceled")
								|| status.equalsIgnoreCase("lost")
								) {
							// Only completed, canceled or lost schedules can be deleted
							ps.close();

							ps = conn
									.prepareStatement("delete from SCHEDULE where SCHEDULE_ID = ?");
							ps.setString(1, scheduleId);
							ps.execute();
							conn.commit();

							response.setExceptionOccurred(false);
							response.setResponse("Schedule [" + scheduleId + "] is deleted");
						} else {
							// Schedule has not finished yet
							throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Schedule [" + scheduleId + "] is not completed. Use force parameter");
						}
					}
					// Reached only after a delete, since the other outcomes throw.
					rs.close();
					ps.close();
				} catch (Exception e) {
					// The rollback also covers the not-found and not-completed exceptions thrown
					// inside this try.
					conn.rollback();
					throw e;
				} finally {
					ResourceUtils.releaseConnection();
				}
			} else {
				// Standalone node
				ScheduledFuture<?> scheduledFuture = ServiceManager.getInstance().getScheduleTaskFutureMap().remove(scheduleId);
				
				// Unlike CancelSchedule, a missing local future only logs a warning, and the reply
				// still reports success.
				if(scheduledFuture == null) {
					logger.warn("Request schedule may already canceled");
				} else {
					scheduledFuture.cancel(true);
				}
				response.setExceptionOccurred(false);
				response.setResponse("Schedule task [" + scheduleId + "] is deleted");
			}
			
			// The reply is set on both branches; on failure no reply is set and the exception
			// reaches the caller.
			this.setReply(response);
		} else {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message is not DeleteScheduleInDto");
		}
	}

	@Override
	public void completeService() throws Exception {
		// nothing to do
	}

}
