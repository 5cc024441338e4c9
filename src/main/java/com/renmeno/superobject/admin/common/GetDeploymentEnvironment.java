/*
 * Returns the node types recorded in the NODE table as the list of deployment environments, each
 * type once, in the database's sort order. The input message is not read. An empty table is
 * treated as an error, reported as NO_AVAILABLE_WORKER, rather than returned as an empty list.
 */
package com.renmeno.superobject.admin.common;

import com.renmeno.superobject.admin.dto.GetDeploymentEnvDto;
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
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(outputClass = GetDeploymentEnvDto.class)
public class GetDeploymentEnvironment extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetDeploymentEnvironment.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        GetDeploymentEnvDto outDto = new GetDeploymentEnvDto();
        Connection conn = ResourceUtils.getConnection();

        String qry = "SELECT DISTINCT TYPE FROM NODE ORDER BY TYPE;";
        PreparedStatement pstmt = conn.prepareStatement(qry);

        ResultSet rs = pstmt.executeQuery();
        // isBeforeFirst is true only when the result set holds at least one row, which separates
        // the empty case before any row is consumed.
        if (rs.isBeforeFirst()) {
            List<String> deploymentEnvList = new ArrayList<>();
            while (rs.next())
                deploymentEnvList.add(rs.getString("TYPE"));
            outDto.setDeploymentEnvList(deploymentEnvList);
        } else {
            // No reply is set on this path; the exception carries the outcome.
            throw new SuperAppServerException(ErrorCode.NO_AVAILABLE_WORKER, "There is no available worker.");
        }

        logger.info("Service done.");
        setReply(outDto);
    }

    @Override
    public void completeService() throws Exception { }
}
