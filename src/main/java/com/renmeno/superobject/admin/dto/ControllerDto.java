/*
 * Carries one controller's data for JSON exchange: its identity and class name, the controller and
 * worker addresses and ports, and the app, pool and node it belongs to. It also holds deployment
 * settings as text, status and time text, any response, exception message and stack trace, and
 * lists of service entries and worker numbers. @CompiledJson marks the class for dsl-json, which
 * builds its converter at compile time. Each accessor reads or replaces one field and does nothing
 * else.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class ControllerDto extends AbstractBodyObject {

    private String controllerId;
    private String controllerName;
    private String controllerClassName;
    /**
     * Two address pairs are kept apart: controllerIp goes with controllerPort, and workerIp goes
     * with workerPort. Both ports are ints and read 0 until set.
     */
    private String controllerIp;
    private int controllerPort;
    private String appName;
    private String poolId;
    /**
     * nodeId is an int, unlike poolId, which is text, so an unset node reads as 0 while an unset
     * pool reads as null.
     */
    private int nodeId;
    private String host;
    private String workerIp;
    private int workerPort;
    private String type;
    private String description;
    /**
     * replicas, deploy, reDeploy and standBy are all text, not numbers or booleans, so callers
     * compare or parse them themselves; each reads null until set.
     */
    private String replicas;
    private String deploy;
    private String reDeploy;
    private String standBy;
    private String status;
    private String age;
    /**
     * createdTime and time are also text; nothing here formats or parses them.
     */
    private String createdTime;
    private String time;
    private String responseMessage;
    /**
     * exception holds a message as text, not a Throwable object, alongside stackTrace.
     */
    private String exception;
    private String stackTrace;
    /**
     * Both lists start empty, so their getters return a list rather than null unless a setter was
     * given null.
     */
    private List<String> serviceEntry = new ArrayList<>();
    /**
     * workerList holds boxed Integer values in the order they were added, and an ArrayList keeps
     * any duplicates.
     */
    private List<Integer> workerList = new ArrayList<>();

    public String getControllerId() {
        return controllerId;
    }

    public void setControllerId(String controllerId) {
        this.controllerId = controllerId;
    }

    public String getControllerName() {
        return controllerName;
    }

    public void setControllerName(String controllerName) {
        this.controllerName = controllerName;
    }

    public String getControllerClassName() {
        return controllerClassName;
    }

    public void setControllerClassName(String controllerClassName) {
        this.controllerClassName = controllerClassName;
    }

    public String getControllerIp() {
        return controllerIp;
    }

    public void setControllerIp(String controllerIp) {
        this.controllerIp = controllerIp;
    }

    public int getControllerPort() {
        return controllerPort;
    }

    public void setControllerPort(int controllerPort) {
        this.controllerPort = controllerPort;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public int getNodeId() {
        return nodeId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getWorkerIp() {
        return workerIp;
    }

    public void setWorkerIp(String workerIp) {
        this.workerIp = workerIp;
    }

    public int getWorkerPort() {
        return workerPort;
    }

    public void setWorkerPort(int workerPort) {
        this.workerPort = workerPort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReplicas() {
        return replicas;
    }

    public void setReplicas(String replicas) {
        this.replicas = replicas;
    }

    public String getDeploy() {
        return deploy;
    }

    public void setDeploy(String deploy) {
        this.deploy = deploy;
    }

    public String getReDeploy() {
        return reDeploy;
    }

    public void setReDeploy(String reDeploy) {
        this.reDeploy = reDeploy;
    }

    public String getStandBy() {
        return standBy;
    }

    public void setStandBy(String standBy) {
        this.standBy = standBy;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    /**
     * Returns the live list, so callers can add entries in place.
     */
    public List<String> getServiceEntry() {
        return serviceEntry;
    }

    /**
     * Stores the given list reference itself rather than a copy.
     */
    public void setServiceEntry(List<String> serviceEntry) {
        this.serviceEntry = serviceEntry;
    }

    public List<Integer> getWorkerList() {
        return workerList;
    }

    /**
     * The worker list works the same way: the reference is kept, and passing null drops the empty
     * default.
     */
    public void setWorkerList(List<Integer> workerList) {
        this.workerList = workerList;
    }
}
