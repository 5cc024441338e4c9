/*
 * Lists binary groups in one of two shapes, chosen by a "recursive" flag read straight from the
 * message's JSON. Without the flag, one grouped query returns a row per group with its type,
 * version count and formatted creation date, ordered by creation time. With the flag, a join
 * ordered by group id is flattened into a list in which each group's header entry is followed by
 * one entry per binary the group holds. In that shape each entry carries an age instead of a date.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.renmeno.superobject.admin.dto.BinaryDto;
import com.renmeno.superobject.admin.dto.GetBinaryDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(outputClass = GetBinaryDto.class)
public class GetBinaryGroup extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetBinaryGroup.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        // initialize response
        GetBinaryDto response = new GetBinaryDto();

        List<BinaryDto> binaryList = new ArrayList<>();

        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        PreparedStatement pstmt;
        // recursive option
        if (message.getAsJsonObject().get("recursive") != null &&
                !message.getAsJsonObject().get("recursive").isJsonNull() &&
                message.getAsJsonObject().get("recursive").getAsBoolean()) {
            response.setRecursive(true);
            // Ordering by group id keeps all rows of one group adjacent, which the change
            // detection below relies on.
            pstmt = conn.prepareStatement("SELECT binary_group.binary_group_id, binary_group_name, binary_id, version, status, binary_group.created_at as bingrp_created_at, binary_meta.created_at as bin_created_at FROM binary_group left join binary_meta on binary_meta.binary_group_id = binary_group.binary_group_id order by binary_group.binary_group_id;");
            ResultSet rsBin = pstmt.executeQuery();
            String binGrpId = null;
            String prevBinGrpId = null;
            while (rsBin.next()) {
                binGrpId = rsBin.getString("BINARY_GROUP_ID");
                // A group id that differs from the previous row's starts a new group; prevBinGrpId
                // is null on the first row, so the first group gets a header. For example, rows
                // (A,b1), (A,b2), (B,null) give an A header, b1, b2, then a B header.
                if (!binGrpId.equals(prevBinGrpId)) {
                    BinaryDto item = new BinaryDto();
                    item.setBinaryGroupId(binGrpId);
                    item.setBinaryGroupName(rsBin.getString("BINARY_GROUP_NAME"));
                    // Empty version and status mark this entry as a group header rather than a
                    // binary.
                    item.setVersion("");
                    item.setStatus("");
                    item.setAge(TimeUtils.calcAge(rsBin.getLong("BINGRP_CREATED_AT")));
                    binaryList.add(item);
                }
                // No binaryId associated with binary group
                String binaryId = rsBin.getString("BINARY_ID");
                // A group with no binaries yields one row with a null BINARY_ID, so only its
                // header is added.
                if (binaryId != null) {
                    BinaryDto item = new BinaryDto();
                    item.setBinaryGroupId(rsBin.getString("BINARY_GROUP_ID"));
                    item.setBinaryGroupName(rsBin.getString("BINARY_GROUP_NAME"));
                    item.setVersion(rsBin.getString("VERSION"));
                    item.setStatus(rsBin.getString("STATUS"));
                    item.setAge(TimeUtils.calcAge(rsBin.getLong("BIN_CREATED_AT")));
                    binaryList.add(item);
                }
                prevBinGrpId = binGrpId;
            }
        } else {
            // count(version) skips the NULL version on the left-join row, so a group without
            // binaries reports 0 rather than 1.
            pstmt = conn.prepareStatement("SELECT binary_group.binary_group_id, binary_group.type, binary_group_name, count(version), binary_group.created_at FROM binary_group left join binary_meta on binary_meta.binary_group_id = binary_group.binary_group_id group by binary_group.binary_group_id, binary_group.type, binary_group_name, binary_group.created_at order by binary_group.created_at;");
            ResultSet rsBin = pstmt.executeQuery();
            while (rsBin.next()) {
                BinaryDto item = new BinaryDto();
                item.setBinaryGroupId(rsBin.getString("BINARY_GROUP_ID"));
                item.setBinaryGroupName(rsBin.getString("BINARY_GROUP_NAME"));
                item.setType(rsBin.getString("TYPE"));
                // Column 4 is count(version).
                item.setVersionCnt(rsBin.getInt(4));
                item.setCreatedAt(TimeUtils.getSimpleDateFormatter.format(new Date(rsBin.getLong("CREATED_AT"))));

                binaryList.add(item);
            }
        }
        response.setBinaryList(binaryList);

        logger.info("service done");
        setReply(response);
    }

    @Override
    public void completeService() {
        return;
    }
}
