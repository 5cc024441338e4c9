/*
 * Carries a request to update routing rules: a list of rules, each pairing a key name with node
 * ids, and an operator string applied to them. It is serialized by the dsl-json converter
 * generated for @CompiledJson.
 */
package com.renmeno.superobject.admin.dto;

import com.dslplatform.json.CompiledJson;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.util.List;

@CompiledJson
public class UpdateRoutingRuleDto extends DefaultBodyObject {
    /**
     * Declared static so it can be created without an enclosing UpdateRoutingRuleDto, one per
     * element of the rules list.
     */
    public static class RuleDto {
        private String keyName;
        private List<Integer> nids;

        public String getKeyName() {
            return keyName;
        }

        public List<Integer> getNids() {
            return nids;
        }

        public void setKeyName(String v) {
            this.keyName = v;
        }

        public void setNids(List<Integer> v) {
            this.nids = v;
        }
    }

    private List<RuleDto> rules;
    private String operator;

    public List<RuleDto> getRules() {
        return rules;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * The list is stored as passed, not copied, so later changes to the caller's list show up
     * here.
     */
    public void setRules(List<RuleDto> v) {
        this.rules = v;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }
}
