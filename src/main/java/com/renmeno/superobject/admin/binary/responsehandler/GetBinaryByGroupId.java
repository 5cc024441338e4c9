/*
 * Looks up every binary in one group and returns them as a list of DTOs. service checks that the
 * message is a BinaryGroupDto with a non-null group id, queries BINARY_META joined to BINARY_GROUP
 * ordered by BINARY_ID, and maps each row to a BinaryDto. The list goes into a GetBinaryDto that
 * is handed back through setReply. Bad input, a wrong message type or zero matching rows raise
 * SuperAppServerException with distinct error codes.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.renmeno.superobject.admin.dto.BinaryDto;
import com.renmeno.superobject.admin.dto.BinaryGroupDto;
import com.renmeno.superobject.admin.dto.GetBinaryDto;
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
import java.util.List;

import org.slf4j.Logger;

/**
 * The declared input class matches the instanceof check in service, which rejects any other
 * message with CAST_FAIL.
 */
@ServiceParam(inputClass = BinaryGroupDto.class, outputClass = GetBinaryDto.class)
public class GetBinaryByGroupId extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetBinaryByGroupId.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof BinaryGroupDto) {
            BinaryGroupDto inDto = (BinaryGroupDto) message;
            GetBinaryDto outDto = new GetBinaryDto();

            String binaryGroupId = inDto.getBinaryGroupId();
            // Only null is rejected here; an empty id still reaches the query.
            if (binaryGroupId == null) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
                        "Please insert binaryGroupId");
            }

            Connection conn = ResourceUtils.getConnection();
            PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM BINARY_META AS BIN LEFT JOIN BINARY_GROUP AS BINGRP ON BIN.BINARY_GROUP_ID = BINGRP.BINARY_GROUP_ID WHERE BIN.BINARY_GROUP_ID = ?" +
                    "ORDER BY BIN.BINARY_ID;");
            pstmt.setString(1, binaryGroupId);
            ResultSet rs = pstmt.executeQuery();

            // isBeforeFirst returns false when the result set has no rows, so an empty group fails
            // with BINARY_NOT_FOUND rather than replying with an empty list. It does not move the
            // cursor, so the loop still reads the first row.
            if (!rs.isBeforeFirst()) {
                throw new SuperAppServerException(ErrorCode.BINARY_NOT_FOUND, "No matches found");
            }

            List<BinaryDto> binaryList = new ArrayList<>();
            while (rs.next()) {
                BinaryDto binaryDto = new BinaryDto();
                binaryDto.setBinaryId(rs.getString("BINARY_ID"));
                // The group name comes from the joined BINARY_GROUP row; the LEFT JOIN leaves it
                // null when no group row matches.
                binaryDto.setBinaryGroupName(rs.getString("BINARY_GROUP_NAME"));
                binaryDto.setVersion(rs.getString("VERSION"));
                // getLong yields 0 for a SQL NULL, so a row without CREATED_AT still passes 0 to
                // calcAge.
                binaryDto.setAge(TimeUtils.calcAge(rs.getLong("CREATED_AT")));
                binaryDto.setStatus(rs.getString("STATUS"));

                binaryList.add(binaryDto);
            }

            outDto.setBinaryList(binaryList);

            logger.info("Service done");
            setReply(outDto);
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL,
                    "Message parameter error - Cannot cast to BinaryGroupDto");
        }
    }

    @Override
    public void completeService() throws Exception {
        // No completion work is needed after service.
        return;
    }
}
