/*
 * Carries one resource's data for JSON exchange. It has id fields for an app, a library and a
 * binary side by side, plus the binary group, file name, version and count, size, type,
 * description, pool, deployment and status text, time text, and exception text with its stack
 * trace. @CompiledJson marks the class for dsl-json, which builds its converter at compile time.
 * Nothing here enforces which id fields are filled for a given resource, and each accessor only
 * reads or replaces one field.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class ResourceDto extends AbstractBodyObject {

    /**
     * appId, libId and binaryId are separate fields, all null until set, and a caller may fill any
     * mix of them.
     */
    private String appId;
    private String libId;
    private String binaryId;
    private String binaryGroupId;
    private String binaryGroupName;
    private String fileName;
    private String version;
    /**
     * versionCnt and binarySize are primitive ints, so they read 0 until set.
     */
    private int versionCnt;
    private int binarySize;
    private String type;
    private String description;
    /**
     * poolId is text here, as it is in LibraryDto and NodeDto.
     */
    private String poolId;
    /**
     * deployed is text here, while LibraryDto keeps it as a boolean, so values must be converted
     * when copied between them.
     */
    private String deployed;
    private String status;
    private String age;
    /**
     * Times are text; nothing here formats or parses them.
     */
    private String createdAt;
    private String reportedAt;
    /**
     * The error message field is named exception here but exceptionMessage in BinaryDto.
     */
    private String exception;
    private String stackTrace;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public String getBinaryId() {
        return binaryId;
    }

    public void setBinaryId(String binaryId) {
        this.binaryId = binaryId;
    }

    public String getBinaryGroupId() {
        return binaryGroupId;
    }

    public void setBinaryGroupId(String binaryGroupId) {
        this.binaryGroupId = binaryGroupId;
    }

    public String getBinaryGroupName() {
        return binaryGroupName;
    }

    public void setBinaryGroupName(String binaryGroupName) {
        this.binaryGroupName = binaryGroupName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCnt() {
        return versionCnt;
    }

    public void setVersionCnt(int versionCnt) {
        this.versionCnt = versionCnt;
    }

    public int getBinarySize() {
        return binarySize;
    }

    public void setBinarySize(int binarySize) {
        this.binarySize = binarySize;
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

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public String getDeployed() {
        return deployed;
    }

    public void setDeployed(String deployed) {
        this.deployed = deployed;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getReportedAt() {
        return reportedAt;
    }

    public void setReportedAt(String reportedAt) {
        this.reportedAt = reportedAt;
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
}
