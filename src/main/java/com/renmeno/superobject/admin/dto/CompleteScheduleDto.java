/*
 * Tracks whether the schedule with a given id has finished; a new instance starts with finished
 * set to false.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class CompleteScheduleDto extends AbstractBodyObject {

    private String scheduleId;
    private boolean isFinished;

    public CompleteScheduleDto(){

    }

    /**
     * Sets finished to false explicitly, which matches the default the no-argument constructor
     * leaves in place.
     */
    public CompleteScheduleDto(String scheduleId){
        this.scheduleId = scheduleId;
        this.isFinished = false;
    }

    public String getScheduleId(){
        return scheduleId;
    }

    public boolean isFinished(){
        return isFinished;
    }

    public void setScheduleId(String scheduleId){
        this.scheduleId = scheduleId;
    }

    public void setFinished(boolean finished){
        isFinished = finished;
    }
}
