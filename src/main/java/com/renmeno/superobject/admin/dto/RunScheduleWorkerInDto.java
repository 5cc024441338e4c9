/*
 * Carries one schedule's run settings under a schedule id: delay, interval, run count, time unit,
 * target service and request body. An instance is either built empty and filled through setters,
 * or built from a RunScheduleInDto plus an id. In the second case only those run settings are
 * copied, and the parent's name, nodeId and startedAt are left behind.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class RunScheduleWorkerInDto extends AbstractBodyObject {
    private String scheduleId;
    private long delay;
    private long interval;
    private int runningCount;
    private String timeUnit;
    private String targetServiceName;
    private JsonObject requestBody;

    /**
     * Leaves the strings and requestBody null and the numbers at 0 until setters fill them.
     */
    public RunScheduleWorkerInDto() {
    }

    /**
     * Copies field by field through the parent's getters. requestBody is the same JsonObject the
     * parent holds, not a copy, so a change to it shows in both objects. A null parent throws
     * NullPointerException at the first getter call, after scheduleId has already been set.
     */
    public RunScheduleWorkerInDto(String scheduleId, RunScheduleInDto parent) {
        this.scheduleId = scheduleId;
        delay = parent.getDelay();
        interval = parent.getInterval();
        runningCount = parent.getRunningCount();
        timeUnit = parent.getTimeUnit();
        targetServiceName = parent.getTargetServiceName();
        requestBody = parent.getRequestBody();
    }

    /**
     * Sets timeUnit
     * @param timeUnit time unit of delay and interval
     */
    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public String getTargetServiceName() {
        return targetServiceName;
    }

    public JsonObject getRequestBody() {
        return requestBody;
    }

    public int getRunningCount() {
        return runningCount;
    }

    public long getInterval() {
        return interval;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public void setTargetServiceName(String targetServiceName) {
        this.targetServiceName = targetServiceName;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public long getDelay() {
        return delay;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setRequestBody(JsonObject requestBody) {
        this.requestBody = requestBody;
    }

    public void setRunningCount(int runningCount) {
        this.runningCount = runningCount;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
