/*
 * Carries one node's data for JSON exchange through dsl-json's compile-time converter: its number
 * nid, host name, IP text, type, pool id, status and age text, and a force flag.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class NodeDto extends AbstractBodyObject {

    /**
     * nid is a primitive int, so it reads 0 until set, while all the text fields read null.
     */
    private int nid;
    private String hostname;
    private String ip;
    private String type;
    private String poolId;
    private String status;
    private String age;
    /**
     * force is false unless set, and its getter is named getForce rather than isForce.
     */
    private boolean force;

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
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

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
