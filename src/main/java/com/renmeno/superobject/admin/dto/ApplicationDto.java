/*
 * Holds the fields of one admin request or result about binaries, applications, controllers and
 * their deployment as a mutable JSON body, with a plain getter and setter for each field.
 * @CompiledJson asks DSL-JSON's annotation processor to generate a converter for the class at
 * build time, and extending AbstractBodyObject lets it be passed wherever that base type is
 * expected. Collections start empty and the routing rule starts as an empty Gson JsonObject, so
 * their getters return non-null until a setter stores null. The nested enums pair each constant
 * with a lowercase string code.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.google.gson.JsonObject;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Application or Controller에 대한 DTO
 */
@CompiledJson
public class ApplicationDto extends AbstractBodyObject {

    private String fileName; // binary file name
    private String binaryGroupName; // binary group name
    private String binaryId;
    private String appName;
    private String appId;
    private String libId;
    private String binaryAlias;
    /**
     * The flags are primitives, so a fresh instance reads false for each; a flag that was never
     * set and one set to false cannot be told apart.
     */
    private boolean deploy;
    private boolean error;
    private String createdTime;
    private String updatedTime;
    private String version;
    /**
     * These counters also default to 0, and nothing in this class rejects negative values, so 0
     * may mean either unset or an explicit zero.
     */
    private int replicas;
    private int nid;
    private int poolSize;
    private String controllerClassName;
    private String controllerName;
    private String poolId;
    private String description;
    private String type;
    private String binaryType;
    private String serviceType;
    private String dataSourceId;
    private String dataSourceName;
    private String exceptionMessage;
    private String stackTrace;
    /**
     * Timestamps and ages are kept as plain strings; this class neither parses them nor checks
     * their format.
     */
    private String reportedAt;
    private String status;
    private String age;
    private String url;
    private int serviceCnt;
    private int binaryCnt;
    /**
     * The total size is a long, while each entry of binarySizeList is an Integer capped at
     * 2,147,483,647.
     */
    private long appSize;
    private boolean update;
    private boolean initiation; // initiation 여부
    private boolean validation;
    private boolean invocation;
    private boolean force;
    /**
     * Each list starts empty rather than null, so a caller can append to a new instance without a
     * null check.
     */
    private List<String> classList = new ArrayList<>();
    /**
     * The binary lists below are filled independently; nothing here keeps them the same length or
     * aligned by index.
     */
    private List<String> binaryIdList = new ArrayList<>();
    private List<String> binaryGroupNameList = new ArrayList<>();
    private List<String> binaryInfoList = new ArrayList<>();
    /**
     * The elements are boxed Integers, so an element may be null, and unboxing a null element into
     * an int throws a NullPointerException.
     */
    private List<Integer> binarySizeList = new ArrayList<>();
    private List<String> versionList = new ArrayList<>();
    private List<Integer> workerList = new ArrayList<>();
    /**
     * Plain int with a default of 0; no range or sign check is applied when it is set.
     */
    private int timeoutForAdmin;
    /**
     * A HashMap keeps no key order, and putting an existing key replaces its earlier value, so
     * each key holds only one value.
     */
    private Map<String, String> routeParam = new HashMap<>();
    /**
     * A map from a string to an Integer count despite its name; iteration order is unspecified
     * because it is a HashMap.
     */
    private Map<String, Integer> serviceList = new HashMap<>();
    private List<String> servletRequestValue = new ArrayList<>();
    private List<String> urlInfoList = new ArrayList<>();
    private List<String> appList = new ArrayList<>();
    /**
     * This field has no initializer, so it stays null until setDataSourceInDto is called.
     */
    private DataSourceInDto dataSourceInDto;
    /**
     * Starts as an empty Gson object, not JsonNull, so properties can be added to it directly.
     */
    private JsonObject customRoutingRule = new JsonObject();

    public String getBinaryType() {
        return binaryType;
    }

    public void setBinaryType(String binaryType) {
        this.binaryType = binaryType;
    }

    public int getTimeoutForAdmin() {
        return timeoutForAdmin;
    }

    public void setTimeoutForAdmin(int timeoutForAdmin) {
        this.timeoutForAdmin = timeoutForAdmin;
    }

    /**
     * Returns the live map, not a copy, so a caller's put or remove changes this DTO.
     */
    public Map<String, String> getRouteParam() {
        return routeParam;
    }

