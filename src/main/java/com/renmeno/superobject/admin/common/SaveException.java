/*
 * Stores an exception report sent as an ExceptionDto, and rejects any other body type with
 * CAST_FAIL. It defaults the status and fills in a missing resource id by looking up an
 * application by name. It then hands the message, stack trace, resource data and status to
 * ExceptionUtils.saveExceptionMessage, choosing the overload by whether a report time was given.
 */
package com.renmeno.superobject.admin.common;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ExceptionDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.ExceptionUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

@ServiceParam(inputClass = ExceptionDto.class, outputClass= AdminApiOutDto.class)
public class SaveException extends AbstractServiceObject {

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof ExceptionDto inDto) {
            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);

            String exception = inDto.getException();
            String stackTrace = inDto.getStackTrace();

            String resourceType = inDto.getResourceType();
            String resourceId = inDto.getResourceId();
            String resourceName = inDto.getResourceName();

            // A missing status is recorded as "Failed", so callers only need to send a status for
            // other outcomes.
            String status = (inDto.getStatus() == null) ? "Failed" : inDto.getStatus();
            inDto.getNid();

            // Only the "application" type is resolved: the name is matched against
            // application.app_name and the first row's APP_ID is used. For any other type the id
            // stays null and is passed on as null.
            if (resourceId == null) {
                switch (resourceType) {
                    case "application":
                        PreparedStatement pstmt = conn.prepareStatement("select app_id from application where app_name = ?");
                        pstmt.setString(1, resourceName);
                        ResultSet rs = pstmt.executeQuery();
                        // With no matching application the save stops with BAD_INPUT_PARAM, so
                        // nothing is stored for an unknown name.
                        if (rs.next())
                            resourceId = rs.getString("APP_ID");
                        else
                            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No APP_ID found with appName " + resourceName);
                        break;

                }
            }

            long reportedAt = inDto.getReportedAt();
            // A reportedAt of 0 means no time was sent, and the overload without a timestamp is
            // used instead.
            if (reportedAt != 0L) {
                ExceptionUtils.saveExceptionMessage(exception, stackTrace, resourceType, resourceId, reportedAt, status);
            } else {
                ExceptionUtils.saveExceptionMessage(exception, stackTrace, resourceType, resourceId, status);
            }
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ExceptionDto");
        }
    }

    @Override
    public void completeService() {

    }
}
