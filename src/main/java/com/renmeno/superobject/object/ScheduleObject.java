/*
 * Runnable fired by a scheduler that, on each run, builds a fresh request header aimed at
 * targetServiceName and hands a task made from it and the stored request body to the event loop
 * group. runningCount counts runs down; when it reaches zero, the schedule's future is removed
 * from ServiceManager's map and cancelled, and in worker mode the master is told the schedule
 * finished. A negative count keeps running and moves further below zero.
 */
package com.renmeno.superobject.object;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.CompleteScheduleDto;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.channel.EventLoopGroup;

import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;

public class ScheduleObject implements Runnable {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(ScheduleObject.class.getName());

	protected final EventLoopGroup eventManager;

	// schedule mata data
	protected String scheduleId;
	protected int totalCount; // runningCount의 초기값
	protected int runningCount;
	protected String targetServiceName;
	protected BodyObject requestBody;

	public ScheduleObject(EventLoopGroup eventManager, String scheduleId, int runningCount, String targetServiceName, BodyObject requestBody) {
		this.eventManager = eventManager;
		this.scheduleId = scheduleId;
		this.totalCount = runningCount;
		this.runningCount = runningCount;
		this.targetServiceName = targetServiceName;
		this.requestBody = requestBody;
	}

	@Override
	public void run() {
		logger.debug("[schedule={}] is started", scheduleId);
		// 0이면 반복하지 않는다.
		if (runningCount-- != 0) {
			// The test above uses the value before the decrement: starting at 3, runs leave 2, 1,
			// then 0, and the third run also finishes the schedule below; starting at -1, the
			// count goes -2, -3 and never reaches zero.
			HeaderObject header = new HeaderObject();
			JsonObject headerJson = new JsonObject();
			headerJson.addProperty("targetServiceName", targetServiceName);
			// The trace id is the node id as 8 hex digits, the schedule sequence as 9 decimal
			// digits, the literal B000000 and the value of Global.getStartTimeTrace as 16 hex
			// digits, each width being a minimum.
			headerJson.addProperty("traceId", String.format("%08X%09dB000000%016X", header.getNodeId(), Global.getInstance().getScheduleSeq(), Global.getStartTimeTrace()));
			headerJson.addProperty("spanId", Global.getInstance().getNewSpanId());
			header.setHeaderJson(headerJson);
			header.setRequestId(Global.getInstance().safeSeq());
			header.setMessageType(SapConstants.MessageType.REQUEST);
			header.setNodeId(Global.getInstance().getNID());

			MessageObject message = new MessageObject(header, requestBody);

			try {
				TaskObject requestTaskObject = TaskObject.newInstanceFromMessageObject(message);
				this.eventManager.execute(requestTaskObject);
				if (runningCount > 0) {
					logger.info("[schedule={}] will be repeated {} times", scheduleId, runningCount);
				} else if (runningCount < 0) {
					// After a first run from -1 the count is -2, so abs(-2 + 1) reports 1
					// completed run.
					logger.trace("[schedule={}] ran {} times, repeat indefinitely", scheduleId, Math.abs(runningCount + 1));
				}
			} catch (Throwable t) {
				// A failure is only printed, so the count stays decremented and the schedule still
				// moves toward its end.
				t.printStackTrace();
			}
		}

		// finished schedule
		if (runningCount == 0) {
			ScheduledFuture<?> scheduledFuture = ServiceManager.getInstance().getScheduleTaskFutureMap().remove(scheduleId);
			if (scheduledFuture != null) { // null when a single run without delay ends before callSchedule keeps its future
				// cancel(true) stops further periodic runs, and removing the entry first means the
				// map no longer holds this schedule.
				scheduledFuture.cancel(true);
			}
			logger.debug("[schedule={}] is finished", scheduleId);

			// worker 모드에서는 schedule 완료를 master에 알린다.
			if(SasConstants.OPERATION_MODE.equals("worker")){
				CompleteScheduleDto completeScheduleDto = new CompleteScheduleDto(scheduleId);
				completeScheduleDto.setFinished(true);
				try {
					// Sent without waiting for a reply; a failure is logged and does not stop the
					// debug log that follows.
					ServiceManager.getInstance().callAsyncNoReply(String.format("%d/com.renmeno.superobject.admin.schedule.master.CompleteSchedule", 0), completeScheduleDto, null, true);
				} catch (Exception e){
					logger.error("[schedule={}] occur exception in ServiceManager.callAsync", scheduleId, e);
				}
				logger.debug("[schedule={}] send ScheduleComplete to master", scheduleId);
			}
		}
	}
}
