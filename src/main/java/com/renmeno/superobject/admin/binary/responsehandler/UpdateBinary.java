/*
 * Changes a binary's metadata and, when the request carried a file, hands that file on for
 * storage. service collects the optional fields from the BinaryDto and passes them to
 * updateBinaryMeta, which validates them and writes them in one committed transaction. Only after
 * that succeeds is the success reply set. Then, if the current context has a file path, an
 * asynchronous SaveBinary call is started with that path in a sap-filepath header. A failed check
 * throws before the reply is set and before any async call.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.google.gson.JsonObject;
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
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = BinaryDto.class, outputClass = AdminApiOutDto.class)
public class UpdateBinary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(UpdateBinary.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof BinaryDto) {
            BinaryDto inDto = (BinaryDto) message;

            // initialize response
            AdminApiOutDto response = new AdminApiOutDto();

            // get params
            String binaryId = inDto.getBinaryId();
            // Each of these may be null; a null leaves the matching column unchanged.
            String newBinGrpId = inDto.getBinaryGroupId();
            String newVersion = inDto.getVersion();
            String newDescription = inDto.getDescription();

            // file path param
            String newFileName = inDto.getFileName();

            logger.info("UpdateBinary called with binaryId {}", binaryId);

            // update db meta table
            updateBinaryMeta(binaryId, newBinGrpId, newVersion, newDescription, newFileName);

            // response success message
            response.setResponseMessage("Update binary request executed successfully");
            // The reply is set before the upload is dispatched.
            setReply(response);
            logger.debug("service end with response {}", response.getResponseMessage());

            // file upload
            JsonObject filePathHeader = new JsonObject();

            // call SaveBinary
            if (getCurrentContext().hasFilePath()) {
                filePathHeader.addProperty("sap-filepath", getCurrentContext().getFilePath());
                // SaveBinary is started through callAsync with a ten-minute timeout, using the
                // same input DTO and the file-path header.
                ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.binary.master.SaveBinary", inDto, filePathHeader, 10, TimeUnit.MINUTES, null, true);
            }
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL,
                    "Message parameter error - Cannot cast to ApplicationDto");
        }
    }

    /**
     * synchronized locks this handler instance, so concurrent calls on the same instance run the
     * checks and the update one at a time.
     */
    private synchronized void updateBinaryMeta(String binaryId, String newBinGrpId, String newVersion, String newDescription, String newFileName) throws Exception {
        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        // verify if binary is being distributed (i.e. deployed as #APP / #CONTROLLER)
        PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM binary_meta LEFT JOIN application_binary ON binary_meta.binary_id = application_binary.binary_id where binary_meta.binary_id = ?;");
        pstmt.setString(1, binaryId);
        ResultSet rs = pstmt.executeQuery();
        // No row at all means the binaryId does not exist in binary_meta.
        if (!rs.next()) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
                    "No binary with binaryId " + binaryId);
        }

        // A deployed binary is refused before any field is checked or changed.
        if (rs.getString("APP_ID") != null) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
                    "BinaryId " + binaryId + " is deployed as application or controller, \nPlease undeploy application / controller first");
        }

        // A new group id must refer to an existing binary_group row.
        if (newBinGrpId != null) {
            // verify if binaryGroupId is valid
            pstmt = conn.prepareStatement("select * from binary_group where binary_group_id = ?;");
            pstmt.setString(1, newBinGrpId);
            rs = pstmt.executeQuery();
            if (!rs.isBeforeFirst()) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
                        "No binaryGroupId with " + newBinGrpId);
            }
        }

        // Only non-null fields become SET clauses: each appends "col = ?, ", and the trailing ", "
        // is cut off afterwards. With version and fileName given, the result is "UPDATE
        // binary_meta SET version = ?, file_name = ? WHERE binary_id = ?".
        StringBuilder sql = new StringBuilder("UPDATE binary_meta SET ");
        int paramIdx = 1;
        if (newBinGrpId != null) {
            sql.append("binary_group_id = ?, ");
        }
        if (newVersion != null) {
            sql.append("version = ?, ");
        }
        if (newDescription != null) {
            sql.append("description = ?, ");
        }
        if (newFileName != null) {
            sql.append("file_name = ?, ");
        }

        if (sql.toString().endsWith(", ")) {
            sql = new StringBuilder(sql.substring(0, sql.length() - 2));
        }
        sql.append(" WHERE binary_id = ?");

        // execute update
        pstmt = conn.prepareStatement(sql.toString());
        // Parameters are bound in the same order the clauses were appended, so paramIdx tracks
        // placeholder positions; in the example above, version is 1, fileName is 2 and binaryId is
        // 3.
        if (newBinGrpId != null) {
            pstmt.setString(paramIdx++, newBinGrpId);
        }
        if (newVersion != null) {
            pstmt.setString(paramIdx++, newVersion);
        }
        if (newDescription != null) {
            pstmt.setString(paramIdx++, newDescription);
        }
        if (newFileName != null) {
            pstmt.setString(paramIdx++, newFileName);
        }
        // binaryId always takes the last position, after however many SET values were bound.
        pstmt.setString(paramIdx, binaryId);
        pstmt.executeUpdate();

        logger.debug("Finished update db meta table");
        // The commit comes only after the update, so an exception at any earlier step leaves
        // nothing committed by this method.
        conn.commit();
    }

    @Override
    public void completeService() throws Exception {
        ;
    }
}
