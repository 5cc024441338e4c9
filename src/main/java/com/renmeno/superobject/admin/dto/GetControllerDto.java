/*
 * Wraps a list of ControllerDto as one JSON body. The list starts empty, so the getter never
 * returns null unless the setter was given null.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class GetControllerDto extends AbstractBodyObject {

    private List<ControllerDto> controllerList = new ArrayList<>();

    public List<ControllerDto> getControllerList() {
        return controllerList;
    }

    public void setControllerList(List<ControllerDto> controllerList) {
        this.controllerList = controllerList;
    }
}
