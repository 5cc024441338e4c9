/*
 * Admin service that lists libraries as a GetLibraryDto. It reads an optional poolId from the raw
 * JSON body. With a pool it lists only the libraries deployed there; otherwise it lists every
 * library joined with its deployments, ordered by lib_id. Each result row becomes a LibraryDto,
 * and any earlier entry with the same lib_id is replaced. As a result, a library deployed to
 * several pools appears once, showing the pool and times of its last row.
 */
package com.renmeno.superobject.admin.library.responsehandler;

import com.google.gson.JsonElement;
import com.renmeno.superobject.admin.dto.GetLibraryDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.TimeUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name="admin")
@ServiceParam(outputClass = GetLibraryDto.class)
public class GetLibrary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetLibrary.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {

        GetLibraryDto response = new GetLibraryDto();
        
        List<LibraryDto> libraryList = new ArrayList<LibraryDto>();

        // No inputClass is declared, so poolId is read straight from the JSON object; when the key
        // is absent it is null, and every library is listed.
        JsonElement poolIdElement = message.getAsJsonObject().get("poolId");
        String poolId = poolIdElement == null ? null : poolIdElement.getAsString();
        
        Connection conn = ResourceUtils.getConnection();

        conn.setAutoCommit(false);

        ResultSet rs;
        if (poolId != null) {
            PreparedStatement pstmt = conn.prepareStatement("select * from library_deployed left join library_meta on library_meta.lib_id = library_deployed.lib_id where pool_id = ?;");
            pstmt.setString(1, poolId);

            rs = pstmt.executeQuery();
        } else {
            PreparedStatement pstmt = conn.prepareStatement("select * from library_meta left join library_deployed on library_meta.lib_id = library_deployed.lib_id order by library_meta.lib_id;");
            rs = pstmt.executeQuery();
        }
        while (rs.next()) {
            LibraryDto item = new LibraryDto();
            item.setPoolId(rs.getString("POOL_ID"));
            String libId = rs.getString("LIB_ID");
            item.setLibId(libId);
            // Example: if library A has rows for pools p1 and then p2, the p1 item is dropped here
            // and only the p2 item remains.
            libraryList.removeIf(library -> library.getLibId().equals(libId));
            item.setLibName(rs.getString("LIB_NAME"));
            // getLong returns 0 for SQL NULL, so wasNull is what marks a library with no
            // deployment row; its age and deployedAt stay unset.
            long deployedAt = rs.getLong("DEPLOYED_AT");
            boolean deployed = !rs.wasNull();
            if (deployed) {
                item.setAge(TimeUtils.calcAge(deployedAt));
            }
            // CREATED_AT is epoch millis, formatted the same way as the deploy time.
            item.setCreatedAt(TimeUtils.getSimpleDateFormatter.format(rs.getLong("CREATED_AT")));
            if (deployed) {
                item.setDeployedAt(TimeUtils.getSimpleDateFormatter.format(deployedAt));
            }
            item.setDescription(rs.getString("DESCRIPTION"));

            libraryList.add(item);
        }
        response.setLibraryList(libraryList);

        logger.info("service done");
        setReply(response);

    }

    @Override
    public void completeService() {

    }
}
