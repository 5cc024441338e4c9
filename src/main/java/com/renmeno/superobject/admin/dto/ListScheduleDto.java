/*
 * Wraps a list of ScheduleDto as one JSON body. The list starts empty, and the getter hands back
 * that live list for callers to fill.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class ListScheduleDto extends AbstractBodyObject {

    private List<ScheduleDto> scheduleList = new ArrayList<>();

    public List<ScheduleDto> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(List<ScheduleDto> scheduleList) {
        this.scheduleList = scheduleList;
    }
}
