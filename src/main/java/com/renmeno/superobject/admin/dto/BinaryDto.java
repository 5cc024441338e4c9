/*
 * Carries one binary's data for JSON exchange: its id, group id and group name, file name, version
 * text and a version count, size, type, description, deployment and status text, times as text,
 * and any error message with its stack trace. @CompiledJson marks the class for dsl-json, which
 * builds its converter at compile time. There is no logic in the class: each setter only replaces
 * its field, and nothing checks one field against another.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class BinaryDto extends AbstractBodyObject {

    private String binaryId;
    private String binaryGroupId;
    private String binaryGroupName;
    private String fileName;
    private String version;
    /**
     * versionCnt and binarySize are primitive ints, so they read 0 until set, and a 0 cannot be
     * told apart from a value that was never sent.
     */
    private int versionCnt;
    private int binarySize;
    private String type;
    private String description;
    private String deployed;
    private String status;
    private String age;
    /**
     * Times are kept as text, so any formatting happens before they are set; nothing here parses
     * or checks them.
     */
    private String createdAt;
    private String reportedAt;
    private String exceptionMessage;
    private String stackTrace;
    /**
     * force is false unless set to true, and its getter is named getForce rather than isForce.
     */
    private boolean force;
    /**
     * The list starts empty, so the getter returns a list that callers can add to without a null
     * check, unless setBinaryIdList was given null.
     */
    private List<String> binaryIdList = new ArrayList<>();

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

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object.
     */
    public List<String> getBinaryIdList() {
        return binaryIdList;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes by the caller show here, and
     * null replaces the empty default.
     */
    public void setBinaryIdList(List<String> binaryIdList) {
        this.binaryIdList = binaryIdList;
    }
}
