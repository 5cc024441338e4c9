/*
 * Holds one custom routing rule for an app and service name: the rule string, an optional strategy
 * and JSON path, and a list of target entries. The constructor creates that list so entries can be
 * added one at a time through addCustomRoutingTargetDtoList.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.object.AbstractBodyObject;

import java.util.ArrayList;
import java.util.List;

@CompiledJson
public class CustomRoutingRuleDto extends AbstractBodyObject {

    private List<CustomRoutingTargetDto> customRoutingTargetDtoList;
    private String customRoutingRuleId;
    private String appName;
    private String svcName;
    private String routingRule;
    /**
     * Both fields start as null, so null means the value has not been set.
     */
    private SapConstants.Strategy strategy = null;
    private String jsonPath = null;

    /**
     * Creates the target list up front so that add calls work on a new instance without a null
     * check.
     */
    public CustomRoutingRuleDto(){
        this.customRoutingTargetDtoList = new ArrayList<>();
    }

    public List<CustomRoutingTargetDto> getCustomRoutingTargetDtoList(){
        return this.customRoutingTargetDtoList;
    }

    public void setCustomRoutingTargetDtoList(List<CustomRoutingTargetDto> customRoutingTargetDtoList){
        this.customRoutingTargetDtoList = customRoutingTargetDtoList;
    }

    /**
     * Appends to the current list; it throws a NullPointerException if the list was set to null,
     * and an UnsupportedOperationException if an unmodifiable list was set.
     */
    public void addCustomRoutingTargetDtoList(CustomRoutingTargetDto customRoutingTargetDto){
        this.customRoutingTargetDtoList.add(customRoutingTargetDto);
    }

    public String getCustomRoutingRuleId(){
        return this.customRoutingRuleId;
    }

    public void setCustomRoutingRuleId(String customRoutingRuleId){
        this.customRoutingRuleId = customRoutingRuleId;
    }

    public String getRoutingRule(){
        return this.routingRule;
    }

    public void setRoutingRule(String routingRule){
        this.routingRule = routingRule;
    }

    public SapConstants.Strategy getStrategy() {
        return strategy;
    }

    public void setStrategy(SapConstants.Strategy strategy) {
        this.strategy = strategy;
    }

    public String getJsonPath() {
        return jsonPath;
    }

    public void setJsonPath(String jsonPath) {
        this.jsonPath = jsonPath;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSvcName() {
        return svcName;
    }

    public void setSvcName(String svcName) {
        this.svcName = svcName;
    }
}
