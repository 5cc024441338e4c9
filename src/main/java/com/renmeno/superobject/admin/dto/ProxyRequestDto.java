/*
 * Bundles a cluster name, a target service name and a nested BodyObject payload. Each accessor
 * stores or returns its value unchanged, with no check that any of them is set, so the body
 * instance handed in is the one handed out.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;
import com.renmeno.superobject.object.BodyObject;

@CompiledJson
public class ProxyRequestDto extends AbstractBodyObject {
    private String clusterName;
    private String targetSvcName;
    private BodyObject requestBody;

    public BodyObject getRequestBody() {
        return requestBody;
    }

    public void setRequestBody(BodyObject requestBody) {
        this.requestBody = requestBody;
    }

    public String getTargetSvcName() {
        return targetSvcName;
    }

    public void setTargetSvcName(String targetSvcName) {
        this.targetSvcName = targetSvcName;
    }

    public String getClusterName() {
        return clusterName;
    }

    public void setClusterName(String clusterName) {
        this.clusterName = clusterName;
    }
}
