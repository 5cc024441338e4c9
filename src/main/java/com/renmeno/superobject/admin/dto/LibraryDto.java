/*
 * Carries one library's data for JSON exchange: its id, name, pool, node number nid, file name,
 * description, age and time text, and deployed and force flags. It also holds lists of library
 * ids, worker numbers, pool ids, statuses and deployment times. @CompiledJson marks the class for
 * dsl-json, which builds its converter at compile time. Each accessor reads or replaces one field.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class LibraryDto extends AbstractBodyObject {

    private String libId;
    private String libName;
    private String poolId;
    private int nid;
    private String fileName;
    private String description;
    private String age;
    private String createdAt;
    private String deployedAt;
    /**
     * deployed is a boolean here, while BinaryDto and ResourceDto keep deployed as text.
     */
    private boolean deployed;
    private boolean force;
    /**
     * All five lists start empty, so the getters return a list rather than null unless a setter
     * was given null.
     */
    private List<String> libIdList = new ArrayList<>();
    private List<Integer> workerList = new ArrayList<>();
    /**
     * Nothing here ties the lists to each other: poolIdList, statusList and deployedAtList can
     * differ in length, so code that reads them by position must check the sizes first.
     */
    private List<String> poolIdList = new ArrayList<>();
    private List<String> statusList = new ArrayList<>();
    private List<String> deployedAtList = new ArrayList<>();

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public String getLibName() {
        return libName;
    }

    public void setLibName(String libName) {
        this.libName = libName;
    }

    public String getPoolId() {
        return poolId;
    }

    public void setPoolId(String poolId) {
        this.poolId = poolId;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public String getDeployedAt() {
        return deployedAt;
    }

    public void setDeployedAt(String deployedAt) {
        this.deployedAt = deployedAt;
    }

    public boolean getDeployed() {
        return deployed;
    }

    public void setDeployed(boolean deployed) {
        this.deployed = deployed;
    }

    public boolean getForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getLibIdList() {
        return libIdList;
    }

    /**
     * Keeps the given list reference, so later changes by the caller show here.
     */
    public void setLibIdList(List<String> libIdList) {
        this.libIdList = libIdList;
    }

    public List<Integer> getWorkerList() {
        return workerList;
    }

    public void setWorkerList(List<Integer> workerList) {
        this.workerList = workerList;
    }

    public List<String> getPoolIdList() {
        return poolIdList;
    }

    public void setPoolIdList(List<String> poolIdList) {
        this.poolIdList = poolIdList;
    }

    public List<String> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<String> statusList) {
        this.statusList = statusList;
    }

    public List<String> getDeployedAtList() {
        return deployedAtList;
    }

    /**
     * Deployment times follow the same rule: the reference is kept as given.
     */
    public void setDeployedAtList(List<String> deployedAtList) {
        this.deployedAtList = deployedAtList;
    }
}
