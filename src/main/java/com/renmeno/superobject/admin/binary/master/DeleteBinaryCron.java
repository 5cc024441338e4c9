/*
 * Purges binary content rows that have been soft-deleted, meaning their deleted_at column is set.
 * It first collects every matching binary_id into a list, then runs one delete per id on the same
 * connection, and finally replies with no body.
 */
package com.renmeno.superobject.admin.binary.master;

import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
public class DeleteBinaryCron extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteBinaryCron.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        // Collecting the ids first keeps reading the select's result set apart from the deletes
        // that follow; an empty list means no delete runs.
        List<String> binIdForDelete = new ArrayList<>();

        PreparedStatement pstmt = conn.prepareStatement("SELECT binary_id FROM BINARY_CONTENT where deleted_at is not null;");
        ResultSet rs = pstmt.executeQuery();
        while (rs.next()) {
            binIdForDelete.add(rs.getString("BINARY_ID"));
        }
        for ( String binId : binIdForDelete) {
            logger.info("Delete binary {} from binary_content", binId);
            pstmt = conn.prepareStatement("delete from binary_content where binary_id = ?;");
            pstmt.setString(1, binId);
            pstmt.execute();
        }

        // The reply has no body, so the only record of which ids were purged is the info log line
        // written for each id.
        setReply();
    }

    @Override
    public void completeService() {

    }
}
