/*
 * Wraps a list of ApplicationDto for JSON exchange. The list starts empty, and the setter keeps
 * the caller's list itself, including null.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class GetApplicationDto extends AbstractBodyObject {

    private List<ApplicationDto> applicationList = new ArrayList<>();

    public List<ApplicationDto> getApplicationList() {
        return applicationList;
    }

    public void setApplicationList(List<ApplicationDto> applicationList) {
        this.applicationList = applicationList;
    }
}
