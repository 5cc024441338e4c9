/*
 * Serves as the general reply DTO for admin API handlers. It is marked for compile-time JSON
 * serialization through dsl-json, so each field with a getter and setter becomes part of the
 * response. Handlers fill in only the fields relevant to them, such as a response message, an
 * affected id, or lists of ids that were missing or already running. Defaults keep the collections
 * non-null and errorFlag false. The nested DtoType enum supplies string labels for the dtoType
 * field.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CompiledJson
public class AdminApiOutDto extends AbstractBodyObject {
    /**
     * printType and dtoType are plain strings, so any value can be stored and nothing restricts
     * them to the DtoType labels.
     */
    private String printType;
    private String dtoType;

    private String responseMessage;
    private String exceptionMessage;
    private String detailMessage;

    private String binaryGroupId;
    private String binaryId;
    /**
     * Both lists start empty rather than null, so callers can append without a null check unless a
     * setter has replaced them with null.
     */
    private List<String> nonExistingIds = new ArrayList<>();
    private List<String> alreadyRunningIds = new ArrayList<>();
    private String appId;
    private String libId;
    /**
     * errorFlag is a boxed Boolean that starts as false. It can still become null through its
     * setter.
     */
    private Boolean errorFlag = false;
    /**
     * The field and its accessors spell it datasourceId, and that spelling is what a generated
     * JSON key would follow.
     */
    private String datasourceId;

    /**
     * customResponse holds free-form key/value pairs, with one value per key.
     */
    private Map<String, String> customResponse = new HashMap<>();

    public String getDetailMessage() {
        return detailMessage;
    }

    public void setDetailMessage(String detailMessage) {
        this.detailMessage = detailMessage;
    }

    public String getPrintType() {
        return printType;
    }

    public void setPrintType(String printType) {
        this.printType = printType;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public Boolean getErrorFlag() {
        return errorFlag;
    }

    public void setErrorFlag(Boolean errorFlag) {
        this.errorFlag = errorFlag;
    }

    public String getExceptionMessage() {
        return exceptionMessage;
    }

    public void setExceptionMessage(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    }

    public String getDtoType() {
        return dtoType;
    }

    public void setDtoType(String dtoType) {
        this.dtoType = dtoType;
    }

    /**
     * Returns null when the key was never added.
     */
    public String getCustomResponse(String key) {
        return customResponse.get(key);
    }

    /**
     * Adding an existing key replaces its previous value.
     */
    public void addCustomResponse(String key, String value) {
        customResponse.put(key, value);
    }

    public String getBinaryGroupId() {
        return binaryGroupId;
    }

    public void setBinaryGroupId(String binaryGroupId) {
        this.binaryGroupId = binaryGroupId;
    }

    public String getBinaryId() {
        return binaryId;
    }

    public void setBinaryId(String binaryId) {
        this.binaryId = binaryId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getDatasourceId() {
        return datasourceId;
    }

    public void setDatasourceId(String datasourceId) {
        this.datasourceId = datasourceId;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public List<String> getNonExistingIds() {
        return nonExistingIds;
    }

    /**
     * The given list is stored as is and not copied, so later changes by the caller show up in
     * this DTO.
     */
    public void setNonExistingIds(List<String> nonExistingIds) {
        this.nonExistingIds = nonExistingIds;
    }

    public List<String> getAlreadyRunningIds() {
        return alreadyRunningIds;
    }

    public void setAlreadyRunningIds(List<String> alreadyRunningIds) {
        this.alreadyRunningIds = alreadyRunningIds;
    }

    /**
     * Each constant carries a lower-camel-case label, for example GetDataSourceDto maps to
     * "getDataSourceDto". Because the dtoType field is a String, storing a constant means passing
     * its getDtoType() text.
     */
    public enum DtoType {
        GetWorkerDto("getWorkerDto"),
        GetBinaryDto("getBinaryDto"),
        GetLibraryDto("getLibraryDto"),
        GetApplicationDto("getApplicationDto"),
        GetControllerDto("getControllerDto"),
        GetServiceDto("getServiceDto"),
        ListScheduleTaskDto("listScheduleTaskDto"),
        GetUrlRoutingInfoDto("getUrlRoutingInfoDto"),
        GetDataSourceDto("getDataSourceDto"),
        GetSMSDto("getSMSDto");

        private final String dtoType;

        DtoType(String dtoType) {
            this.dtoType = dtoType;
        }

        public String getDtoType() {
            return dtoType;
        }
    }
}
