/*
 * Deletes binary groups by id and hands the binaries they contain to the DeleteBinary service. For
 * each group id it checks that the group exists and, unless force is set, that no binary_meta row
 * belongs to it. Ids that fail either check go into the two instance lists returned in the
 * response. Otherwise the group's binary ids are collected, and the group row is deleted and
 * committed at once. After the loop, all collected ids go to DeleteBinary in one asynchronous call
 * with force set.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.BinaryDto;
import com.renmeno.superobject.admin.dto.BinaryGroupDto;
import com.renmeno.superobject.annotation.ServiceGroup;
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

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = BinaryGroupDto.class, outputClass = AdminApiOutDto.class)
public class DeleteBinaryGroup extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.binary.responsehandler.DeleteBinary");
    /**
     * These hold skipped group ids; a group that still owns binaries while force is off is
     * reported in alreadyRunningIds.
     */
    private List<String> nonExistingIds = new ArrayList<>();
    private List<String> alreadyRunningIds = new ArrayList<>();

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof BinaryGroupDto) {
            BinaryGroupDto inDto = (BinaryGroupDto) message;
            AdminApiOutDto response = new AdminApiOutDto();
            List<String> binaryGroupIdList = inDto.getBinaryGroupIdList();
            boolean force = inDto.getForce();


            deleteBinaryGroup(binaryGroupIdList, force);

            response.setAlreadyRunningIds(alreadyRunningIds);
            response.setNonExistingIds(nonExistingIds);

            setReply(response);
            logger.debug("service end with response {}", response.getResponseMessage());
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to BinaryDto");
        }
    }

    private void deleteBinaryGroup(List<String> binaryGrpIdList, boolean force) throws Exception {
        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        List<String> deleteBinaryIdList = new ArrayList<>();

        for (String binaryGrpId : binaryGrpIdList) {
            PreparedStatement pstmt = conn.prepareStatement("select * from binary_group where binary_group_id = ?;");
            pstmt.setString(1, binaryGrpId);
            ResultSet rs = pstmt.executeQuery();

            if (!rs.isBeforeFirst()) {
                nonExistingIds.add(binaryGrpId);
                continue;
            }

            pstmt = conn.prepareStatement("select * from binary_meta where binary_group_id = ?;");
            pstmt.setString(1, binaryGrpId);
            rs = pstmt.executeQuery();
            // Without force, a group that owns any binary is left untouched; with force, the same
            // result set is then read to collect its binary ids.
            if (rs.isBeforeFirst() && !force) {
                alreadyRunningIds.add(binaryGrpId);
                continue;
            }
            // The cursor is still before the first row, so this loop reads every binary of the
            // group; an empty group adds nothing.
            while (rs.next()) {
                deleteBinaryIdList.add(rs.getString("BINARY_ID"));
            }

            pstmt = conn.prepareStatement("delete from binary_group where binary_group_id = ?;");
            pstmt.setString(1, binaryGrpId);
            pstmt.execute();

            // The commit happens per group, so groups handled before a later failure stay deleted.
            conn.commit();
        }


        // No call is made when no binary ids were collected, for example when every group was
        // empty, missing or skipped.
        if (!deleteBinaryIdList.isEmpty()) {
            BinaryDto body = new BinaryDto();
            body.setBinaryIdList(deleteBinaryIdList);
            // Force makes DeleteBinary skip its application_binary check, so these binaries are
            // deleted even while still linked.
            body.setForce(true);
            // The service path is the prefix "0", a slash and DeleteBinary's full class name; the
            // call does not wait, so DeleteBinary's skipped-id lists are not part of this reply.
            ServiceManager.getInstance().callAsync("0" + "/" + "com.renmeno.superobject.admin.binary.responsehandler.DeleteBinary", body, null, true);
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
