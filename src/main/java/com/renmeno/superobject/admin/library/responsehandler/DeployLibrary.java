/*
 * Admin service that records a library deployment to a worker pool and then hands the real deploy
 * to the master DeployLibrary service. service picks the pool, using "default" when none is given,
 * and calls deployValidation. That method resolves the library by id or name, rejects a pool where
 * the library already has a deployment row, collects the pool's node ids into workerList and
 * inserts a library_deployed row. service then sends libId, libName and workerList to the master
 * through callAsync and replies without waiting. libId, libName and workerList are instance fields
 * that deployValidation fills in and service reads afterwards, so that call must come first.
 */
package com.renmeno.superobject.admin.library.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(inputClass = LibraryDto.class, outputClass = AdminApiOutDto.class)
public class DeployLibrary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeployLibrary.class.getName());
    /**
     * Set from the request in service, then replaced by deployValidation with the value resolved
     * from library_meta, so the message to the master carries both id and name.
     */
    String libId;
    String libName;
    /**
     * Node ids of the target pool, appended by deployValidation and sent as the worker list.
     */
    List<Integer> workerList = new ArrayList<>();

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof LibraryDto inDto) {
            AdminApiOutDto response = new AdminApiOutDto();
            libId = inDto.getLibId();
            libName = inDto.getLibName();
            String poolId = inDto.getPoolId() == null ? "default" : inDto.getPoolId();

            String libDepId = deployValidation(libId, libName, poolId);

            // A null id means deployValidation found an existing deployment of this library in
            // this pool.
            if (libDepId == null) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Deploy failed: Library already exists or creating");
            } else {
                LibraryDto body = new LibraryDto();
                body.setLibId(libId);
                body.setLibName(libName);
                body.setWorkerList(workerList);
                // The reply only confirms that the request was dispatched, not that any worker has
                // loaded the library.
                ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.library.master.DeployLibrary", body, null, true);
                response.setResponseMessage("Deploy lib request executed successfully");
                setReply(response);
            }
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }
    }

    /**
     * Being synchronized serializes the existing-deployment check and the insert for calls on this
     * instance only.
     */
    private synchronized String deployValidation(String libId, String libName, String poolId) throws Exception {

        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        PreparedStatement pstmt;
        ResultSet rs;

        // When both are given the id wins, and the name is taken from the meta row; otherwise the
        // first row matching the name supplies the id.
        if (libId != null) {
            PreparedStatement pstmt1 = conn.prepareStatement("select * from library_meta where lib_id = ?;");
            pstmt1.setString(1, libId);

            ResultSet rs1 = pstmt1.executeQuery();
            if (rs1.next()) {
                this.libName = rs1.getString("LIB_NAME");
            } else {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No lib with libName " + libName);
            }
        } else {
            pstmt = conn.prepareStatement("select * from library_meta where lib_name = ?;");
            pstmt.setString(1, libName);

            rs = pstmt.executeQuery();
            if (rs.next()) {
                // Assigns both the field and the local parameter, because the queries below use
                // the parameter.
                this.libId = libId = rs.getString("LIB_ID");
            } else {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No lib with libName " + libName);
            }

        }
        
        PreparedStatement pstmt2 = conn.prepareStatement("select * from library_deployed left join library_meta on library_deployed.lib_id = library_meta.lib_id where library_deployed.lib_id = ? and pool_id = ?;");
        pstmt2.setString(1, libId);
        pstmt2.setString(2, poolId);

        ResultSet rs2 = pstmt2.executeQuery();

        // Any existing row for this library and pool makes the method return null before any
        // insert or commit.
        if (rs2.next()) {
            return null;
        }

        pstmt = conn.prepareStatement("select * from node where pool_id = ?;");
        pstmt.setString(1, poolId);
        rs = pstmt.executeQuery();

        // flag becomes true only if the pool has at least one node; an empty pool is rejected
        // before a deployment row is written.
        boolean flag = false;
        while (rs.next()) {
            flag = true;
            workerList.add(rs.getInt("NODE_ID"));
        }
        if (!flag) {
            logger.error("POOL_ID parameter error - There's no worker in pool_id with " + poolId);
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "POOL_ID parameter error - There's no worker in pool_id with " + poolId);
        }

        // The insert returns the generated lib_dep_id, so it runs through executeQuery and the id
        // is read from the single result row.
        pstmt = conn.prepareStatement("insert into library_deployed (lib_id, pool_id, deployed_at) values(?, ?, ?) returning lib_dep_id into lib_dep_id;");
        pstmt.setString(1,libId);
        pstmt.setString(2, poolId);
        pstmt.setLong(3, System.currentTimeMillis());
        ResultSet rsId = pstmt.executeQuery();
        rsId.next();
        String libDepId = rsId.getString("lib_dep_id");
        pstmt.close();
        // The commit happens only after the new id has been read.
        conn.commit();

        return libDepId;
    }

    @Override
    public void completeService() throws Exception {

    }
}
