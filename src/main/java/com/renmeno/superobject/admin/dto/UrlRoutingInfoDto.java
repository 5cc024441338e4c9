/*
 * Holds one URL routing entry as a mutable bean: a routing id, the application name, the URL, and
 * the service class given as a String, so nothing here loads or checks that class. CompiledJson
 * marks it for DSL-JSON converter building.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class UrlRoutingInfoDto extends AbstractBodyObject {

    private String routingId;
    private String appName;
    private String url;
    private String serviceClass;

    public String getRoutingId() {
        return routingId;
    }

    public void setRoutingId(String routingId) {
        this.routingId = routingId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getServiceClass() {
        return serviceClass;
    }

    public void setServiceClass(String serviceClass) {
        this.serviceClass = serviceClass;
    }
}
