/*
 * Deletes binaries by a list of ids and reports which ids were skipped. For each id,
 * deleteBinaryMeta checks that a binary_meta row exists and, unless force is set, that no
 * application_binary row refers to it. Ids that fail these checks are collected into the two
 * instance lists instead of causing an error. For the rest it deletes the meta row and its
 * binary_message rows, and only stamps binary_content.deleted_at, leaving the content rows for
 * DeleteBinaryCron to purge. All changes are committed once, after the loop.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.BinaryDto;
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

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = BinaryDto.class, outputClass = AdminApiOutDto.class)
public class DeleteBinary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.binary.responsehandler.DeleteBinary");
    /**
     * These lists live on the instance and are never cleared here, so they hold the ids from every
     * call made on the same object.
     */
    private List<String> nonExistingIds = new ArrayList<>();
    private List<String> alreadyRunningIds = new ArrayList<>();

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof BinaryDto) {
            BinaryDto inDto = (BinaryDto) message;
            AdminApiOutDto response = new AdminApiOutDto();
            List<String> binaryIdList = inDto.getBinaryIdList();
            // With force true, ids still referenced by application_binary are deleted anyway.
            boolean force = inDto.getForce();


            deleteBinaryMeta(binaryIdList, force);

            response.setNonExistingIds(nonExistingIds);
            response.setAlreadyRunningIds(alreadyRunningIds);

            setReply(response);
            logger.debug("service end with response {}", response.getResponseMessage());

        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }
    }

    private void deleteBinaryMeta(List<String> binaryIdList,  boolean force) throws Exception {
        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        for (String binaryId : binaryIdList) {
            PreparedStatement pstmt = conn.prepareStatement("select * from binary_meta where binary_id = ?;");
            pstmt.setString(1, binaryId);
            ResultSet rs = pstmt.executeQuery();
            // isBeforeFirst is true only when the result set has at least one row and the cursor
            // has not moved, so false here means no meta row exists.
            if (!rs.isBeforeFirst()) {
                nonExistingIds.add(binaryId);
                continue;
            }

            pstmt = conn.prepareStatement("select * from application_binary where binary_id = ?;");
            pstmt.setString(1, binaryId);
            rs = pstmt.executeQuery();
            // An id still referenced by an application is reported as already running and left in
            // place, unless force is true.
            if (rs.isBeforeFirst() && !force) {
                alreadyRunningIds.add(binaryId);
                continue;
            }

            pstmt = conn.prepareStatement("delete from binary_meta where binary_id = ?;");
            pstmt.setString(1, binaryId);
            pstmt.execute();

            // Content is only soft-deleted with a timestamp; DeleteBinaryCron later removes rows
            // whose deleted_at is set.
            pstmt = conn.prepareStatement("update binary_content set deleted_at = ? where binary_id = ?;");
            pstmt.setLong(1, System.currentTimeMillis());
            pstmt.setString(2, binaryId);
            pstmt.execute();

            // binary_message rows are keyed by resource_id, which here holds the binary id.
            pstmt = conn.prepareStatement("delete from binary_message where resource_id = ?;");
            pstmt.setString(1, binaryId);
            pstmt.execute();

        }
        logger.info("db update end");

        // One commit at the end covers every id in the list; if any statement throws first, this
        // method never reaches the commit.
        conn.commit();
    }

    @Override
    public void completeService() throws Exception {

    }
}
