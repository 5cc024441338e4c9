/*
 * Creates a new binary group from a name and returns its generated id. service delegates to
 * createValidation, which checks the name format and returns null if a group with that name
 * exists. Otherwise it inserts the row with the current time in milliseconds and commits. A null
 * id becomes a BAD_INPUT_PARAM error; a real id is placed both in the response message and in the
 * response's binaryGroupId field.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.BinaryDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.ValidationUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = BinaryDto.class, outputClass = AdminApiOutDto.class)
public class CreateBinaryGroup extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(CreateBinaryGroup.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof BinaryDto) {
            BinaryDto inDto = (BinaryDto) message;
            AdminApiOutDto response = new AdminApiOutDto();
            String binaryGroupName = inDto.getBinaryGroupName();
            logger.info("CreateBinaryGroup service called with binaryGroupName {}", binaryGroupName);

            // A null result means the name is already taken; format errors are thrown from inside
            // the call instead.
            String binaryGrpId = createValidation(binaryGroupName);
            if (binaryGrpId == null) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Create failed: Binary group for binary group name " +
                        binaryGroupName + " already exists");
            }
            logger.debug("BinaryGroupId : {} ", binaryGrpId);

            response.setResponseMessage("Create BinaryGroup request executed successfully for BinaryGroup " +
                    binaryGroupName + ", BinaryGroupId " + binaryGrpId);
            response.setBinaryGroupId(binaryGrpId);

            setReply(response);
            logger.debug("service end with response {}", response.getResponseMessage());

        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }
    }

    /**
     * synchronized on this instance makes the existence check and the insert one step for calls on
     * the same object; calls on different instances are not serialized by it.
     */
    private synchronized String createValidation(String binaryGroupName) throws Exception {
        // The error text quotes a pattern under which a name needs a leading letter and 3 to 20
        // characters in total, so a name such as "ab" would be refused.
        if (!ValidationUtils.isResourceNameValid(binaryGroupName)){
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Message parameter error - binaryGroupName is not valid." +
                    " regex used for validation is '^[A-Za-z][A-Za-z0-9._-]{2,19}$'");
        }

        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        PreparedStatement pstmt = conn.prepareStatement("select * from binary_group where binary_group_name = ?;");
        pstmt.setString(1, binaryGroupName);
        ResultSet rs = pstmt.executeQuery();
        // An existing name returns null before any insert, so nothing is written and no commit
        // takes place.
        if (rs.next()) {
            return null;
        }
        pstmt = conn.prepareStatement("insert into binary_group (BINARY_GROUP_NAME, CREATED_AT) VALUES (?, ?) " +
                "returning binary_group_id into binary_group_id;");
        pstmt.setString(1, binaryGroupName);
        // CREATED_AT is stored as epoch milliseconds, not as a formatted date.
        pstmt.setLong(2, System.currentTimeMillis());
        // executeQuery is used because the insert hands back the generated binary_group_id as a
        // result row, which is read just below.
        ResultSet rsId = pstmt.executeQuery();
        rsId.next();
        String binaryGrpId = rsId.getString("binary_group_id");

        // With autocommit off, this commit is what makes the new group visible to other
        // connections.
        conn.commit();
        logger.info("finished insert binary_meta");
        return binaryGrpId;
    }

    @Override
    public void completeService() throws Exception {

    }
}
