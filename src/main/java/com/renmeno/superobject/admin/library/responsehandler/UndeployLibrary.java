/*
 * Admin service that checks a library is deployed in a given pool and then asks the master
 * UndeployLibrary service to remove it. undeployValidation resolves the library by lib_id, or by
 * lib_name when no id is given, and writes the other resolved value into the libId and libName
 * fields. It returns false when no library matches and throws when the library has no deployment
 * row for the pool. service then forwards the resolved id and name, along with the pool, through
 * callAsync and replies without waiting. This class changes no database rows itself.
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

import org.slf4j.Logger;

@ServiceParam(inputClass = LibraryDto.class, outputClass = AdminApiOutDto.class)
public class UndeployLibrary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteLibrary.class.getName());

    private boolean force;
    /**
     * Set from the request in service, then filled in from library_meta by undeployValidation;
     * service reads these fields after validation.
     */
    private String libId;
    private String libName;

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof LibraryDto inDto) {
            AdminApiOutDto response = new AdminApiOutDto();
            libId = inDto.getLibId();
            libName = inDto.getLibName();
            String poolId = inDto.getPoolId();
            logger.debug("Undeploy Lib called with libId {}, poolId {}", libId, poolId);

            // false means no library matched the id or the name; a missing pool row throws inside
            // undeployValidation instead.
            boolean result = undeployValidation(libId, libName, poolId);

            if (!result) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Undeploy failed: No library exists or in deleting");
            }

            LibraryDto body = new LibraryDto();
            body.setLibId(libId);
            // These are the fields, so the master receives the resolved id and name rather than
            // only what the request supplied.
            body.setLibName(libName);
            body.setPoolId(poolId);
            ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.library.master.UndeployLibrary", body, null, true);

            response.setResponseMessage("Delete library request executed successfully");
            setReply(response);
            logger.debug("service end with response {}", response.getResponseMessage());
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to LibraryDto");
        }

    }

    private boolean undeployValidation(String libId, String libName, String poolId) throws Exception {
        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);
        PreparedStatement pstmt;
        ResultSet rs;

        // When an id is given it takes priority, and the name is read from the meta row.
        if (libId != null) {
        
            PreparedStatement pstmt1 = conn.prepareStatement("select * from library_meta where lib_id = ?;");
            pstmt1.setString(1, libId);

            ResultSet rs1 = pstmt1.executeQuery();
            if (rs1.next()) {
                this.libName = rs1.getString("lib_name");
            } else {
                return false;
            }

        } else {

            pstmt = conn.prepareStatement("select * from library_meta where lib_name = ?;");
            pstmt.setString(1, libName);
    
            rs = pstmt.executeQuery();
            if (rs.next()) {
                // Only the field is updated here; the local libId parameter stays null.
                this.libId = rs.getString("lib_id");
            } else {
                return false;
            }

        }
        
            // this.libId is bound rather than the parameter, because the parameter is still null
            // when the library was found by name.
            pstmt = conn.prepareStatement("select * from library_deployed where lib_id = ? and pool_id = ?;");
            pstmt.setString(1, this.libId);
            pstmt.setString(2, poolId);
            rs = pstmt.executeQuery();

            // Either a row exists and the method returns true, or it throws, so this step never
            // returns false.
            if (rs.next()) {
                return true;
            } else {
                throw new SuperAppServerException(ErrorCode.SVC_EXECUTION_FAIL, "Library doesn't exist in workerPool " + poolId);
            }
    }

    @Override
    public void completeService() throws Exception {

    }
}
