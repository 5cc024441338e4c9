/*
 * Describes one target of a custom routing rule: an id, a target node number and an optional
 * routing key.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.AbstractBodyObject;

@CompiledJson
public class CustomRoutingTargetDto extends AbstractBodyObject {

    private String customRoutingTargetId;
    /**
     * A primitive that reads 0 until it is set, so node 0 and an unset value look the same.
     */
    private int targetNode;
    private String routingKey;

    public CustomRoutingTargetDto(){
        this.routingKey = null;
    }

    public String getCustomRoutingTargetId(){
        return customRoutingTargetId;
    }

    public void setCustomRoutingTargetId(String customRoutingTargetId){
        this.customRoutingTargetId = customRoutingTargetId;
    }

    public int getTargetNode(){
        return targetNode;
    }

    public void setTargetNode(int targetNode){
        this.targetNode = targetNode;
    }

    public String getRoutingKey(){
        return routingKey;
    }

    public void setRoutingKey(String routingKey){
        this.routingKey = routingKey;
    }
}
