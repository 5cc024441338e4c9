/*
 * Deletes the data_source row whose id comes from the request's dataSourceId, committing on
 * success and rolling back with an error reply on any exception; the reply is set in either case.
 */
package com.renmeno.superobject.admin.datasource.master;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;

@ServiceGroup(name = "admin")
public class DeleteDataSource extends AbstractServiceObject {

    @Override
    public void service(BodyObject bodyObject) throws Exception {
        JsonObject request = bodyObject.getAsJsonObject();
        AdminApiOutDto response = new AdminApiOutDto();

        Connection conn = ResourceUtils.getConnection();

        try {
            conn.setAutoCommit(false);

            PreparedStatement pstmt = conn.prepareStatement("DELETE FROM data_source WHERE data_source_id = ?;");
            // executeUpdate's count is ignored, so an id that matches no row still commits and
            // reports success; an absent dataSourceId key throws here and produces the error
            // reply.
            pstmt.setString(1, request.get("dataSourceId").toString().replace("\"", ""));
            pstmt.executeUpdate();

            response.setResponseMessage("DataSource config deletion success.");
            response.setErrorFlag(false);
            conn.commit();
        } catch (Exception e) {
            response.setResponseMessage("DataSource config deletion fail. Please check related apps.");
            response.setErrorFlag(true);
            conn.rollback();
        } finally {
            this.setReply(response);
        }
    }

    @Override
    public void completeService() {
    }

}
