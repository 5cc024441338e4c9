/*
 * Carries the id of a schedule to delete and a force flag for JSON exchange through dsl-json's
 * compile-time converter; force is false unless set.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class DeleteScheduleInDto extends AbstractBodyObject {

    private String scheduleId;
    private boolean force;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }
}
