/*
 * Wraps a list of NodeDto as one JSON body; the list starts empty and the getter returns the live
 * list.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class GetNodeDto extends AbstractBodyObject {

    private List<NodeDto> nodeList = new ArrayList<>();

    public List<NodeDto> getNodeList() {
        return nodeList;
    }

    public void setNodeList(List<NodeDto> nodeList) {
        this.nodeList = nodeList;
    }
}
