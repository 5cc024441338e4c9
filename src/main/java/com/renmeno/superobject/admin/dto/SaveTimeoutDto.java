/*
 * Holds a save-timeout record as a mutable bean: the request and node it concerns, a uuid, the
 * target service name and the response text. @CompiledJson asks dsl-json to build its JSON
 * converter at compile time.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class SaveTimeoutDto extends AbstractBodyObject {
    /**
     * Primitive int fields, so an id that is never set reads back as 0, not null; 0 cannot be told
     * apart from a real zero id.
     */
    private int requestId;
    private int nodeId;
    private String uuid;
    private String targetServiceName;
    private String response;

    public void setRequestId(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return this.requestId;
    }

    public void setNodeId(int nodeId) {
        this.nodeId = nodeId;
    }

    public int getNodeId() {
        return this.nodeId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setTargetServiceName(String targetServiceName) {
        this.targetServiceName = targetServiceName;
    }

    public String getTargetServiceName() {
        return this.targetServiceName;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return this.response;
    }
}
