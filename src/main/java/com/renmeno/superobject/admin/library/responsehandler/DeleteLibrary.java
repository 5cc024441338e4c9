/*
 * Admin service that deletes a batch of libraries and reports which ones it skipped. service casts
 * the request to LibraryDto and passes its id list and force flag to deleteValidation. For each
 * id, deleteValidation checks library_meta and then library_deployed. A library is removed only
 * when it exists and is either undeployed or force is set: its deployment rows and meta row are
 * deleted, and its binary_content row is stamped as deleted. Skipped ids collect in two instance
 * lists that service puts into the reply.
 */
package com.renmeno.superobject.admin.library.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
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
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name="admin")
@ServiceParam(inputClass = LibraryDto.class, outputClass = AdminApiOutDto.class)
public class DeleteLibrary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteLibrary.class.getName());

    /**
     * Ids that had no library_meta row. Entries are added only by deleteValidation.
     */
    private List<String> nonExistingIds = new ArrayList<>();
    /**
     * Ids that still had a library_deployed row while force was false.
     */
    private List<String> alreadyRunningIds = new ArrayList<>();

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof LibraryDto) {
            AdminApiOutDto response = new AdminApiOutDto();
            List<String> libIdList = ((LibraryDto) message).getLibIdList();
            boolean force = (boolean) ((LibraryDto) message).getForce();
            deleteValidation(libIdList, force);
            response.setNonExistingIds(nonExistingIds);
            response.setAlreadyRunningIds(alreadyRunningIds);
            setReply(response);
            logger.debug("service end with response {}", response.getResponseMessage());
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to LibraryDto");
        }
    }

    private void deleteValidation(List<String> libIdList, boolean force) throws Exception {
        // Every query and delete for every id runs on this one connection with auto-commit off.
        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);
        PreparedStatement pstmt;
        ResultSet rs;

        for (String libId : libIdList) {
        
            pstmt = conn.prepareStatement("select * from library_meta where lib_id = ?;");
            pstmt.setString(1, libId);
            rs = pstmt.executeQuery();

            // isBeforeFirst is false on an empty result, so an id with no meta row is recorded as
            // nonexistent without moving the cursor.
            if (!rs.isBeforeFirst()) {
                nonExistingIds.add(libId);
                continue;
            }

            pstmt = conn.prepareStatement("select * from library_deployed where lib_id = ?;");
            pstmt.setString(1, libId);
            rs = pstmt.executeQuery();

            // A deployment row blocks deletion only when force is false. Example: an id deployed
            // in one pool goes to alreadyRunningIds with force=false, and is fully deleted with
            // force=true.
            if (rs.isBeforeFirst() && !force) {
                alreadyRunningIds.add(libId);
                continue;
            }
            
            pstmt = conn.prepareStatement("delete from library_deployed where lib_id = ?;");
            pstmt.setString(1, libId);
            pstmt.execute();

            pstmt = conn.prepareStatement("delete from library_meta where lib_id = ?;");
            pstmt.setString(1, libId);
            pstmt.execute();

            // The binary is not removed: the binary_content row whose binary_id equals the library
            // id gets the current epoch millis in deleted_at.
            pstmt = conn.prepareStatement("update binary_content set deleted_at = ? where binary_id = ?;");
            pstmt.setLong(1, System.currentTimeMillis());
            pstmt.setString(2, libId);
            pstmt.execute();
        }
        logger.info("db update end");

        // Nothing is committed until every id in the list has been processed.
        conn.commit();
    }

    @Override
    public void completeService() throws Exception {

    }
}
