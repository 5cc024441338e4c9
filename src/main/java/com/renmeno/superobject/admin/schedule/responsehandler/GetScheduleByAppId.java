/*
 * Lists every schedule stored for the application whose ID is given, and estimates when each
 * schedule last ran. service reads the appId from the ApplicationDto and selects the SCHEDULE rows
 * whose APP_NAME matches that application. It copies each row into a ScheduleDto and calls
 * calcLastRun on it. calcLastRun works from the start time, delay, interval, running count and
 * time unit already set on the DTO, and uses applyTimeunit to turn each amount into milliseconds.
 * The DTOs are returned together in a ListScheduleDto reply.
 */
package com.renmeno.superobject.admin.schedule.responsehandler;

import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.ListScheduleDto;
import com.renmeno.superobject.admin.dto.ScheduleDto;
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
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass = ApplicationDto.class, outputClass = ListScheduleDto.class)
public class GetScheduleByAppId extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetScheduleByAppId.class.getName());
    /**
     * One pattern serves both steps: service formats createdTime with it and calcLastRun parses a
     * start time with it, so both strings must match "yyyy.MM.dd HH:mm:ss".
     */
    DateTimeFormatter outDtoFormatter = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss");

    @Override
    public void service(final BodyObject msg) throws Exception {
        if (!(msg instanceof ApplicationDto)) {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }

        ApplicationDto inDto = (ApplicationDto)msg;
        String appId = inDto.getAppId();
        if (appId == null) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Please insert appId");
        }

        List<ScheduleDto> scheduleDtoList = new ArrayList<>();

        Connection conn = ResourceUtils.getConnection();
        // If no application has this APP_ID, the subquery yields no name, no schedule row matches,
        // and the reply holds an empty list.
        String query = "SELECT * FROM SCHEDULE AS S WHERE S.APP_NAME = (SELECT APP_NAME FROM APPLICATION WHERE APP_ID = ?);";
        PreparedStatement pstmt = conn.prepareStatement(query);
        pstmt.setString(1, appId);

        ResultSet rs = pstmt.executeQuery();

        while (rs.next()) {
            ScheduleDto scheduleDto = new ScheduleDto();
            scheduleDto.setScheduleId(rs.getString("SCHEDULE_ID"));
            logger.info("scheduled_id: {}", rs.getString("SCHEDULE_ID"));
            scheduleDto.setName(rs.getString("NAME"));
            scheduleDto.setNodeId(rs.getInt("NODE_ID"));
            scheduleDto.setDelay(rs.getLong("DELAY"));
            scheduleDto.setStartedAt(rs.getString("STARTED_AT"));
            scheduleDto.setInterval(rs.getLong("INTERVAL"));
            scheduleDto.setRunningCount(rs.getInt("RUNNING_COUNT"));
            scheduleDto.setTimeUnit(rs.getString("TIMEUNIT"));

            // CREATED_AT holds epoch milliseconds, which RunSchedule writes from
            // System.currentTimeMillis(); it is shown in the server's default time zone.
            String createdAt =
                    LocalDateTime.ofInstant(
                            Instant.ofEpochMilli(rs.getLong("CREATED_AT")),
                            ZoneId.systemDefault()
                    ).format(outDtoFormatter);
            scheduleDto.setCreatedTime(createdAt);

            scheduleDto.setDescription(rs.getString("DESCRIPTION"));

            // This must run after every setter above, because calcLastRun reads startedAt,
            // createdTime, delay, interval, runningCount and timeUnit back from the DTO.
            scheduleDto.setLastRun(calcLastRun(scheduleDto));
            scheduleDtoList.add(scheduleDto);
        }

        ListScheduleDto outDto = new ListScheduleDto();
        outDto.setScheduleList(scheduleDtoList);

        logger.info("Service done");
        setReply(outDto);
    }

    /**
     * Adds the delay to the start time, then counts the interval ticks that fit before now, capped
     * by runningCount. Example: the interval is 10 s, 25 s have passed since the delayed start,
     * and runningCount is -1. Then currentRunCnt is 25000/10000+1 = 3, so the runs fall at +0, +10
     * and +20 s, and the result is start+20 s. With runningCount 2 the count becomes min(3,2) = 2,
     * giving start+10 s.
     */
    private String calcLastRun(ScheduleDto schedule) throws Exception {
        // A stored startedAt such as "2020-01-02 03:04:05" becomes "2020.01.02 03:04:05" to fit
        // the parse pattern; without startedAt the formatted creation time is the base.
        String startTime = (schedule.getStartedAt() != null) ? schedule.getStartedAt().replaceAll("-", ".") : schedule.getCreatedTime();
        LocalDateTime lastRun = LocalDateTime.parse(startTime, outDtoFormatter);
        // RunSchedule stores delay and interval in the schedule's own time unit, not in
        // milliseconds, so both are converted here before use.
        if (schedule.getDelay() != 0) {
            long delay = applyTimeunit(schedule.getDelay(), schedule.getTimeUnit());
            lastRun = lastRun.plus(delay, ChronoUnit.MILLIS);
        }

        // 현재가 시작시간을 넘지 않았으면 실행되지 않았음
        if (lastRun.isAfter(LocalDateTime.now())) {
            return "before start";
        }

        // runningCount가 1이면 0으로 나누기 오류가 발생하므로 갱신할 필요가 없음
        if (schedule.getRunningCount() != 1) {
            // RunSchedule rejects a zero interval unless runningCount is 1, which keeps this
            // divisor nonzero for rows it created.
            long interval = applyTimeunit(schedule.getInterval(), schedule.getTimeUnit());

            long diff = Duration.between(lastRun, LocalDateTime.now()).toMillis();
            int currentRunCnt = (int) (diff / interval) + 1;
            int inputRunCnt = schedule.getRunningCount();

            // runningCount가 음수이면 무한하게 실행되므로 현재실행횟수를 따름
            int runCnt = inputRunCnt < 0 ? currentRunCnt : Math.min(currentRunCnt, inputRunCnt);
            long totalRunTimeMilli = (runCnt - 1) * interval;
            lastRun = lastRun.plus(totalRunTimeMilli, ChronoUnit.MILLIS);
        }

        return lastRun.format(outDtoFormatter);
    }

    /**
     * Converts a count in the given unit to milliseconds: "m", "h" and "d" scale by minutes, hours
     * and days, and any other unit is treated as seconds. For example, 3 with "h" gives
     * 3*1000*3600 = 10800000. A null unit makes the switch throw NullPointerException.
     */
    private long applyTimeunit(long n, String timeunit) {
        long result = n * 1000;
        switch (timeunit) {
            case "m":  // min
                result *= 60;
                break;
            case "h":  // hour
                result *= 60 * 60;
                break;
            case "d":  // day
                result *= 60 * 60 * 24;
                break;
            default:
                break;
        }

        return result;
    }

    @Override
    public void completeService() throws Exception {

    }
}
