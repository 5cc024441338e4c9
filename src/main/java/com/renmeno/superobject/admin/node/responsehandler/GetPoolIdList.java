/*
 * Returns the distinct pool ids from the node table, optionally filtered by node type. A missing
 * type means all pools. Any other type must be one of the four allowed strings, or the call fails
 * with BAD_INPUT_PARAM before any query runs. Each pool id is wrapped in its own NodeDto that has
 * only poolId set.
 */
package com.renmeno.superobject.admin.node.responsehandler;

import com.renmeno.superobject.admin.dto.GetNodeDto;
import com.renmeno.superobject.admin.dto.NodeDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = NodeDto.class, outputClass = GetNodeDto.class)
public class GetPoolIdList extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetPoolIdList.class.getName());
    /**
     * These are the only accepted filter values. List.contains is case-sensitive, so "Worker" or
     * "SASGATEWAY" is rejected.
     */
    private static final List<String> nodeTypeList = new ArrayList<>(Arrays.asList("worker", "tomcat", "python", "sasgateway"));

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof NodeDto) {
            GetNodeDto response = new GetNodeDto();
            NodeDto inDto = (NodeDto) message;
            List<NodeDto> nodeList = new ArrayList<>();
            // A null type becomes "ALL". A caller sending the literal "ALL" gets the same
            // unfiltered result.
            String nodeType = inDto.getType() == null? "ALL" : inDto.getType();

            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);

            PreparedStatement pstmt;
            if (nodeType.equals("ALL")) {
                pstmt = conn.prepareStatement("SELECT distinct POOL_ID FROM node;");
            } else {
                // The type is checked before the filtered query is prepared, so an unknown value
                // never reaches the database.
                if (!nodeTypeList.contains(nodeType)) {
                    throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Please enter one of \"worker\", \"tomcat\", \"python\", and \"sasgateway\" as the value of nodeType.");
                }
                pstmt = conn.prepareStatement("SELECT distinct pool_id FROM node WHERE type = ?;");
                pstmt.setString(1, nodeType);
            }
            ResultSet rs = pstmt.executeQuery();
            while (rs.next()) {
                NodeDto item = new NodeDto();
                // The "POOL_ID" label serves both queries, since JDBC column labels are matched
                // case-insensitively.
                String poolId = rs.getString("POOL_ID");
                logger.info("poolId : {}", poolId);
                item.setPoolId(poolId);
                nodeList.add(item);
            }
            response.setNodeList(nodeList);
            setReply(response);
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to NodeDto");
        }
    }

    @Override
    public void completeService() {
        
    }
}
