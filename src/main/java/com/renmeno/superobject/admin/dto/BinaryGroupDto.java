/*
 * Describes a binary group together with the binaries in it, as a DSL-JSON compiled body object.
 * It holds one group id next to a list of group ids, plus recursive and force flags, and it
 * exposes each field through a plain getter and setter.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class BinaryGroupDto extends AbstractBodyObject {

    /**
     * Starts empty, and the getter returns this live list, so callers can append BinaryDto entries
     * directly.
     */
    private List<BinaryDto> binaryList = new ArrayList<>();
    private boolean recursive;
    private boolean force;
    private String binaryGroupId;
    /**
     * Kept apart from binaryGroupId; nothing here checks whether that id also appears in this
     * list.
     */
    private List<String> binaryGroupIdList = new ArrayList<>();
    private String binaryGroupName;
    private String type;
    /**
     * A primitive count that reads 0 until it is set, with no check on its sign.
     */
    private int versionCnt;
    private String createdAt;

    public List<BinaryDto> getBinaryList(){
        return binaryList;
    }

    public void setBinaryList(List<BinaryDto> binaryList){
        this.binaryList = binaryList;
    }

    public boolean getRecursive() {
        return recursive;
    }

    public void setRecursive(boolean recursive) {
        this.recursive = recursive;
    }

    public String getBinaryGroupName() {
        return binaryGroupName;
    }

    public void setBinaryGroupName(String binaryGroupName) {
        this.binaryGroupName = binaryGroupName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getVersionCnt() {
        return versionCnt;
    }

    public void setVersionCnt(int versionCnt) {
        this.versionCnt = versionCnt;
    }

    public String getBinaryGroupId() {
        return binaryGroupId;
    }

    public void setBinaryGroupId(String binaryGroupId) {
        this.binaryGroupId = binaryGroupId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public List<String> getBinaryGroupIdList() {
        return binaryGroupIdList;
    }

    public void setBinaryGroupIdList(List<String> binaryGroupIdList) {
        this.binaryGroupIdList = binaryGroupIdList;
    }
}
