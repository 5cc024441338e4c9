/*
 * Holds one log record as six strings: time, value, trace id, operation mode, application name and
 * service name. Fields use underscore names while the accessors use camel case, so getTraceId
 * reads trace_id and setOpMode writes op_mode. time is kept as text and never parsed. No field is
 * checked, so any of them may be null.
 */
package com.renmeno.superobject.admin.dto;

import com.renmeno.superobject.object.AbstractBodyObject;

public class LogDto extends AbstractBodyObject {
    private String time;
    private String value;
    private String trace_id;
    private String op_mode;
    private String app_name;
    private String svc_name;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTraceId() {
        return trace_id;
    }

    public void setTraceId(String trace_id) {
        this.trace_id = trace_id;
    }

    public String getOpMode() {
        return op_mode;
    }

    public void setOpMode(String op_mode) {
        this.op_mode = op_mode;
    }

    public String getAppName() {
        return app_name;
    }

    public void setAppName(String app_name) {
        this.app_name = app_name;
    }

    public String getSvcName() {
        return svc_name;
    }

    public void setSvcName(String svc_name) {
        this.svc_name = svc_name;
    }
}
