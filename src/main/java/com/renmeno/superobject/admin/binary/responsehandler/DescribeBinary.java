/*
 * Returns the stored metadata of one binary, looked up by binary_id, for any binary whose type is
 * not library. The row comes from binary_meta joined with binary_group for the group name. Dates
 * are converted from epoch milliseconds to text with TimeUtils, and when the status is Failed the
 * saved failure from binary_message is attached. A missing binary ends in BAD_INPUT_PARAM.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.renmeno.superobject.admin.dto.BinaryDto;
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
import java.util.Date;

import org.slf4j.Logger;

@ServiceParam(inputClass = BinaryDto.class, outputClass = BinaryDto.class)
public class DescribeBinary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DescribeBinary.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {

        if (message instanceof BinaryDto) {
            BinaryDto inDto = (BinaryDto) message;
            String binId = inDto.getBinaryId();

            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);
            // With a null id this check is skipped; the next query then binds null, which matches
            // no row in SQL, so the call ends with "Binary not found".
            if (binId != null){

                PreparedStatement pstmt = conn.prepareStatement("select * from binary_meta where binary_id = ?;");
                pstmt.setString(1, binId);
                ResultSet rs = pstmt.executeQuery();
                if (!rs.next()) {
                    throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No binary found");
                }
            }

            PreparedStatement pstmt = conn.prepareStatement("select * from binary_meta " +
                    "left join binary_group on binary_meta.binary_group_id = binary_group.binary_group_id " +
                    "where binary_id = ? and type != 'library';");
            pstmt.setString(1, binId);
            ResultSet rs = pstmt.executeQuery();

            BinaryDto response = new BinaryDto();
            if (rs.next()) {
                response.setType(rs.getString("TYPE"));
                String binaryId = rs.getString("BINARY_ID");
                response.setBinaryId(binaryId);
                response.setBinaryGroupName(rs.getString("BINARY_GROUP_NAME"));
                response.setVersion(rs.getString("VERSION"));
                response.setFileName(rs.getString("FILE_NAME"));
                // getInt returns 0 when BINARY_SIZE is SQL NULL, so an unset size is reported as
                // 0.
                response.setBinarySize(rs.getInt("BINARY_SIZE"));

                // getLong also returns 0 for a NULL CREATED_AT, which would be formatted as the
                // epoch start.
                Date createdAt = new Date(rs.getLong("CREATED_AT"));
                response.setCreatedAt(TimeUtils.getSimpleDateFormatter.format(createdAt));
                response.setDescription(rs.getString("DESCRIPTION"));
                // status must not be null, because equalsIgnoreCase is called on it next.
                String status = rs.getString("STATUS");
                response.setStatus(status);

                // The match ignores case, so both "FAILED" and "failed" pull in the saved message.
                if (status.equalsIgnoreCase("Failed")){
                    PreparedStatement pstmtMsg = conn.prepareStatement("select * from binary_message where resource_id = ?;");
                    pstmtMsg.setString(1, binaryId);
                    ResultSet rsMsg = pstmtMsg.executeQuery();
                    // If several message rows exist, each one overwrites the fields set by the one
                    // before, so the reply keeps only the last row read.
                    while (rsMsg.next()) {
                        response.setExceptionMessage(rsMsg.getString("exceptionMessage"));
                        response.setStackTrace(rsMsg.getString("stacktrace"));

                        Date date = new Date(rsMsg.getLong("saved_at"));
                        String formattedDate = TimeUtils.getSimpleDateFormatter.format(date);
                        response.setReportedAt(formattedDate);
                    }
                }

                logger.info("service done");
                setReply(response);

            } else {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Binary not found");
            }
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to BinaryDto");
        }

    }

    @Override
    public void completeService() {

    }
}
