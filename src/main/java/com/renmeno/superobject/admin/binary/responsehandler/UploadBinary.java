/*
 * Registers a .jar upload for an existing binary group. It checks the file name, then records a
 * new binary_meta row in the database or reuses an existing one. It then passes the request to the
 * master SaveBinary service asynchronously and replies at once with the binary id, pointing the
 * caller to DESCRIBE for progress. uploadValidation both returns the id and fills binaryGroupName,
 * which service later puts into its messages, so that field is only meaningful after that call has
 * returned.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.BinaryDto;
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

@ServiceParam(inputClass = BinaryDto.class, outputClass = AdminApiOutDto.class)
public class UploadBinary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(UploadBinary.class.getName());

    // 바이너리 그룹 이름
    String binaryGroupName;

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof BinaryDto) {
            BinaryDto inDto = (BinaryDto) message;
            AdminApiOutDto response = new AdminApiOutDto();

            // validate request
            String binGrpId = inDto.getBinaryGroupId();
            // A missing version becomes "v1", so repeated uploads without a version all map to the
            // same group/version row.
            String version = inDto.getVersion() == null ? "v1" : inDto.getVersion();
            String description = inDto.getDescription();

            String fileName = inDto.getFileName();
            // Only the suffix is checked, and case-sensitively: "app.JAR" is rejected, "app.jar"
            // passes.
            if (!fileName.endsWith(".jar")) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "File type error. Must be end with .jar");
            }

            // db에 업로드 정보를 기록해야 함
            String binaryId = uploadValidation(binGrpId, version, description, fileName);

            // uploadValidation returns null only when the group/version row exists with status
            // "Archived"; an unknown group throws inside uploadValidation instead.
            if (binaryId == null) {
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Upload failed: Binary group name " + binaryGroupName + " and version " + version
                        + " already exists or creating");
            }
            // The id travels inside the DTO, so SaveBinary receives it together with the other
            // request fields.
            inDto.setBinaryId(binaryId);

            logger.info("call master/SaveBinary");
            JsonObject filePathHeader = new JsonObject();
            // The context's file path, when present, is passed along as the "sap-filepath" header
            // of the SaveBinary call; otherwise the header object stays empty.
            if(getCurrentContext().hasFilePath()) {
                filePathHeader.addProperty("sap-filepath", getCurrentContext().getFilePath());
            }

            // Addressed to node 0 with a 10-minute timeout; because the call is asynchronous, the
            // reply below is sent before the save has finished.
            ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.binary.master.SaveBinary", inDto, filePathHeader,10, TimeUnit.MINUTES, null, true);

            String msg = "Upload binary request executed successfully for binary [" + binaryGroupName + ":" + version + "], binaryId [" + binaryId + "]\n"
                    + "Use the DESCRIBE command to view resource detail status";

            response.setResponseMessage(msg);
            response.setBinaryId(binaryId);
            setReply(response);

            logger.debug("service end with response {}", response.getResponseMessage());
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }
    }

    /**
     * Synchronized on this instance so that the lookup-then-insert sequence cannot interleave for
     * calls on the same object. It first finds the group by id, then checks the version. An
     * existing row returns its binary_id, even if its status is still Creating, so a repeated
     * upload reuses the id. An Archived row returns null. No row inserts a new one with status
     * Creating and CREATED_AT in epoch milliseconds, then commits. An unknown group raises
     * BAD_INPUT_PARAM.
     */
    private synchronized String uploadValidation(String binGrpId, String version, String description, String fileName) throws Exception {
        Connection conn = ResourceUtils.getConnection();
        // With auto-commit off, the insert below becomes visible only at the explicit commit; the
        // read-only branches never commit.
        conn.setAutoCommit(false);
        PreparedStatement pstmt = conn.prepareStatement("select * from binary_group where binary_group_id = ?;");
        pstmt.setString(1, binGrpId);
        ResultSet rs = pstmt.executeQuery();
        if (rs.next()) {
            binaryGroupName = rs.getString("binary_group_name");
            // validate binary version
            pstmt = conn.prepareStatement("select * from binary_meta where binary_group_id = ? and version = ?;");
            pstmt.setString(1, binGrpId);
            pstmt.setString(2, version);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                if (rs.getString("status").equals("Archived"))
                    return null;
                else
                    return rs.getString("binary_id");
            } else {
                // The "returning binary_id" clause makes the insert hand back the generated id as
                // a result row, which is why executeQuery is used instead of executeUpdate.
                pstmt = conn.prepareStatement("insert into binary_meta "
                        + "(BINARY_GROUP_ID, CREATED_AT, VERSION, DESCRIPTION, FILE_NAME, "
                        + "STATUS) VALUES (?, ?, ?, ?, ?, ?) returning binary_id into binary_id;");
                pstmt.setString(1, binGrpId);
                pstmt.setLong(2, System.currentTimeMillis());
                pstmt.setString(3, version);
                pstmt.setString(4, description);
                pstmt.setString(5, fileName);
                pstmt.setString(6, "Creating");
                ResultSet rsId = pstmt.executeQuery();
                rsId.next();
                String binaryId = rsId.getString("binary_id");
                // Commit happens only after the generated id has been read, so the returned id
                // always belongs to a committed row.
                conn.commit();
                logger.info("finished insert binary_meta");
                return binaryId;
            }
        } else {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No binaryGroup with id " + binGrpId + ". Please create binary group first");
        }
    }

    @Override
    public void completeService() throws Exception { }
}
