/*
 * Wraps a list of ServiceDto as one JSON body. The list starts empty, and the setter keeps the
 * given reference rather than a copy.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class GetServiceDto extends AbstractBodyObject {

    private List<ServiceDto> serviceList = new ArrayList<>();

    public List<ServiceDto> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<ServiceDto> serviceList) {
        this.serviceList = serviceList;
    }
}
