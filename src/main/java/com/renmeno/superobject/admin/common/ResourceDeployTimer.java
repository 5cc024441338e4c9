/*
 * Records a reported failure for an application, but only when that application's row exists and
 * its status is not "Running". The input must be a ResourceDto; anything else raises CAST_FAIL.
 * The types "binary" and "library", and any other type value, do nothing. No reply is set on any
 * path.
 */
package com.renmeno.superobject.admin.common;

import com.renmeno.superobject.admin.dto.ResourceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.ExceptionUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam (inputClass = ResourceDto.class)
public class ResourceDeployTimer extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(ResourceDeployTimer.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof ResourceDto) {
            //// save throwable object to database
            ResourceDto inDto = (ResourceDto) message;

            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);
            String type = inDto.getType();
            // Switching on a String throws NullPointerException when it is null, so the DTO's type
            // must be set.
            switch (type) {
                case "application": {
                    String appId = inDto.getAppId();
                    String exception = inDto.getException();
                    String stackTrace = inDto.getStackTrace();

                    PreparedStatement pstmt = conn.prepareStatement("select * from application where app_id = ?;");
                    pstmt.setString(1, appId);
                    ResultSet rs = pstmt.executeQuery();

                    // Only the first matching application row is examined.
                    if (rs.next()) {
                        String status = rs.getString("status");
                        // The comparison with "Running" is case-sensitive. Any other status, such
                        // as "Stopped", saves the exception text and stack trace with status
                        // "Failed".
                        if (!status.equals("Running")) {
                            ExceptionUtils.saveExceptionMessage(exception, stackTrace, "application", appId, "Failed");
                        } else {
                            // For a running application, only an error is logged and nothing is
                            // saved.
                            logger.error("Application {} status is Running", appId);
                        }
                    } else {
                        // An app_id with no row is treated as bad input.
                        throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM,
                                "Application " + appId + " Not found");
                    }
                    break;
                }
                    
                // Binary and library reports are accepted but not acted on.
                case "binary": {
                    break;
                }
                    
                case "library": {
                    break;
                }
                default: {
                    break;
                }
            }
        } else {
            // This path is taken when the framework did not deserialize the input into
            // ResourceDto.
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ResourceDto");
        }
    }

    @Override
    public void completeService() {

    }
}
