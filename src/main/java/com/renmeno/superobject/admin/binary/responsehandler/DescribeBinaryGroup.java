/*
 * Describes one binary group by id. A first query only checks that the group exists. A joined
 * query then returns one row per binary in the group, or a single row with null binary columns
 * when the group has none. The group's name, type, version count and creation time are copied from
 * the first row, and each row that has a binary becomes a BinaryDto in the reply's list. Any
 * message that is not a BinaryGroupDto is rejected with CAST_FAIL.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.renmeno.superobject.admin.dto.BinaryDto;
import com.renmeno.superobject.admin.dto.BinaryGroupDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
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

@ServiceParam(inputClass = BinaryGroupDto.class, outputClass = BinaryGroupDto.class)
public class DescribeBinaryGroup extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DescribeBinaryGroup.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof BinaryGroupDto) {
            BinaryGroupDto inDto = (BinaryGroupDto) message;

            String binaryGroupId = inDto.getBinaryGroupId();

            // initialize response
            BinaryGroupDto response = new BinaryGroupDto();
            List<BinaryDto> binaryList = new ArrayList<>();

            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);

            PreparedStatement pstmt = conn.prepareStatement("select * from binary_group where binary_group_id = ?;");
            pstmt.setString(1, binaryGroupId);
            ResultSet rs = pstmt.executeQuery();

            // isBeforeFirst is false on an empty result set, so an unknown id fails here with
            // BAD_INPUT_PARAM before the larger join runs.
            if (!rs.isBeforeFirst()) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No binaryGroup found");
            }

            // The left join keeps a group with no binaries as one row whose binary columns are
            // null. The vcount subquery counts versions per group, so every row of the group
            // carries the same version_count; for a group with three binaries this returns three
            // rows, each with version_count 3.
            pstmt = conn.prepareStatement("SELECT binary_group.binary_group_id, binary_group_name, type, binary_id, vcount.version_count, version, status, file_name, description, binary_group.created_at as bingrp_created_at, binary_meta.created_at as bin_created_at FROM binary_group left join binary_meta on binary_meta.binary_group_id = binary_group.binary_group_id LEFT JOIN (SELECT binary_group_id, count(version) AS version_count FROM BINARY_META GROUP BY binary_group_id) vcount ON binary_group.binary_group_id = vcount.binary_group_id where binary_group.binary_group_id = ?;");
            pstmt.setString(1, binaryGroupId);
            ResultSet rsBin = pstmt.executeQuery();

            boolean init = true;
            while (rsBin.next()) {
                // Group-level fields are the same on every row, so they are read once, from the
                // first row only.
                if (init) {
                    response.setBinaryGroupId(binaryGroupId);
                    response.setBinaryGroupName(rsBin.getString("BINARY_GROUP_NAME"));
                    response.setType(rsBin.getString("TYPE"));
                    // Column 5 is vcount.version_count; when the group has no binaries the
                    // subquery gives NULL and getInt returns 0.
                    response.setVersionCnt(rsBin.getInt(5));
                    // Creation times are read as epoch milliseconds through new Date(long) and
                    // then formatted; the column aliases keep the group's and the binary's
                    // created_at apart.
                    response.setCreatedAt(TimeUtils.getSimpleDateFormatter.format(new Date(rsBin.getLong("BINGRP_CREATED_AT"))));

                    init = false;
                }

                // No binary associated with binary group
                if (rsBin.getString("BINARY_ID") == null) {
                    break;
                }

                BinaryDto binaryItem = new BinaryDto();
                binaryItem.setBinaryId(rsBin.getString("BINARY_ID"));
                binaryItem.setVersion(rsBin.getString("VERSION"));
                binaryItem.setFileName(rsBin.getString("FILE_NAME"));
                binaryItem.setDescription(rsBin.getString("DESCRIPTION"));
                binaryItem.setStatus(rsBin.getString("STATUS"));
                binaryItem.setCreatedAt(TimeUtils.getSimpleDateFormatter.format(new Date(rsBin.getLong("BIN_CREATED_AT"))));

                binaryList.add(binaryItem);
            }
            // The list is set even when it is empty.
            response.setBinaryList(binaryList);

            logger.info("service done");
            setReply(response);
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL,
                    "Message parameter error - Cannot cast to BinaryGroupDto");
        }
    }

    @Override
    public void completeService() {
        ;
    }
}
