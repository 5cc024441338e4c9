/*
 * Handles a schedule request on a master or standalone node and rejects it in worker mode. It
 * first checks the target service, fixes a missing time unit or running count, and converts delay
 * and interval to milliseconds. On a master it checks that the target node and application exist,
 * stores the schedule row, and commits. Only after the commit does it pass the schedule, with the
 * millisecond values, to the worker RunSchedule service on the target node. In standalone mode it
 * registers the schedule locally under a fresh UUID. In both cases the reply carries the schedule
 * ID.
 */
package com.renmeno.superobject.admin.schedule.responsehandler;

import com.renmeno.superobject.admin.dto.RunScheduleInDto;
import com.renmeno.superobject.admin.dto.RunScheduleOutDto;
import com.renmeno.superobject.admin.dto.RunScheduleWorkerInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceParam(inputClass = RunScheduleInDto.class, outputClass = RunScheduleOutDto.class)
public class RunSchedule extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(RunSchedule.class.getName());
    /**
     * The only accepted time units; any other value, null included, is replaced with "s" before
     * conversion.
     */
    private static final List<String> timeunit = new ArrayList<>(Arrays.asList("s", "m", "h", "d"));

    @Override
    public void service(BodyObject msg) throws Exception {
        // Worker nodes only receive schedules from the master through the worker RunSchedule
        // service; they never accept them through this handler.
        if (SasConstants.OPERATION_MODE.equals("worker")) {
            throw new SuperAppServerException(ErrorCode.INVALID_OPERATION_MODE, "Invalid operation mode : worker");
        }

        if (msg instanceof RunScheduleInDto) {
            RunScheduleInDto input = (RunScheduleInDto)msg;
            logger.debug("Master schedule : {}", input);

            String scheduleId = "";
            long calculatedDelay = 0;
            long calculatedInterval = 0;

            if (input.getTargetServiceName() == null || input.getTargetServiceName().isEmpty()) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "TargetServiceName must be specified");
            }

            if (!timeunit.contains(input.getTimeUnit())) {
                logger.warn("Wrong timeunit is given. Seconds will set as default timeunit");
                input.setTimeUnit("s");
            }

            // A running count of 0 means it was not given, and it is stored and sent as -1, which
            // GetScheduleByAppId also reads as unlimited.
            if (input.getRunningCount() == 0) {
                logger.warn("Schedule runningCount is not given. Schedule will be infinite");
                input.setRunningCount(-1);
            }

            // Every schedule that repeats, infinite ones (-1) included, needs a positive tick
            // length; only a single run may leave the interval at 0.
            if (input.getRunningCount() != 1 && input.getInterval() == 0) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Interval must be specified with RunningCount");
            }

            // The time unit is always one of the four listed units at this point, so no default is
            // needed. For example, delay 2 with unit "m" gives 2*1000*60 = 120000 ms.
            switch (input.getTimeUnit()) {
                case "s":  // sec
                    calculatedDelay += (input.getDelay() * 1000);
                    calculatedInterval = (input.getInterval() * 1000);
                    break;
                case "m":  // min
                    calculatedDelay += (input.getDelay() * 1000 * 60);
                    calculatedInterval += (input.getInterval() * 1000 * 60);
                    break;
                case "h":  // hour
                    calculatedDelay += (input.getDelay() * 1000 * 60 * 60);
                    calculatedInterval += (input.getInterval() * 1000 * 60 * 60);
                    break;
                case "d":  // day
                    calculatedDelay += (input.getDelay() * 1000 * 60 * 60 * 24);
                    calculatedInterval += (input.getInterval() * 1000 * 60 * 60 * 24);
                    break;
            }

            // The offset that TimeUtils derives from startedAt is added on top of the unit-based
            // delay.
            if (input.getStartedAt() != null && !input.getStartedAt().isEmpty()) {
                calculatedDelay += TimeUtils.calculateDelaySecondsFromNow(input.getStartedAt());
            }

            // In any mode other than master or standalone, neither branch schedules anything, and
            // the reply still reports success with an empty scheduleId.
            if (SasConstants.OPERATION_MODE.equals("master")) {
                Connection conn = ResourceUtils.getConnection();
                conn.setAutoCommit(false);

                try {
                    // Node 0 is the address at which RunScheduleAll reaches this handler, so it
                    // cannot be a schedule target.
                    if (input.getNodeId() == 0) {
                        throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Master cannot be scheduled");
                    }

                    if (input.getName().isEmpty()) {
                        throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Schedule name must be specified");
                    }

                    // targetServiceName must read "app/ServiceClass". A name without "/" fails on
                    // index 1 before the format check, and the catch below rolls back and
                    // rethrows.
                    String[] qualifierList = input.getTargetServiceName().split("/");
                    String appName = qualifierList[0];
                    String serviceClassName = qualifierList[1];
                    if (appName.isEmpty() || serviceClassName.isEmpty()) {
                        throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Wrong targetServiceName format");
                    }
                    if (ServiceRouter.getInstance().getChannel(input.getNodeId()) == null) {
                        throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Target node not found");
                    }
                    // The application must be mapped to the node, or the app part must equal the
                    // node ID itself; for example, "3/SomeService" is accepted for nodeId 3.
                    if (!ServiceRouter.getInstance().containsMapping(appName, input.getNodeId())
                            && !appName.equals(String.valueOf(input.getNodeId()))) {
                        throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Node not has such application");
                    }

                    /* save data for master schedule management */
                    PreparedStatement ps = conn.prepareStatement("insert into schedule (name, node_id, delay, started_at, interval, timeunit, app_name, service_name, service_payload, running_count, created_at, status)" +
                            "values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)" +
                            "returning schedule_id into schedule_id;");
                    ps.setString(1, input.getName());
                    ps.setInt(2, input.getNodeId());
                    ps.setLong(3, input.getDelay());
                    ps.setString(4, input.getStartedAt());
                    ps.setLong(5, input.getInterval());
                    ps.setString(6, input.getTimeUnit());
                    ps.setString(7, appName);
                    ps.setString(8, serviceClassName);
                    // A missing request body is stored as an empty string.
                    if (input.getRequestBody() == null) {
                        ps.setString(9, "");
                    } else {
                        ps.setString(9, input.getRequestBody().toString());
                    }
                    ps.setInt(10, input.getRunningCount());
                    ps.setLong(11, System.currentTimeMillis());
                    ps.setString(12, "scheduled");

                    ResultSet rs = ps.executeQuery();
                    rs.next();
                    scheduleId = rs.getString("schedule_id");
                    ps.close();

                    // The row is committed before the worker is called, so the worker gets a
                    // scheduleId that is already saved. If the dispatch fails after this point,
                    // the rollback no longer removes the row.
                    conn.commit();

                    // The input DTO is reused as the worker payload, so delay and interval are
                    // replaced with the millisecond values only after the raw values are saved.
                    input.setDelay(calculatedDelay);
                    input.setInterval(calculatedInterval);
                    RunScheduleWorkerInDto workerRequest = new RunScheduleWorkerInDto(scheduleId, input);
                    ServiceManager.getInstance().callAsyncNoReply(
                            input.getNodeId() + "/com.renmeno.superobject.admin.schedule.worker.RunSchedule", workerRequest, null, true);
                } catch (Exception e) {
                    conn.rollback();
                    throw e;
                } finally {
                    ResourceUtils.releaseConnection();
                }
            } else {
                // The local scheduler gets its amounts in seconds, so the millisecond values are
                // divided by 1000; for example, 120000 ms becomes 120.
                if (SasConstants.OPERATION_MODE.equals("standalone")) {
                    scheduleId = Global.getInstance().getNewUuid();
                    ServiceManager.getInstance().callSchedule(
                            scheduleId,
                            input.getRunningCount(),
                            input.getTargetServiceName(),
                            new DefaultBodyObject(input.getRequestBody()),
                            calculatedDelay / 1000,
                            calculatedInterval / 1000,
                            TimeUnit.SECONDS);
                }
            }

            RunScheduleOutDto response = new RunScheduleOutDto();
            response.setScheduleId(scheduleId);
            response.setResult(true);
            response.setResponseMessage("Request is scheduled successfully.\nScheduleId [" + scheduleId + "]");

            setReply(response);
            logger.info("Run schedule completed");
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message is not ScheduleOptionDto");
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
