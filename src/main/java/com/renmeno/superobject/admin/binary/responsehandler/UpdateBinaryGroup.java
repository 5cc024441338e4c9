/*
 * Renames a binary group. service reads the group id and the new name from the BinaryGroupDto and
 * passes them to updateBinaryGroup. That method validates the name, checks that the group exists
 * and issues the update. The success reply is set only if neither check throws, and a message that
 * is not a BinaryGroupDto fails with CAST_FAIL.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.BinaryGroupDto;
import com.renmeno.superobject.annotation.ServiceGroup;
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

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = BinaryGroupDto.class, outputClass = AdminApiOutDto.class)
public class UpdateBinaryGroup extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(UpdateBinaryGroup.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof BinaryGroupDto) {
            BinaryGroupDto inDto = (BinaryGroupDto) message;

            // initialize response
            AdminApiOutDto response = new AdminApiOutDto();

            // get param
            String binaryGroupId = inDto.getBinaryGroupId();
            String newName = inDto.getBinaryGroupName();

            logger.info("UpdateBinaryGroup called with binaryGroupId {}, newBinaryGroupName {}", binaryGroupId, newName);

            // update binaryGroup
            updateBinaryGroup(binaryGroupId, newName);

            // complete
            response.setResponseMessage("Update binaryGroup request executed successfully");
            setReply(response);
            logger.debug("service end with response {}", response.getResponseMessage());
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL,
                    "Message parameter error - Cannot cast to BinaryGroupDto");
        }
    }

    /**
     * synchronized makes renames through the same handler instance run one at a time.
     */
    private synchronized void updateBinaryGroup(String binaryGroupId, String newName) throws Exception {
        // validate name
        if (!ValidationUtils.isResourceNameValid(newName)) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
                    "Message parameter error - binaryGroupName is not valid. regex used for validation is '^[A-Za-z][A-Za-z0-9._-]{2,19}$'");
        }

        // verify if binaryGroupId is valid
        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        PreparedStatement pstmt = conn.prepareStatement("select * from binary_group where binary_group_id = ?;");
        pstmt.setString(1, binaryGroupId);
        ResultSet rs = pstmt.executeQuery();
        // An unknown binaryGroupId yields no row and fails with BAD_INPUT_PARAM before any update
        // is attempted.
        if (!rs.next()) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
                    "No binaryGroup with binaryGroupId " + binaryGroupId);
        }
        // Only the name column changes, and the WHERE clause uses the id just confirmed to exist.
        pstmt = conn.prepareStatement("update binary_group set binary_group_name = ? where binary_group_id = ?;");
        pstmt.setString(1, newName);
        pstmt.setString(2, binaryGroupId);
        pstmt.execute();

        logger.debug("Finished update db meta table");
    }

    @Override
    public void completeService() throws Exception {
        ;
    }
}
