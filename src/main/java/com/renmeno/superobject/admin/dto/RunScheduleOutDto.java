package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

/*
 * Passing delivery result
 */
@CompiledJson
public class RunScheduleOutDto extends AbstractBodyObject {
    /**
     * Null until set. Per the setter's note, it carries an ID only after a successful delivery.
     */
    private String scheduleId;
    /**
     * Defaults to false, so an instance whose result is never set reads as a failure.
     */
    private boolean result;
    private String responseMessage;

    /**
     * Gets scheduleId
     * @return scheduleId
     */
    public String getScheduleId() {
        return scheduleId;
    }

    /**
     * Check whether successful or not.
     * @return result
     */
    public boolean isResult() {
        // Uses the is- prefix, unlike the get-prefixed boolean getters in the other DTOs.
        return result;
    }

    /**
     * Gets response message
     * @return responseMessage
     */
    public String getResponseMessage() {
        return responseMessage;
    }

    /**
     * Sets scheduleId
     * @param scheduleId set the generated scheduleId when request delivery succeed.
     */
    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * Sets successful or not.
     * @param result result of the request. true if success, false otherwise.
     */
    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Sets responseMessage
     * @param responseMessage response message
     */
    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
