/*
 * Carries one error report about a resource: its id, name and type, a number nid, a status, the
 * exception text and stack trace, and when it was reported. @CompiledJson marks the class for
 * dsl-json, which builds its converter at compile time.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class ExceptionDto extends AbstractBodyObject {

    private String resourceId;
    private String resourceName;
    private String resourceType;
    /**
     * nid is a primitive int, so it reads 0 until set.
     */
    private int nid;
    private String status;
    private String exception;
    private String stackTrace;
    /**
     * reportedAt is a long number here, while BinaryDto, ResourceDto and ServerMessageServiceDto
     * keep reportedAt as text, so values must be converted when copied between them.
     */
    private long reportedAt;

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public String getResourceType() {
        return resourceType;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public long getReportedAt() {
        return reportedAt;
    }

    public void setReportedAt(long reportedAt) {
        this.reportedAt = reportedAt;
    }
}
