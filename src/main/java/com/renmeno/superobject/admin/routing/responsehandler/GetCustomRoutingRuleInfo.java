/*
 * Reads every custom routing rule with its app, service class and any routing targets in one
 * joined query and returns them as a list of CustomRoutingRuleDto. The query yields one row per
 * rule and target pair, so rows are folded by rule id in a map: the first row for a rule creates
 * its DTO, and each row that carries a target adds one CustomRoutingTargetDto to it. The map
 * values then become the reply list.
 */
package com.renmeno.superobject.admin.routing.responsehandler;

import com.renmeno.superobject.admin.dto.CustomRoutingRuleDto;
import com.renmeno.superobject.admin.dto.CustomRoutingTargetDto;
import com.renmeno.superobject.admin.dto.GetCustomRoutingRuleDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Get custom routing rule's information in DB
 */
@ServiceGroup(name="admin")
@ServiceParam(outputClass = GetCustomRoutingRuleDto.class)
public class GetCustomRoutingRuleInfo extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetCustomRoutingRuleInfo.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        GetCustomRoutingRuleDto response = new GetCustomRoutingRuleDto();
        List<CustomRoutingRuleDto> customRoutingRuleDtoList = new ArrayList<CustomRoutingRuleDto>();
        // Keyed by custom_routing_rule_id; because it is a HashMap, the reply's rule order follows
        // hash order, not query order.
        Map<String, CustomRoutingRuleDto> customRoutingRuleDtoMap = new HashMap<String, CustomRoutingRuleDto>();

        Connection conn = ResourceUtils.getConnection();

        // The left join keeps rules without targets as one row with null target columns; the inner
        // joins drop any rule whose service or application row is missing.
        PreparedStatement pstmt = conn.prepareStatement("select crr.custom_routing_rule_id, crr.routing_rule, " +
                                                                    "crr.strategy, crr.jsonpath, " +
                                                                    "crt.custom_routing_target_id, crt.target_node_id, crt.routing_key, " +
                                                                    "s.service_class, a.app_name " +
                                                                    "from custom_routing_rule crr " +
                                                                    "left join custom_routing_target crt on crr.custom_routing_rule_id = crt.custom_routing_rule_id " +
                                                                    "join service s on crr.service_id = s.service_id " +
                                                                    "join application a on s.app_id = a.app_id");

        ResultSet rs = pstmt.executeQuery();

        while (rs.next()) {
            String appName = rs.getString("app_name");
            String svcName = rs.getString("service_class");
            String crrId = rs.getString("custom_routing_rule_id");
            String routingRule = rs.getString("routing_rule");
            // A null strategy column gives a null Strategy without a lookup call.
            SapConstants.Strategy strategy = rs.getString("strategy") != null ? SapConstants.Strategy.valueOfOrNull(rs.getString("strategy")) : null;
            String jsonPath = rs.getString("jsonpath");

            // Rule-level columns repeat on every row of a rule, so only the first row's values are
            // used; for a rule with three targets, the DTO is built on row one and reused on rows
            // two and three.
            CustomRoutingRuleDto customRoutingRuleDto = customRoutingRuleDtoMap.compute(crrId, (key, value) -> {
                if(value == null) {
                    CustomRoutingRuleDto temp = new CustomRoutingRuleDto();
                    temp.setAppName(appName);
                    temp.setSvcName(svcName);
                    temp.setCustomRoutingRuleId(key);
                    temp.setRoutingRule(routingRule);
                    // Strategy and jsonPath are kept only for CBR rules; other rule types leave
                    // them unset.
                    if (routingRule.equals("CBR")) {
                        temp.setStrategy(strategy);
                        temp.setJsonPath(jsonPath);
                    }
                    return temp;
                } else {
                    return value;
                }
            });

            // A null target id marks the left-join row of a rule with no targets, which adds
            // nothing, so that rule's target list stays as the DTO created it.
            if(rs.getString("custom_routing_target_id") != null) {
                CustomRoutingTargetDto customRoutingTargetDto = new CustomRoutingTargetDto();
                customRoutingTargetDto.setCustomRoutingTargetId(rs.getString("custom_routing_target_id"));
                // getInt returns 0 for a SQL NULL target_node_id.
                customRoutingTargetDto.setTargetNode( rs.getInt("target_node_id"));
                customRoutingTargetDto.setRoutingKey(rs.getString("routing_key"));
                customRoutingRuleDto.addCustomRoutingTargetDtoList(customRoutingTargetDto);
            }
        }

        for(Map.Entry<String, CustomRoutingRuleDto> elem : customRoutingRuleDtoMap.entrySet()) {
            customRoutingRuleDtoList.add(elem.getValue());
        }
        response.setCustomRoutingRuleDtoList(customRoutingRuleDtoList);

        setReply(response);
    }

    @Override
    public void completeService() {
    }

}
