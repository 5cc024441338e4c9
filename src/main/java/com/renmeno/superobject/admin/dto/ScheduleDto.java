/*
 * Describes one scheduled job as a mutable bean: its identity, the node and app/service it
 * targets, the request body to send, its timing (delay, interval, unit, start) and its runtime
 * state (status, running count, last run). Every field is a plain value with a matching getter and
 * setter, and @CompiledJson has dsl-json generate the JSON converter at compile time. Nothing here
 * checks values or keeps fields consistent with each other, so callers must supply coherent timing
 * and status data.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class ScheduleDto extends AbstractBodyObject {
    private String scheduleId;
    private String name;
    private int nodeId;
    /**
     * Delay and interval are bare longs whose meaning depends on the timeUnit string; this class
     * never ties them together or checks them.
     */
    private long delay;
    /**
     * startedAt, createdTime and lastRun are kept as raw strings, so no date format is parsed or
     * enforced here.
     */
    private String startedAt;
    private long interval;
    private String timeUnit;
    private String appName;
    private String serviceName;
    /**
     * Held as a Gson JsonObject by reference: the getter hands back the same object, so changing
     * it changes this DTO.
     */
    private JsonObject requestBody;
    private String createdTime;
    private String status;
    /**
     * Defaults to 0 when never set; the setter stores any int, including negative values.
     */
    private int runningCount;

    private String description;
    private String lastRun;

    public String getScheduleId() {
        return scheduleId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public int getRunningCount() {
        return runningCount;
    }

    public long getDelay() {
        return delay;
    }

    public JsonObject getRequestBody() {
        return requestBody;
    }

    public long getInterval() {
        return interval;
    }

    public String getAppName() {
        return appName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getName() {
        return name;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getStartedAt() {
        return startedAt;
    }

    public String getStatus() {
        return status;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public String getDescription() {
        return description;
    }

    public String getLastRun() {
        return lastRun;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public void setRequestBody(JsonObject requestBody) {
        this.requestBody = requestBody;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setRunningCount(int count) {
        this.runningCount = count;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLastRun(String lastRun) {
        this.lastRun = lastRun;
    }
}
