/*
 * Turns exceptions into error response messages and records resource failures in the database.
 * generateErrorMessageObject reuses the incoming header, marks it as an ERROR response and puts
 * the exception message and stack trace into a JSON body. The three saveExceptionMessage overloads
 * each map a resource type to a table and id column, update that row's status, and insert a row
 * into "<type>_message" within one commit. They differ in where the status and timestamp come from
 * and in which types they accept.
 */
package com.renmeno.superobject.util;

import com.google.gson.JsonObject;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.object.HeaderObject;
import com.renmeno.superobject.object.MessageObject;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.slf4j.Logger;

public class ExceptionUtils {
	
	private static final Logger logger = SuperAppDefaultLogger.getLogger(ExceptionUtils.class.getName());
	
	protected static StringWriter sw;
	
	/**
	 * Captures the full printed trace, including causes, as one string for storing or sending.
	 */
	public static String printStackTrace(Exception e) {
		StringWriter sw = new StringWriter();
    	e.printStackTrace(new PrintWriter(sw));
    	return sw.toString();
	}
	
    /**
     * The caller's header is changed in place and shared by the returned message; a header without
     * JSON gets an empty object first so the statusCode property can be added.
     */
    public static MessageObject generateErrorMessageObject(MessageObject messageObject, Exception e) {
        // Get header object
        HeaderObject header = messageObject.getHeader();

        header.setMessageType(SapConstants.MessageType.RESPONSE);
        
        if(header.getHeaderJson() == null) {
        	header.setHeaderJson(new JsonObject());
        }
        
        header.getHeaderJson().addProperty("statusCode", SapConstants.StatusCode.ERROR.toString());
        
		JsonObject errorJson = new JsonObject();
		// When the exception has no message, Gson stores a JSON null for this property.
		errorJson.addProperty("ExceptionMessage", e.getMessage());
		errorJson.addProperty("StackTrace", printStackTrace(e));
		BodyObject body = new DefaultBodyObject(errorJson);

        // Create and return a new MessageObject
        return new MessageObject(header, body);
    }
    
	/**
	 * resource 상태를 Failed 로 변경하고 해당 예외를 DB에 저장
	 */
    public static void saveExceptionMessage(Exception e, String resourceType, String resourceId) throws Exception {
    	// The rollback first discards any uncommitted work left on the connection, so the commit
    	// below covers only these two statements; under JDBC this needs auto-commit to be off.
    	Connection conn = ResourceUtils.getConnection();
    	conn.rollback();
    	
    	String resourceTable = null, resourceIdField = null;
    	// Example: "binary" updates binary_meta by binary_id and inserts into binary_message;
    	// "controller" updates controller_internal but inserts into controller_message.
    	switch(resourceType) {
    	case "binary":
    		resourceTable = "binary_meta"; resourceIdField = "binary_id";
    		break;
    	case "application":
    		resourceTable = "application"; resourceIdField = "app_id";
    		break;
    	case "controller":
    		resourceTable = "controller_internal"; resourceIdField = "controller_internal_id";
    		break;
    	default:
    		// An unknown type throws after the rollback and before any write.
    		throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "resourceType must be binary | application | controller");
    	}
    	
    	PreparedStatement pstmt = conn.prepareStatement("update " + resourceTable +  " set status = 'Failed' where " + resourceIdField + " = ?");
    	pstmt.setString(1, resourceId);
    	pstmt.execute();
    	
    	// The message table name comes from resourceType itself, not from the status table chosen
    	// above.
    	pstmt = conn.prepareStatement("insert into " + resourceType +"_message (resource_id, exceptionMessage, stacktrace, saved_at) values (?, ?, ?, ?);");
    	pstmt.setString(1, resourceId);
    	// toString gives the exception class name followed by its message.
    	pstmt.setString(2, e.toString());
    	pstmt.setString(3, printStackTrace(e));
    	pstmt.setLong(4, System.currentTimeMillis());
    	pstmt.execute();
    	
    	// Makes the status update and the message row visible together; if either execute throws,
    	// this method commits nothing.
    	conn.commit();
    	logger.info("Exception saved in message table");
    }
    
    /**
     * resource 상태를 갱신하고 예외 정보를 DB에 저장
     */
    public static void saveExceptionMessage(String exceptionMessage, String stackTrace, String resourceType, String resourceId, String status) throws Exception {
    	Connection conn = ResourceUtils.getConnection();
    	conn.rollback();
    	
    	String resourceTable = null, resourceIdField = null;
    	switch(resourceType) {
    	case "binary":
    		resourceTable = "binary_meta"; resourceIdField = "binary_id";
    		break;
    	case "application":
    		resourceTable = "application"; resourceIdField = "app_id";
    		break;
    	case "sms_broker":
    		resourceTable = "sms_broker"; resourceIdField = "broker_id";
    		break;
    	default:
    		throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "resourceType must be binary | application | broker");
    	}
    	
    	PreparedStatement pstmt = conn.prepareStatement("update " + resourceTable +  " set status = ? where " + resourceIdField + " = ?");
    	pstmt.setString(1, status);
    	pstmt.setString(2, resourceId);
    	pstmt.execute();
    	
    	pstmt = conn.prepareStatement("insert into " + resourceType +"_message (resource_id, exceptionMessage, stacktrace, saved_at) values (?, ?, ?, ?);");
    	pstmt.setString(1, resourceId);
    	pstmt.setString(2, exceptionMessage);
    	pstmt.setString(3, stackTrace);
    	// saved_at is the epoch milliseconds at the moment of saving.
    	pstmt.setLong(4, System.currentTimeMillis());
    	pstmt.execute();
    	
    	conn.commit();
    	logger.info("Exception saved in message table");
    }

    /**
     * resource 상태를 갱신하고 예외 정보를 DB에 저장(epoch millis를 timestamp로 받음)
     */
    public static void saveExceptionMessage(String exceptionMessage, String stackTrace, String resourceType, String resourceId, long reportedAt, String status) throws Exception {
        Connection conn = ResourceUtils.getConnection();
        conn.rollback();

        String resourceTable = null, resourceIdField = null;
        switch(resourceType) {
            case "binary":
                resourceTable = "binary_meta"; resourceIdField = "binary_id";
                break;
            case "application":
                resourceTable = "application"; resourceIdField = "app_id";
                break;
            case "controller":
                resourceTable = "controller_internal"; resourceIdField = "controller_internal_id";
                break;
            default:
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "resourceType must be binary | application | controller");
        }

        PreparedStatement pstmt = conn.prepareStatement("update " + resourceTable +  " set status = ? where " + resourceIdField + " = ?");
        pstmt.setString(1, status);
        pstmt.setString(2, resourceId);
        pstmt.execute();

        pstmt = conn.prepareStatement("insert into " + resourceType +"_message (resource_id, exceptionMessage, stacktrace, saved_at) values (?, ?, ?, ?);");
        pstmt.setString(1, resourceId);
        pstmt.setString(2, exceptionMessage);
        pstmt.setString(3, stackTrace);
        pstmt.setLong(4, reportedAt);
        pstmt.execute();

        conn.commit();
        logger.info("Exception saved in message table");
    }
}
