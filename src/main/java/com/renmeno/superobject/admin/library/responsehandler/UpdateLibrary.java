/*
 * Admin service that edits a library's metadata and, when the request carried a file, asks the
 * master SaveLibrary service to store it. service passes the id and the optional new name,
 * description and file name to updateLibraryMeta. That method refuses a library that has any
 * deployment row and builds an UPDATE that sets only the non-null fields. After the update
 * commits, service sets the reply. Only if the current context has a file path does it then start
 * the save through callAsync, passing 10 minutes.
 */
package com.renmeno.superobject.admin.library.responsehandler;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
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

@ServiceParam(inputClass = LibraryDto.class, outputClass = AdminApiOutDto.class)
public class UpdateLibrary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(UpdateLibrary.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof LibraryDto inDto) {
            AdminApiOutDto response = new AdminApiOutDto();
            String libId = inDto.getLibId();
            String newLibName = inDto.getLibName();
            String newDescription = inDto.getDescription();
            String newFileName = inDto.getFileName();

            logger.info("UpdateLibrary called with libId {}", libId);
            
            // Runs before setReply, so an unknown or deployed library throws and no success reply
            // is set.
            updateLibraryMeta(libId, newLibName, newDescription, newFileName);
            response.setResponseMessage("Update library request executed successfully");

            setReply(response);
            logger.debug("service end with response {}", response.getResponseMessage());

            JsonObject filePathHeader = new JsonObject();
            // The file path travels in the sap-filepath header, and the whole request DTO is
            // passed as the body.
            if (this.getCurrentContext().hasFilePath()) {
                filePathHeader.addProperty("sap-filepath", getCurrentContext().getFilePath());
                ServiceManager.getInstance().callAsync(
                    "0/com.renmeno.superobject.admin.library.master.SaveLibrary",
                    inDto,
                    filePathHeader,
                    10,
                    TimeUnit.MINUTES,
                    null,
                    true);
            }
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }

    }

    /**
     * Being synchronized serializes the deployment check and the update for calls on this instance
     * only.
     */
    private synchronized void updateLibraryMeta(String libId, String newLibName, String newDescription, String newFileName) throws Exception {
        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);
        PreparedStatement pstmt = conn.prepareStatement(
            "select * "+
            "from library_meta " +
            "left join library_deployed on library_meta.lib_id = library_deployed.lib_id " +
            "where library_meta.lib_id = ?;"
            );
        pstmt.setString(1, libId);
        ResultSet rs = pstmt.executeQuery();

        // No row means there is no library_meta row for this id, because the left join always
        // yields at least one row when the library exists.
        if (!rs.next()) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No library with libId " + libId);
        }

        // if 이미 lib_deployed 테이블에 libId 가 있으면
        if(rs.getString("lib_dep_id") != null) {
            // Checking only the first row is enough: with any deployment, every joined row carries
            // that deployment's lib_dep_id, and with none, the single row has null.
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "LibraryId " + libId + " is deployed on workerSAS, \nPlease undeploy library first");
        }

        // Example: with only a description given, the SQL becomes "UPDATE library_meta SET
        // description = ? WHERE lib_id = ?", with the description bound to 1 and libId bound to 2.
        StringBuilder sql = new StringBuilder("UPDATE library_meta SET ");
        int paramIdx = 1;
        if (newLibName != null) {
            sql.append("lib_name = ?, ");
        }
        if (newDescription != null) {
            sql.append("description = ?, ");
        }
        if (newFileName != null) {
            sql.append("file_name = ?, ");
        }
        // Each set clause ends in ", ", so the last one is trimmed before the WHERE clause is
        // appended.
        if (sql.toString().endsWith(", ")) {
            sql = new StringBuilder(sql.substring(0, sql.length() - 2));
        }
        sql.append(" WHERE lib_id = ?");
        
        pstmt = conn.prepareStatement(sql.toString());

        // Values are bound in the same order and under the same null checks as the clauses above;
        // paramIdx then points at the final placeholder, which is lib_id.
        if (newLibName != null) {
            pstmt.setString(paramIdx++, newLibName);
        }
        if (newDescription != null) {
            pstmt.setString(paramIdx++, newDescription);
        }
        if (newFileName != null) {
            pstmt.setString(paramIdx++, newFileName);
        }
            pstmt.setString(paramIdx, libId); 
            pstmt.executeUpdate();

        logger.debug("Finished update db meta table");
        conn.commit();
    }

    @Override
    public void completeService() throws Exception {

    }
}
