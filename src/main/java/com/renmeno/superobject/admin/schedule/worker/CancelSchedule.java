/*
 * Cancels a recurring schedule on a worker node and reports the schedule closed to the master. The
 * service rejects the call unless the process runs in worker mode and the body is a ScheduleIdDto.
 * It then removes the schedule's future from the map shared through ServiceManager and cancels it.
 * A CompleteScheduleCancel message is sent in every case once those checks pass.
 */
package com.renmeno.superobject.admin.schedule.worker;

import com.renmeno.superobject.admin.dto.CompleteScheduleDto;
import com.renmeno.superobject.admin.dto.ScheduleIdDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import io.netty.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;

@ServiceParam(inputClass = ScheduleIdDto.class)
public class CancelSchedule extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(CancelSchedule.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        logger.info("CancelSchedule in Worker received : {}", message);
        if ( !SasConstants.OPERATION_MODE.equals("worker") ) {
            throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE, "Invalid operation mode : master or standalone");
        }
        if ( !(message instanceof ScheduleIdDto) ) {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message is not ScheduleIdDto");
        }
        ScheduleIdDto scheduleIdDto = (ScheduleIdDto) message;

        String scheduleId = scheduleIdDto.getScheduleId();
        try {
            // run ScheduledFuture cancel
            ScheduledFuture<?> scheduledFuture = ServiceManager.getInstance().getScheduleTaskFutureMap().remove(scheduleId);
            // Passing true lets a run of the task that is already executing be interrupted.
            scheduledFuture.cancel(true);
        } catch (Exception e) {
            logger.warn("Cannot find scheduledFuture. may already been canceled");
        } finally {
            // close schedule with 'Complete' status
            CompleteScheduleDto completeScheduleDto = new CompleteScheduleDto();
            completeScheduleDto.setScheduleId(scheduleId);
            // This is a fire-and-forget call. The path is prefix 0 followed by the class name of
            // the master service.
            ServiceManager.getInstance().callAsyncNoReply(0 + "/com.renmeno.superobject.admin.schedule.master.CompleteScheduleCancel", completeScheduleDto, null, true);
        }
    }

    @Override
    public void completeService() {
    }

}
