/*
 * Wraps a list of LogDto records that is empty at construction and replaced by reference in
 * setLogList, so the caller and this object share one list instance.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class GetLogInfoDto extends AbstractBodyObject {
    private List<LogDto> logList = new ArrayList<>();

    public List<LogDto> getLogList() {
        return logList;
    }

    public void setLogList(List<LogDto> logList) {
        this.logList = logList;
    }
}