    /**
     * Stores the caller's reference as is; later changes made through that reference show up here,
     * and passing null makes the getter return null.
     */
    public void setRouteParam(Map<String, String> routeParam) {
        this.routeParam = routeParam;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getDataSourceId() {
        return dataSourceId;
    }

    public void setDataSourceId(String dataSourceId) {
        this.dataSourceId = dataSourceId;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public void setDataSourceName(String dataSourceName) {
        this.dataSourceName = dataSourceName;
    }

    public List<String> getServletRequestValue() {
        return servletRequestValue;
    }

    public void setServletRequestValue(List<String> servletRequestValue) {
        this.servletRequestValue = servletRequestValue;
    }

    public List<String> getUrlInfoList() {
        return urlInfoList;
    }

    public void setUrlInfoList(List<String> urlInfoList) {
        this.urlInfoList = urlInfoList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public List<String> getAppList() {
        return appList;
    }

    public void setAppList(List<String> appList) {
        this.appList = appList;
    }

    /**
     * May return null, because the field has no default value.
     */
    public DataSourceInDto getDataSourceInDto() {
        return dataSourceInDto;
    }

    public void setDataSourceInDto(DataSourceInDto dataSourceInDto) {
        this.dataSourceInDto = dataSourceInDto;
    }

    /**
     * Boolean getters in this class use the get prefix rather than is.
     */
    public boolean getValidation() {
        return validation;
    }

    public void setValidation(boolean validation) {
        this.validation = validation;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<Integer> getWorkerList() {
        return workerList;
    }

    public void setWorkerList(List<Integer> workerList) {
        this.workerList = workerList;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public List<String> getBinaryIdList() {
        return binaryIdList;
    }

    public void setBinaryIdList(List<String> binaryIdList) {
        this.binaryIdList = binaryIdList;
    }

    public List<String> getBinaryGroupNameList() {
        return binaryGroupNameList;
    }

    public void setBinaryGroupNameList(List<String> binaryGroupNameList) {
        this.binaryGroupNameList = binaryGroupNameList;
    }

    public List<String> getVersionList() {
        return versionList;
    }

    public void setVersionList(List<String> versionList) {
        this.versionList = versionList;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public boolean getInvocation() {
        return invocation;
    }

    public void setInvocation(boolean invocation) {
        this.invocation = invocation;
    }

    public List<String> getBinaryInfoList() {
        return binaryInfoList;
    }

    public void setBinaryInfoList(List<String> binaryInfoList) {
        this.binaryInfoList = binaryInfoList;
    }

    public boolean getInitiation() {
        return initiation;
    }

    public void setInitiation(boolean initiation) {
        this.initiation = initiation;
    }

    public boolean getUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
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

    public String getReportedAt() {
        return reportedAt;
    }

    public void setReportedAt(String reportedAt) {
        this.reportedAt = reportedAt;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    /**
     * Returns the live JsonObject, so adding or removing properties on the result edits this DTO's
     * rule.
     */
    public JsonObject getCustomRoutingRule() {
        return customRoutingRule;
    }

    public void setCustomRoutingRule(JsonObject customRoutingRule) {
        this.customRoutingRule = customRoutingRule;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public List<Integer> getBinarySizeList() {
        return binarySizeList;
    }

    public void setBinarySizeList(List<Integer> binarySizeList) {
        this.binarySizeList = binarySizeList;
    }

    public int getServiceCnt() {
        return serviceCnt;
    }

    public void setServiceCnt(int serviceCnt) {
        this.serviceCnt = serviceCnt;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean getError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public int getBinaryCnt() {
        return binaryCnt;
    }

    public void setBinaryCnt(int binaryCnt) {
        this.binaryCnt = binaryCnt;
    }

    public Map<String, Integer> getServiceList() {
        return serviceList;
    }

    public void setServiceList(Map<String, Integer> serviceList) {
        this.serviceList = serviceList;
    }

    public int getPoolSize() {
        return poolSize;
    }

    public void setPoolSize(int poolSize) {
        this.poolSize = poolSize;
    }

    /**
     * Maps each constant to a lowercase code. Nothing in this class checks that the binaryType or
     * type strings match one of these codes.
     */
    public enum BinaryType {
        Application("application"),
        Controller("controller"),
        ControllerService("controllerservice"),
        Library("library");

        private final String binaryType;

        BinaryType(String binaryType) {
            this.binaryType = binaryType;
        }

        /**
         * Returns the lowercase code, for example "controllerservice" for ControllerService, while
         * name() would return "ControllerService".
         */
        public String getBinaryType() {
            return this.binaryType;
        }
    }

    /**
     * Maps each service operation to a lowercase code; the serviceType field is a plain String and
     * is not checked against these codes here.
     */
    public enum ServiceType {
        Upload("upload"),
        Deploy("deploy"),
        Undeploy("undeploy"),
        Delete("delete"),
        Update("update"),
        Download("download");

        private final String serviceType;

        ServiceType(String serviceType) {
            this.serviceType = serviceType;
        }

        /**
         * For example, Undeploy.getServiceType() returns "undeploy", but valueOf("undeploy")
         * throws an IllegalArgumentException because valueOf matches the constant name "Undeploy".
         */
        public String getServiceType() {
            return this.serviceType;
        }
    }

    public String getBinaryGroupName() {
        return binaryGroupName;
    }

    public void setBinaryGroupName(String binaryGroupName) {
        this.binaryGroupName = binaryGroupName;
    }

    public boolean getDeploy() {
        return deploy;
    }

    public void setDeploy(boolean deploy) {
        this.deploy = deploy;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getBinaryId() {
        return binaryId;
    }

    public void setBinaryId(String binaryId) {
        this.binaryId = binaryId;
    }

    /**
     * Returns the live list, so items added by the caller stay in this DTO.
     */
    public List<String> getClassList() {
        return classList;
    }

    /**
     * Replaces the list reference without copying; passing null makes later getClassList calls
     * return null.
     */
    public void setClassList(List<String> classList) {
        this.classList = classList;
    }

    public String getBinaryAlias() {
        return binaryAlias;
    }

    public void setBinaryAlias(String binaryAlias) {
        this.binaryAlias = binaryAlias;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getReplicas() {
        return replicas;
    }

    public void setReplicas(int replicas) {
        this.replicas = replicas;
    }

    public String getControllerClassName() {
        return controllerClassName;
    }

    public void setControllerClassName(String controllerClassName) {
        this.controllerClassName = controllerClassName;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getControllerName() {
        return controllerName;
    }

    public void setControllerName(String controllerName) {
        this.controllerName = controllerName;
    }
}
