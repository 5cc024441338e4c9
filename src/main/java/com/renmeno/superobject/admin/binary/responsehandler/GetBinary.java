/*
 * Lists every binary with its group name, ordered by binary id, and ignores the incoming message.
 * Each binary_meta row becomes a BinaryDto with version, status and description, plus an age and a
 * formatted date that are both derived from the binary's creation time.
 */
package com.renmeno.superobject.admin.binary.responsehandler;

import com.renmeno.superobject.admin.dto.BinaryDto;
import com.renmeno.superobject.admin.dto.GetBinaryDto;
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
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;

@ServiceParam(outputClass = GetBinaryDto.class)
public class GetBinary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetBinary.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        // initialize response
        GetBinaryDto response = new GetBinaryDto();

        List<BinaryDto> binaryList = new ArrayList<>();

        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        // The left join keeps binaries whose group row is missing; for those, the group name comes
        // back null.
        PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM binary_meta left join binary_group on binary_meta.binary_group_id = binary_group.binary_group_id order by binary_id;");
        ResultSet rsBin = pstmt.executeQuery();
        while (rsBin.next()) {
            BinaryDto item = new BinaryDto();
            item.setBinaryId(rsBin.getString("BINARY_ID"));
            item.setBinaryGroupName(rsBin.getString("BINARY_GROUP_NAME"));
            item.setVersion(rsBin.getString("VERSION"));

            // Under SELECT * both tables have a created_at column. By the JDBC rule, a lookup by
            // label returns the first matching column, which is binary_meta's because that table
            // is listed first. getLong yields 0 for SQL NULL.
            Long epochTime = rsBin.getLong("CREATED_AT");
            // The same epoch-millisecond value feeds both the relative age and the formatted date.
            item.setAge(TimeUtils.calcAge(epochTime));
            item.setCreatedAt(TimeUtils.getSimpleDateFormatter.format(new Date(epochTime)));
            item.setStatus(rsBin.getString("STATUS"));
            item.setDescription(rsBin.getString("DESCRIPTION"));

            binaryList.add(item);
        }
        response.setBinaryList(binaryList);

        logger.info("service done");
        setReply(response);
    }

    @Override
    public void completeService() {
        return;
    }
}
