/*
 * Carries one timeout record for an application as a mutable bean: ids and name, an int nid, the
 * timeout as text, a save-exception flag, and response, exception and stack-trace text. It extends
 * AbstractBodyObject and is marked with CompiledJson, so DSL-JSON can build a converter that reads
 * and writes these fields through the getters and setters.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class TimeoutDto extends AbstractBodyObject {

    private String appId;
    private String appName;
    /**
     * Primitive, so a nid that was never set reads as 0 rather than null.
     */
    private int nid;
    /**
     * Kept as a String, so no unit, format or numeric range is checked here.
     */
    private String timeout;
    private boolean saveException;
    private String responseMessage;
    private String exceptionMessage;
    private String stackTrace;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getTimeout() {
        return timeout;
    }

    public void setTimeout(String timeout) {
        this.timeout = timeout;
    }

    public boolean getSaveException() {
        return saveException;
    }

    public void setSaveException(boolean saveException) {
        this.saveException = saveException;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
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
}
