/*
 * Admin service that reports one library and its deployment state in each pool. It resolves the
 * library by lib_id, or by lib_name when no id is given, then reads library_meta joined with
 * library_deployed for that id. For each pool it asks ServiceRouter about the pool's nodes. The
 * pool is labelled "Deployed" with a formatted deploy time if any node has an active channel, or
 * "Pending" with "-" otherwise. The three per-pool lists in the reply stay aligned by index, and
 * the deployed flag is true only when at least one pool was listed.
 */
package com.renmeno.superobject.admin.library.responsehandler;

import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import org.slf4j.Logger;

@ServiceParam(inputClass = LibraryDto.class, outputClass = LibraryDto.class)
public class DescribeLibrary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DescribeLibrary.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof LibraryDto) {
            String libId = ((LibraryDto) message).getLibId();
            String libName = ((LibraryDto) message).getLibName();

            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);

            PreparedStatement pstmt;
            ResultSet rs;

            // With an id, this query only confirms that the library exists; the id itself is used
            // as given.
            if (libId != null) {
                PreparedStatement pstmt1 = conn.prepareStatement("select * from library_meta where lib_id = ?;");
                pstmt1.setString(1, libId);

                ResultSet rs1 = pstmt1.executeQuery();
                if (!rs1.next()) {
                    throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No library found");
                }
            } else {
                pstmt = conn.prepareStatement("select * from library_meta where lib_name = ?;");
                pstmt.setString(1, libName);
                rs = pstmt.executeQuery();

                if (rs.next()) {
                    // The name lookup takes the id from the first matching row.
                    libId = rs.getString("lib_id");
                } else {
                    throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No library found");
                }
            }

            // Filtering on library_meta.lib_id gives one row per deployment, or, for an undeployed
            // library, one row with null POOL_ID and DEPLOYED_AT, so the name and description are
            // still read.
            pstmt = conn.prepareStatement(
                "SELECT library_deployed.pool_id, library_deployed.deployed_at, library_meta.lib_name, library_meta.description " +
                "FROM library_deployed " +
                "full outer join library_meta on library_deployed.lib_id = library_meta.lib_id " +
                "where library_meta.lib_id = ?;"
            );

            pstmt.setString(1,libId);
            final LibraryDto response = new LibraryDto();
            rs = pstmt.executeQuery();
            while(rs.next()) {
                // Id, name and description are set again on every row; all rows carry the same
                // library values.
                response.setLibId(libId);
                response.setLibName(rs.getString("LIB_NAME"));

                String poolId = rs.getString("POOL_ID");

                // This node query also runs for the null-pool row; the null check further down
                // keeps that row out of the lists.
                pstmt = conn.prepareStatement("select * from node where pool_id = ?;");
                pstmt.setString(1, poolId);
                ResultSet rsNode = pstmt.executeQuery();
                boolean nodeAlive = false;
                while (rsNode.next()) {
                    int nid = rsNode.getInt("NODE_ID");
                    // A node counts as alive when the router has a channel for its id and that
                    // channel is active; the first live node ends the scan.
                    if (ServiceRouter.getInstance().getChannel(nid) != null &&
                        ServiceRouter.getInstance().getChannel(nid).isActive()) {
                        nodeAlive = true;
                        break;
                    }
                }
                
                // Example: a pool with one active node yields "Deployed" and its time, a pool
                // whose nodes are all inactive yields "Pending" and "-", and the null-pool row
                // adds nothing.
                if(poolId != null && nodeAlive) {
                    response.getPoolIdList().add(poolId);
                    response.getStatusList().add("Deployed");
                    // DEPLOYED_AT holds epoch millis and is wrapped in a Date for the shared
                    // formatter.
                    response.getDeployedAtList().add(TimeUtils.getSimpleDateFormatter.format(new Date(rs.getLong("DEPLOYED_AT"))));
                } else if (poolId != null) {
                    response.getPoolIdList().add(poolId);
                    response.getStatusList().add("Pending");
                    response.getDeployedAtList().add("-");
                }
                
                response.setDescription(rs.getString("DESCRIPTION"));
            }
            
            // Pending pools count too, so a library that has deployment rows but no live node is
            // still reported as deployed.
            if (response.getPoolIdList().size() != 0) {
                response.setDeployed(true);
            } else {
                response.setDeployed(false);
            }

            logger.info("service done");
            setReply(response);
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to LibraryDto");
        }
        
    }

    @Override
    public void completeService() {

    }
}
