package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractBodyObject;

/**
 * Request to start a schedule. delay and interval are read in the unit named by timeUnit, a string
 * this class does not check. For example, delay 5 and interval 60 in seconds mean a first run
 * after 5 s and then one every 60 s.
 */
@CompiledJson
public class RunScheduleInDto extends AbstractBodyObject {
    private String name;
    /**
     * Primitive fields such as nodeId, delay, interval and runningCount read 0 when never set; the
     * strings and requestBody read null.
     */
    private int nodeId;
    private String startedAt;
    private long delay;
    private long interval;
    private int runningCount;
    private String timeUnit;
    private String targetServiceName;
    /**
     * Only delay, interval, runningCount, timeUnit, targetServiceName and requestBody pass on to
     * RunScheduleWorkerInDto; name, nodeId and startedAt stay here.
     */
    private JsonObject requestBody;

    /**
     * Gets name
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets nodeId
     * @return nodeId
     */
    public int getNodeId() {
        return nodeId;
    }

    /**
     * Gets startedAt
     * @return startedAt
     */
    public String getStartedAt() {
        return startedAt;
    }

    /**
     * Gets delay
     * @return delay
     */
    public long getDelay() {
        return delay;
    }

    /**
     * Gets interval
     * @return interval
     */
    public long getInterval() {
        return interval;
    }

    /**
     * Gets runningCount
     * @return runningCount
     */
    public int getRunningCount() {
        return runningCount;
    }

    /**
     * Gets requestBody
     * @return requestBody
     */
    public JsonObject getRequestBody() {
        // Returns the stored JsonObject itself, so changes made through it show in this DTO.
        return requestBody;
    }

    /**
     * Gets targetServiceName
     * @return targetServiceName
     */
    public String getTargetServiceName() {
        return targetServiceName;
    }

    /**
     * Gets timeUnit
     * @return timeUnit
     */
    public String getTimeUnit() {
        return timeUnit;
    }

    /**
     * Sets name
     * @param name user-defined schedule name.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Sets nodeId
     * @param nodeId ID of the node where the schedule is running.
     */
    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Sets startedAt
     * @param startedAt when the schedule was started.
     */
    public void setStartedAt(String startedAt) {
        this.startedAt = startedAt;
    }

    /**
     * Sets delay
     * @param delay delay before first run.
     */
    public void setDelay(long delay) {
        this.delay = delay;
    }

    /**
     * Sets interval
     * @param interval interval between runs.
     */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /**
     * Sets runningCount
     * @param runningCount number of executions
     */
    public void setRunningCount(int runningCount) {
        this.runningCount = runningCount;
    }

    /**
     * Sets timeUnit
     * @param timeUnit time unit of delay and interval
     */
    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    /**
     * Sets targetServiceName
     * @param targetServiceName the service to request.
     */
    public void setTargetServiceName(String targetServiceName) {
        this.targetServiceName = targetServiceName;
    }

    /**
     * Sets requestBody
     * @param requestBody contents of the request body to be used for the scheduled job invocation.
     */
    public void setRequestBody(JsonObject requestBody) {
        this.requestBody = requestBody;
    }
}
