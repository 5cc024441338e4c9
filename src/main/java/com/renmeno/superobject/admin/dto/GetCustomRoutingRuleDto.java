/*
 * Holds a list of CustomRoutingRuleDto entries that starts empty and is swapped out whole by the
 * setter; unlike most classes beside it, this one carries no @CompiledJson annotation.
 */
package com.renmeno.superobject.admin.dto;

import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

public class GetCustomRoutingRuleDto extends AbstractBodyObject {
    private List<CustomRoutingRuleDto> customRoutingRuleDtoList = new ArrayList<>();
    
    public List<CustomRoutingRuleDto> getCustomRoutingRuleDtoList() {
        return customRoutingRuleDtoList;
    }
    
    public void setCustomRoutingRuleDtoList(List<CustomRoutingRuleDto> customRoutingRuleDtoList) {
        this.customRoutingRuleDtoList = customRoutingRuleDtoList;
    }
}
