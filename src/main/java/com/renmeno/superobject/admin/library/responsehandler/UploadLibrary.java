/*
 * Handles a library upload request by registering the library name in the library_meta table and
 * then handing the request to a save service without waiting for it. The file name must end in
 * ".jar", and the name must not already exist in library_meta. The generated lib_id is written
 * into the input DTO before the handoff. Any upload file path from the current context goes along
 * as a "sap-filepath" header. The reply carries the new id and a message, so it is sent before the
 * jar has actually been stored.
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

import org.slf4j.Logger;

@ServiceParam(inputClass=LibraryDto.class, outputClass=AdminApiOutDto.class)
public class UploadLibrary extends AbstractServiceObject {
	private static final Logger logger = SuperAppDefaultLogger.getLogger(UploadLibrary.class.getName());
	@Override
	public void service(BodyObject message) throws Exception {
		if(message instanceof LibraryDto inDto) {

			AdminApiOutDto response = new AdminApiOutDto();
			String libName = inDto.getLibName();
			String description = inDto.getDescription();
			String fileName = inDto.getFileName();
			// The check is case-sensitive, so "lib.JAR" is rejected just like "lib.zip".
			if(!fileName.endsWith(".jar")) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "File type error. Must be end with .jar");
			}
			// A null result means a row with this name was already in library_meta, and the
			// request stops here before anything is dispatched.
			String libId = uploadValidation(libName, description, fileName);
			if(libId == null) {
				throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Upload failed: Library name " + libName + " already exists or creating");
			}
			// The id is put on the same DTO that is sent to the save service below, so that
			// service receives it along with the name, description and file name.
			inDto.setLibId(libId);
	
			JsonObject filePathHeader = new JsonObject();
			// The header is only filled when the context holds a file path; otherwise it goes out
			// as an empty JSON object.
			if (getCurrentContext().hasFilePath()) {
				filePathHeader.addProperty("sap-filepath", getCurrentContext().getFilePath());
			}

			ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.library.master.SaveLibrary", inDto, filePathHeader, null, true);
			response.setResponseMessage("Upload lib request executed successfully for library " + libName);
			response.setLibId(libId);
			setReply(response);
		} else {
			throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto.");
		}
	}

	// Returns null when a library with the same name is already registered
	private synchronized String uploadValidation(String libName, String description, String fileName) throws Exception{
		Connection conn = ResourceUtils.getConnection();
		// With auto-commit off, the insert below becomes visible to others only at the commit
		// after the new id has been read.
		conn.setAutoCommit(false);

		PreparedStatement pstmt = conn.prepareStatement("select * from library_meta where lib_name = ?;");
		pstmt.setString(1, libName);
		ResultSet rs = pstmt.executeQuery();
		
		// Any existing row with the same lib_name counts as a duplicate, whatever its other
		// columns hold.
		if (rs.next()) {
            return null;
        }
		
		// The "returning lib_id" clause hands back the id the database generated, which is then
		// read from the result set by column name.
		pstmt = conn.prepareStatement("insert into library_meta (LIB_NAME, CREATED_AT, DESCRIPTION, FILE_NAME) "
				+ "VALUES (?, ?, ?, ?) "
				+ "returning lib_id into lib_id;");
		pstmt.setString(1, libName);
		// CREATED_AT is stored as epoch milliseconds, for example 1700000000000, not as a SQL
		// date.
		pstmt.setLong(2, System.currentTimeMillis());
		pstmt.setString(3, description);
		pstmt.setString(4, fileName);
		rs = pstmt.executeQuery();
		
		rs.next();
			
		String libId = rs.getString("lib_id");
		logger.info("finished write meta to db");
		conn.commit();
		return libId;
	}

	@Override
	public void completeService() throws Exception {
	}

}
