/*
 * Carries one service entry for JSON exchange: the app name, binary id and version it comes from,
 * its package and method, and its http, cron, priority and content-based routing settings, all as
 * text. @CompiledJson marks the class for dsl-json, which builds its converter at compile time.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class ServiceDto extends AbstractBodyObject {

    private String appName;
    private String binaryId;
    private String version;
    private String servicePackage;
    private String method;
    /**
     * http, priority and contentsBasedRouting each read null when unset, and priority is held as
     * text, not a number, so any ordering by it needs parsing by the caller.
     */
    private String http;
    /**
     * cron is stored unparsed, and nothing here checks its syntax.
     */
    private String cron;
    private String priority;
    private String contentsBasedRouting;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getBinaryId() {
        return binaryId;
    }

    public void setBinaryId(String binaryId) {
        this.binaryId = binaryId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getServicePackage() {
        return servicePackage;
    }

    public void setServicePackage(String servicePackage) {
        this.servicePackage = servicePackage;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getHttp() {
        return http;
    }

    public void setHttp(String http) {
        this.http = http;
    }

    public String getCron() {
        return cron;
    }

    public void setCron(String cron) {
        this.cron = cron;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getContentsBasedRouting() {
        return contentsBasedRouting;
    }

    public void setContentsBasedRouting(String contentsBasedRouting) {
        this.contentsBasedRouting = contentsBasedRouting;
    }
}
