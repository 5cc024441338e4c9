/*
 * Starts a recurring scheduled call on a worker node, as described by a RunScheduleWorkerInDto,
 * and then notifies the master. After the worker-mode and type checks, it passes the schedule id,
 * running count, target service name and request body to ServiceManager.callSchedule. It then
 * sends CompleteSchedule with the same id to the master path and does not wait for a reply.
 */
package com.renmeno.superobject.admin.schedule.worker;

import com.renmeno.superobject.admin.dto.CompleteScheduleDto;
import com.renmeno.superobject.admin.dto.RunScheduleWorkerInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceParam(inputClass = RunScheduleWorkerInDto.class)
public class RunSchedule extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(RunSchedule.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        //Worker라면
        if ( !SasConstants.OPERATION_MODE.equals("worker") ) {
            throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE, "invalid operation mode");
        }

        if ( !(message instanceof RunScheduleWorkerInDto) ) {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message is not RunScheduleWorkerInDto");
        }

        RunScheduleWorkerInDto runScheduleWorkerInDto = (RunScheduleWorkerInDto) message;
        logger.debug("ScheduleRequest : {}", runScheduleWorkerInDto.toString());

        String scheduleId = runScheduleWorkerInDto.getScheduleId();

        logger.debug("[schedule={}] is initiated", scheduleId);
        // The DTO's delay and interval are divided by 1000 and passed with TimeUnit.SECONDS, so
        // they are read as milliseconds. For example, a delay of 5000 and an interval of 60000
        // start the task after 5 seconds and repeat it every 60 seconds. The body is wrapped in a
        // new DefaultBodyObject for the target service.
        ServiceManager.getInstance().callSchedule(scheduleId, runScheduleWorkerInDto.getRunningCount(), runScheduleWorkerInDto.getTargetServiceName(), new DefaultBodyObject(runScheduleWorkerInDto.getRequestBody()), runScheduleWorkerInDto.getDelay() / 1000, runScheduleWorkerInDto.getInterval() / 1000, TimeUnit.SECONDS);

        //callAsync
        CompleteScheduleDto completeScheduleDto = new CompleteScheduleDto(scheduleId);
        // This is sent right after registration, not after the task runs. The format call yields
        // the path with prefix 0.
        ServiceManager.getInstance().callAsyncNoReply(String.format("%d/com.renmeno.superobject.admin.schedule.master.CompleteSchedule", 0), completeScheduleDto, null, true);
        logger.debug("[schedule={}] send ScheduleComplete to master", scheduleId);
    }

    @Override
    public void completeService() throws Exception {
    }
}
