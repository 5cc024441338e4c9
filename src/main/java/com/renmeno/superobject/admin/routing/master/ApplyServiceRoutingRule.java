/*
 * Applies custom routing rules (content-based "CBR" or "PRIORITY") to services of a deployed
 * application, as requested by an admin call. Each entry of the request's svcList is checked
 * against the service table and against the in-memory ServiceRouter.RoutingInfo. It is then
 * written to the custom_routing_rule and custom_routing_target tables on one non-auto-commit
 * connection, and a line of outcome is added to a text report. After a single commit, the accepted
 * entries are sent to the service handler as one JSON object, and the same object, plus appName,
 * is sent to every registered gateway. The report becomes the reply.
 */
package com.renmeno.superobject.admin.routing.master;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.channelhandler.ServiceHandler;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Admin service that runs the whole batch in service(). The private helpers each issue one SQL
 * statement on the caller's connection and never commit it themselves.
 */
@ServiceGroup(name = "admin")
public class ApplyServiceRoutingRule extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(ApplyServiceRoutingRule.class.getName()) ;

    @Override
    public void service(BodyObject message) throws Exception {
        JsonObject reqJson = message.getAsJsonObject();
        logger.info("ApplyServiceRoutingRule get: {}", reqJson.toString());
        AdminApiOutDto response = new AdminApiOutDto();
        response.setPrintType("string");
        StringBuilder builder = new StringBuilder();

        String appName = reqJson.get("appName").getAsString();
        JsonArray jsonArray = reqJson.get("svcList").getAsJsonArray();

        // The in-memory routing state is used to compare the request against the strategy,
        // jsonPath, key map and priority target already in force. The database is only asked
        // whether a rule row exists.
        ServiceRouter.RoutingInfo routingInfo = ServiceRouter.getInstance().getRoutingInfo(appName);
        if(routingInfo == null){
            logger.error("Cannot find RoutingInfo of {}, you must deploy it first", appName);
            throw new SuperAppServerException(ErrorCode.BINARY_NOT_FOUND);
        }

        Connection conn = ResourceUtils.getConnection();
        // Every insert and delete made for the batch stays uncommitted until the single commit
        // after the loop.
        conn.setAutoCommit(false);

        // Keyed by service_class, so each request's svcName must be the service class name as
        // stored. An app with no services gives an empty map, and every entry then fails as not
        // found.
        Map<String,String> svcMap = getServiceIDs(conn,appName);
        // CBRArr and priorityArr collect the raw request elements that changed something, and only
        // these are forwarded once the batch is done.
        JsonArray CBRArr = new JsonArray();
        JsonArray priorityArr = new JsonArray();
        // Per svcName, records the counter of the entry that already applied CBR or PRIORITY. A
        // second entry for the same service and rule type is then refused within this batch.
        Map<String, AppliedRoutingRuleChecker> appliedMap = new HashMap<>();

        // cnt is incremented right after it is printed. After "REQUEST 1: " is written, cnt is 2,
        // and that is the value later stored in appliedMap.
        int cnt = 1;
        for(JsonElement crrElem : jsonArray){
            JsonObject crrObj = crrElem.getAsJsonObject();
            builder.append("REQUEST ").append(cnt++).append(": ");
            // An entry with a missing field is only reported. The loop moves on, and the rest of
            // the batch still runs.
            if(!(crrObj.has("svcName") && crrObj.has("routingRule"))){
                builder.append("FAILED, INVALID Request Format, needs to specify svcName and routingRule\n");
                continue;
            }
            // Service Id 유무, 유효성 체크. 대문자 변환
            String svcName = crrObj.get("svcName").getAsString();
            String svcId = svcMap.get(svcName);
            if(svcId == null){
                builder.append("FAILED, Requested Service Not Found\n");
                continue;
            }
            // Upper-casing lets "cbr" or "Priority" match. isValidRoutingRule compares against the
            // upper-case names only.
            String routingRule = crrObj.get("routingRule").getAsString().toUpperCase();
            // A rule name other than CBR or PRIORITY also fails here, with the generic prefix and
            // no hint.
            if(!isValidRoutingRule(crrObj,routingRule)) {
                builder.append("FAILED, INVALID Request Format, ");
                if (routingRule.equals("CBR")) {
                    builder.append("needs to specify strategy and jsonPath (If Mapping needs keyList, too)");

                } else if (routingRule.equals("PRIORITY")) {
                    builder.append("needs to specify targetNode");
                }
                builder.append("\n");
                continue;
            }

            // 이 서비스에 현재 적용된 CRRId(Custom Routing Rule)가 있는지 확인하고,
            String crrId = getCustomRoutingRuleIdIfExists(conn,svcId,routingRule);
            //CBR case
            if(routingRule.equals("CBR")){
                // 같은 요청 안에서 이 서비스에 이미 CBR이 적용되었다면 거부
                if(appliedMap.containsKey(svcName) && appliedMap.get(svcName).CBRApplied != 0){
                    builder.append("FAILED, Already Request ").append(appliedMap.get(svcName).CBRApplied).append(" applied CBR in the same svcName");
                    continue;
                }
                SapConstants.Strategy strategy;
                try{
                    // An unknown strategy name raises IllegalArgumentException, which is turned
                    // into a per-entry failure rather than aborting the batch.
                    strategy = SapConstants.Strategy.valueOfIgnoreCase(crrObj.get("strategy").getAsString());
                }catch(IllegalArgumentException e){
                    builder.append("FAILED, INVALID strategy for CBR\n");
                    continue;
                }

                String jsonPath = crrObj.get("jsonPath").getAsString();
                // A CBR rule row exists for this service. If the requested strategy and jsonPath
                // equal those in the in-memory map, the rule is kept and, for Mapping, only its
                // keys are updated. Otherwise the old rule is dropped and rebuilt below.
                if(crrId != null){
                    //적용하려는 strategy type과 jsonpath가 이미 등록된 값과 같다면
                    if(          strategy ==      routingInfo.getContentsBasedRoutingMap().get(svcName).getStrategy() &&
                                            jsonPath.equals(routingInfo.getContentsBasedRoutingMap().get(svcName).getJsonPath())
                        //위에서 맵에서 이 전략뽑아오고, 다르면 기존꺼 삭제와 함께 적용
                    ){
                        // A Modulo rule has no per-key targets, so an identical one leaves nothing
                        // to change.
                        if(strategy == SapConstants.Strategy.Modulo){
                            builder.append("FAILED, Already Applied as ").append(crrId).append("\n");
                            continue;
                        }
                        //여기로 오면 그냥, 기존에 있던(route table에 있었던) Strategy.Mapping type 뭔지 어쩌구 저장해 놓은 애들 가져와서
                        //여기에 해당하는애 있는지 검사하고 없으면 추가하고, 있으면 애가 기대한 값(기존값)이랑 같으면 fail. 다르면, 기존꺼 crt는 삭제하고, 새로운거 등록해주는 절차를 거칠 것임
                        else if(strategy == SapConstants.Strategy.Mapping){
                            // Key updates happen only when the in-memory rule really is a
                            // MappingStrategy. Otherwise the loop is skipped, nothing is recorded,
                            // and the entry still ends at the continue below.
                            if( routingInfo.getContentsBasedRoutingMap().get(svcName) instanceof ServiceRouter.MappingStrategy){
                                ServiceRouter.MappingStrategy mappingStrategy = (ServiceRouter.MappingStrategy) routingInfo.getContentsBasedRoutingMap().get(svcName);
                                builder.append("\n");
                                boolean modified = false;
                                //각각의 key-targetNode 매핑을 적용 및 등록
                                int indent = 0;
                                // Keys are handled one by one. A bad key is reported on its own
                                // indented line and does not stop the others.
                                for(JsonElement keyElem : crrObj.get("keyList").getAsJsonArray()) {
                                    int targetNode =  keyElem.getAsJsonObject().get("targetNode").getAsInt();
                                    // A target node counts as valid only if it appears in the
                                    // app's worker list.
                                    if(!routingInfo.getWorkerLists().contains(targetNode)){
                                        builder.append("           FAILED, Invalid TargetNode ").append(targetNode).append("\n");
                                        continue;
                                    }
                                    String key =  keyElem.getAsJsonObject().get("key").getAsString();
                                    if(mappingStrategy.getTargetMap().containsKey(key)){
                                        //다른 target node에 적용되어있다면 기존 target 삭제 후 새로 등록
                                        if(mappingStrategy.getTargetMap().get(key) != targetNode){
                                            // Moving a key is a delete of that key's target row
                                            // followed by a new insert. For example, key "K1"
                                            // mapped to node 3 and requested for node 5 (a worker)
                                            // gets a new target id. Requested for node 3, it fails
                                            // as already applied.
                                            removeCustomRoutingTarget(conn,crrId,key);
                                            String crtId = setNewCustomRoutingTarget(conn,crrId,targetNode,key);
                                            builder.append("           SUCCEEDED, Key [").append(key).append("] is overwrote to targetNode ").append(targetNode).append(" as ")
                                                    .append(crtId).append(" of ").append(crrId).append("\n");
                                            modified = true;
                                        }
                                        else{
                                            builder.append("           FAILED, Key [").append(key).append("] already applied to targetNode ").append(targetNode).append("\n");
                                        }
                                    }
                                    else{ // 매핑정보에 없으면 적용
                                        String crtId = setNewCustomRoutingTarget(conn,crrId,targetNode,key);
                                        builder.append("           SUCCEEDED, Key [").append(key).append("] is applied to targetNode ").append(targetNode).append(" as ")
                                                .append(crtId).append(" of ").append(crrId).append("\n");
                                        modified = true;
                                    }
                                }
                                // The entry is recorded and forwarded only if at least one key was
                                // added or moved. If every key failed, the service handler and
                                // gateways get nothing for it.
                                if(modified){
                                    if(appliedMap.containsKey(svcName)){
                                        appliedMap.get(svcName).CBRApplied = cnt;
                                    }else{
                                        appliedMap.put(svcName, new AppliedRoutingRuleChecker(0,cnt));
                                    }
                                    CBRArr.add(crrElem);
                                }
                            }
                            // The existing rule id is reused, so the new-rule path below must be
                            // skipped.
                            continue;
                        }
                        else{
                            builder.append("FAILED, Malformed CBR (unreachable)\n");
                            continue;
                        }
                    }
                    //strategy나 jsonPath가 다르면 이전 rule을 삭제한다.
                    else{
                        // All targets of the old rule are deleted before the rule row itself, so
                        // no target rows are left pointing at the removed rule id.
                        removeCustomRoutingTarget(conn,crrId,null);
                        removeCustomRoutingRule(conn,crrId);
                    }
                }
                // 아래에서 새 rule을 만들도록 초기화
                crrId = null;

                // 신규 CBR 적용 (기존 rule이 없었거나 삭제된 경우)
                if(strategy == SapConstants.Strategy.Mapping){
                    builder.append("\n");
                    for(JsonElement keyElem : crrObj.get("keyList").getAsJsonArray()){
                        int targetNode =  keyElem.getAsJsonObject().get("targetNode").getAsInt();
                        if(!routingInfo.getWorkerLists().contains(targetNode)){
                            builder.append("           FAILED, Invalid TargetNode ").append(targetNode).append("\n");
                            continue;
                        }
                        // The rule row is created lazily, on the first key whose node is valid.
                        // With keys on nodes 9 (not a worker) and 2 (a worker), the rule is
                        // inserted while handling the second key.
                        if(crrId == null){
                            crrId = setNewCBR(conn,svcId,strategy,jsonPath);
                        }
                        String key =  keyElem.getAsJsonObject().get("key").getAsString();
                        String crtId = setNewCustomRoutingTarget(conn,crrId,targetNode,key);
                        builder.append("           SUCCEEDED, Key [").append(key).append("] is applied to targetNode ").append(targetNode).append(" as ")
                                .append(crtId).append(" of ").append(crrId).append("\n");
                    }
                    // crrId is still null only when no key had a valid node. Then no new rule
                    // exists, and an old rule deleted above stays deleted.
                    if(crrId != null){
                        // put replaces any earlier entry for svcName, so a priorityApplied counter
                        // recorded earlier in this batch goes back to 0.
                        appliedMap.put(svcName,new AppliedRoutingRuleChecker(0,cnt));
                        CBRArr.add(crrElem);
                    }
                }
                else if(strategy == SapConstants.Strategy.Modulo){
                    // A Modulo rule is a single row holding strategy and jsonPath, with no target
                    // rows.
                    crrId = setNewCBR(conn,svcId,strategy,jsonPath);
                    builder.append("SUCCEEDED, Modulo strategy CBR is applied as ").append(crrId).append("\n");
                    appliedMap.put(svcName, new AppliedRoutingRuleChecker(0,cnt));
                    CBRArr.add(crrElem);
                }
                else{
                    builder.append("FAILED, Malformed CBR (unreachable)\n");
                    continue;
                }
            }
            //PRIORITY case
            else if(routingRule.equals("PRIORITY")){
                // Same per-batch guard as for CBR, using the priority counter.
                if(appliedMap.containsKey(svcName) && appliedMap.get(svcName).priorityApplied != 0){
                    builder.append("FAILED, Already Request ").append(appliedMap.get(svcName).priorityApplied).append(" applied Priority in the same svcName");
                    continue;
                }
                    // targetNode 유효성 확인
                int targetNode = crrObj.get("targetNode").getAsInt();
                // The node is validated before any database change, so a bad node leaves the
                // existing priority rule untouched.
                if(!routingInfo.getWorkerLists().contains(targetNode)){
                    builder.append("FAILED, Invalid TargetNode ").append(targetNode).append("\n");
                    continue;
                }
                // Integer.valueOf(...).equals(...) is false when the priority map has no entry for
                // svcName, so a missing in-memory entry leads to the targets being replaced.
                if(crrId != null){

                    // 이미 같은 targetNode에 적용되어 있으면 실패, 아니면 기존 target 삭제
                    if(Integer.valueOf(targetNode).equals(routingInfo.getPriorityMap().get(svcName))){
                        builder.append("FAILED, already applied to targetNode ").append(targetNode).append("\n");
                        continue;
                    }
                    // The priority rule row is kept and only its targets are cleared, so the rule
                    // ends up with the single target inserted below.
                    removeCustomRoutingTarget(conn,crrId,null);
                }
                else{
                    // No priority rule existed yet, so an empty one is created to hold the target.
                    crrId = setNewPriority(conn,svcId);
                }

                    // priority target 등록
                String crtId = setNewCustomRoutingTarget(conn,crrId,targetNode,null);
                // The target has no routing key. Priority routing stores just the node.
                builder.append("SUCCEEDED, Priority Routing is applied as ").append(crtId).append(" with ").append(crrId).append("\n");
                priorityArr.add(crrElem);
                if(appliedMap.containsKey(svcName)){
                    appliedMap.get(svcName).priorityApplied = cnt;
                }else{
                    appliedMap.put(svcName, new AppliedRoutingRuleChecker(cnt,0));
                }
            }
            else{
                builder.append("FAILED, Malformed RoutingRule\n");
            }
        }
        // Commits everything from the loop at once, including the changes of entries that reported
        // partial failure.
        conn.commit();

        // The object has "CBR" and/or "priority" arrays of the accepted request elements, and each
        // key is present only if its array is non-empty.
        JsonObject routingObj = new JsonObject();
        if (!CBRArr.isEmpty()){
            routingObj.add("CBR", CBRArr);
        }
        if (!priorityArr.isEmpty()){
            routingObj.add("priority",priorityArr);
        }
        // The service handler is notified only when at least one rule changed.
        if(!routingObj.entrySet().isEmpty()){
            ServiceHandler.sendPutCustomRoutingRuleMessage(appName, routingObj);
        }

        // Gateways are sent the object whenever any gateway is registered, even if it holds
        // nothing but appName. appName is added only after the service handler call above.
        if(!ServiceManager.getInstance().getGatewayMap().isEmpty()){
            DefaultBodyObject gatewayBody = new DefaultBodyObject();
            routingObj.addProperty("appName",appName);
            gatewayBody.setJsonObject(routingObj);
            // Iterates over a copy of the key set, so changes to the gateway map during the sends
            // do not affect the loop. Every gateway gets the same body object.
            for(Integer NID:new ArrayList<>(ServiceManager.getInstance().getGatewayMap().keySet())){
                if(NID == null) continue;
                logger.info("Send RoutingInfo to Gateway {}",NID);
                ServiceManager.getInstance().sendRequestToTargetChannel("UpdateCbrInfo",gatewayBody, ServiceManager.getInstance().getGatewayMap().get(NID));
            }
        }

        // The reply is the plain-text report, with one "REQUEST n:" block per svcList entry.
        response.setResponseMessage(builder.toString());
        setReply(response);
    }

    @Override
    public void completeService() throws Exception {

    }

    /**
     * Returns service_class to service_id for the named app, found through a subquery on
     * application. If two rows share a class name, the later row overwrites the earlier one.
     */
    private Map<String,String> getServiceIDs(Connection conn, String appName) throws SQLException {
        Map<String,String> svcMap = new HashMap<>();
        logger.debug("search svcList of {}",appName);
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try{
            //DB의 service table에서 serviceClass, serviceId 가져옴
            pstmt = conn.prepareStatement("select service_class, service_id from service where app_id = (select app_id from application where app_name= ?);");
            pstmt.setString(1,appName);
            rs = pstmt.executeQuery();
            while(rs.next()){
                svcMap.put(rs.getString("service_class"),rs.getString("service_id"));
            }
        }finally {
            if(rs != null) rs.close();
            if(pstmt != null) pstmt.close();
        }
        return svcMap;
    }

    /**
     * Returns the id of the first rule row of the given type for the service, or null if there is
     * none. Callers treat null as "no rule applied yet".
     */
    public String getCustomRoutingRuleIdIfExists(Connection conn,String svcId, String routingRule) throws SQLException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String crrId = null;
        try{
            pstmt = conn.prepareStatement("select custom_routing_rule_id from custom_routing_rule where service_id = ? and routing_rule = ?;");
            pstmt.setString(1, svcId);
            pstmt.setString(2, routingRule);
            rs = pstmt.executeQuery();
            if(rs.next()){
                crrId = rs.getString("custom_routing_rule_id");
            }
        }finally {
            if(rs != null) rs.close();
            if(pstmt != null) pstmt.close();
        }
        return crrId;
    }

    /**
     * Deletes only the rule row, so callers clear its targets first.
     */
    private void removeCustomRoutingRule(Connection conn, String customRoutingRuleId) throws SQLException{
        try(PreparedStatement pstmt = conn.prepareStatement("delete from custom_routing_rule where custom_routing_rule_id =?;")){
            pstmt.setString(1,customRoutingRuleId);
            pstmt.execute();
        }
    }

    /**
     * With a key, deletes only that key's target of the rule, which is used when moving one
     * Mapping key. With null, deletes every target of the rule.
     */
    private void removeCustomRoutingTarget(Connection conn, String customRoutingRuleId, String key) throws SQLException{
        if(key!=null){
            try(PreparedStatement pstmt = conn.prepareStatement("delete from custom_routing_target where custom_routing_rule_id =? and routing_key =?;")){
                pstmt.setString(1,customRoutingRuleId);
                pstmt.setString(2,key);
                pstmt.execute();
            }
        }
        else{
            try(PreparedStatement pstmt = conn.prepareStatement("delete from custom_routing_target where custom_routing_rule_id =?;")){
                pstmt.setString(1,customRoutingRuleId);
                pstmt.execute();
            }
        }
    }

    /**
     * Inserts a CBR rule holding the strategy's enum name and the jsonPath, and reads the
     * generated id from the statement's result set. Returns null if no row comes back.
     */
    private String setNewCBR(Connection conn, String svcId, SapConstants.Strategy strategy, String jsonPath) throws SQLException{
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String customRoutingRuleId = null;
        try{
            pstmt = conn.prepareStatement("insert into custom_routing_rule" +
                    " (service_id, routing_rule, strategy, jsonpath) values(?, ?, ?, ?) " +
                    "returning custom_routing_rule_id into custom_routing_rule_id;");
            pstmt.setString(1,svcId);
            pstmt.setString(2,"CBR");
            pstmt.setString(3,strategy.name());
            pstmt.setString(4,jsonPath);
            rs = pstmt.executeQuery();
            if(rs.next()){
                customRoutingRuleId = rs.getString("custom_routing_rule_id");
            }
        }finally {
            if(rs != null) rs.close();
            if(pstmt != null) pstmt.close();
        }
        return customRoutingRuleId;
    }

    /**
     * Inserts a PRIORITY rule row with no strategy or jsonPath, and returns its generated id the
     * same way as setNewCBR.
     */
    private String setNewPriority(Connection conn, String svcId) throws SQLException{
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String customRoutingRuleId = null;
        try{
            pstmt = conn.prepareStatement("insert into custom_routing_rule" +
                    " (service_id, routing_rule) values(?, ?) " +
                    "returning custom_routing_rule_id into custom_routing_rule_id;");
            pstmt.setString(1,svcId);
            pstmt.setString(2,"PRIORITY");
            rs = pstmt.executeQuery();
            if(rs.next()){
                customRoutingRuleId = rs.getString("custom_routing_rule_id");
            }
        }finally {
            if(rs != null) rs.close();
            if(pstmt != null) pstmt.close();
        }
        return customRoutingRuleId;
    }

    /**
     * A non-null key stores a Mapping target (key to node). A null key stores a priority target
     * with no routing key. Returns the generated target id or null.
     */
    private String setNewCustomRoutingTarget(Connection conn, String customRoutingRuleId, int targetNode, String key) throws SQLException{
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String customRoutingTargetId = null;
        try{
            if(key != null){
                pstmt = conn.prepareStatement("insert into custom_routing_target (custom_routing_rule_id, target_node_id, routing_key) " +
                        "values(?, ?, ?) " + "returning custom_routing_target_id into custom_routing_target_id;");
                pstmt.setString(1,customRoutingRuleId);
                pstmt.setInt(2,targetNode);
                pstmt.setString(3,key);
            }
            else{
                pstmt = conn.prepareStatement("insert into custom_routing_target (custom_routing_rule_id, target_node_id) " +
                        "values(?, ?) " +
                        "returning custom_routing_target_id into custom_routing_target_id;");
                pstmt.setString(1,customRoutingRuleId);
                pstmt.setInt(2,targetNode);
            }
            rs = pstmt.executeQuery();
            if(rs.next()){
                customRoutingTargetId = rs.getString("custom_routing_target_id");
            }
        }finally {
            if(rs != null) rs.close();
            if(pstmt != null) pstmt.close();
        }
        return customRoutingTargetId;
    }

    /**
     * Expects an already upper-cased rule name. For example, CBR with strategy "mapping" and
     * jsonPath but no keyList gives false, while strategy "Modulo" needs only jsonPath. Any other
     * rule name gives false.
     */
    private boolean isValidRoutingRule(JsonObject jsonObject, String routingRule){
        if(routingRule.equals("CBR")){
            if(jsonObject.has("strategy")){
                if(jsonObject.get("strategy").getAsString().equalsIgnoreCase("Mapping")){
                    return jsonObject.has("jsonPath") && jsonObject.has("keyList");
                }
                else {
                    return jsonObject.has("jsonPath");
                }
            }
            return false;
        }else if(routingRule.equals("PRIORITY")){
            return jsonObject.has("targetNode");
        }
        return false;
    }


    // 같은 요청 안에서 서비스별로 routing rule을 적용한 request 번호를 기록
    private static class AppliedRoutingRuleChecker{
        /**
         * A value of 0 means the rule type has not been applied to the service in this batch. Any
         * other value is the counter value stored by service().
         */
        int priorityApplied = 0;
        int CBRApplied = 0;

        AppliedRoutingRuleChecker(int priorityApplied, int CBRApplied) {
            this.priorityApplied = priorityApplied;
            this.CBRApplied = CBRApplied;
        }
    }

}
