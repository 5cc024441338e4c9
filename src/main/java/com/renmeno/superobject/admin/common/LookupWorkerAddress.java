/*
 * Looks up every node in a pool by joining the node table to its SAP-type port_mapping rows. It
 * replies with a JSON array "results" of "nid/ip:port" strings. The request must carry poolId, or
 * BAD_INPUT_PARAM is thrown. No matching rows and a failed query both end in POOL_ID_NOT_EXIST.
 */
package com.renmeno.superobject.admin.common;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class LookupWorkerAddress extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(LookupWorkerAddress.class.getName());
    /**
     * Name of the request property that holds the pool identifier.
     */
    private final String REQ_FIELD_NAME_OF_POOL_ID = "poolId";

    @Override public void service(BodyObject message) throws Exception {
        String poolId = getPoolId(message);

        DefaultBodyObject response = new DefaultBodyObject();
        JsonObject json = new JsonObject();
        response.setJsonObject(json);

        List<String> nidHostPorts = getAddressByPoolId(poolId);
        StringBuilder sb = new StringBuilder();
        for (String nidHostPort : nidHostPorts) {
            sb.append(nidHostPort).append('\n');
        }
        logger.debug("Results of LookupWorkerAddress: {}", sb);

        // An empty list covers both an unknown pool and a failed query, because getAddressByPoolId
        // returns an empty list on any exception.
        if (nidHostPorts == null || nidHostPorts.isEmpty()) {
            throw new SuperAppServerException(ErrorCode.POOL_ID_NOT_EXIST);
        }

        JsonArray jsonArray = new JsonArray();
        for (String nidHostPort : nidHostPorts) {
            jsonArray.add(nidHostPort);
        }
        json.add("results", jsonArray);
        setReply(response);
    }

    private List<String> getAddressByPoolId(String poolId) throws SQLException {
        Connection conn = ResourceUtils.getConnection();
        // Auto-commit is switched off for the query and switched back on in the finally block, on
        // both the success and failure paths.
        conn.setAutoCommit(false);

        List<String> results = new LinkedList<>();
        try {
            // The inner join gives one row per SAP port mapping. A node with two SAP rows appears
            // twice, and a node with none is left out.
            String SQL = "SELECT node.node_id, node.ip, port_mapping.port as sap_port from node join port_mapping on node.node_id = port_mapping.node_id and port_mapping.port_type = 'SAP' where node.pool_id = ?;";
            PreparedStatement pstmt = conn.prepareStatement(SQL);
            pstmt.setString(1, poolId);
            ResultSet rs = pstmt.executeQuery();

            while (rs.next()) {
                int nid = rs.getInt("node_id");
                String ip = rs.getString("ip");
                int sapPort = rs.getInt("sap_port");
                // For example, node_id 7 with sap_port 9000 produces "7/" followed by the IP and
                // then ":9000".
                String result = nid + "/" + ip + ":" + sapPort;
                results.add(result);
            }
            return results;
        } catch (Exception e) {
            // Any failure, including a SQL error, is swallowed and turned into an empty list.
            return new ArrayList<>();
        } finally {
            conn.setAutoCommit(true);
        }
    }

    private String getPoolId(BodyObject message) throws SuperAppServerException {
        JsonObject requestJson = message.getAsJsonObject();
        // Only absence is checked; a poolId that is not a JSON primitive makes getAsString throw.
        if (requestJson.get(REQ_FIELD_NAME_OF_POOL_ID) == null) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM);
        }
        return requestJson.get(REQ_FIELD_NAME_OF_POOL_ID).getAsString();
    }

    @Override public void completeService() throws Exception {

    }
}
