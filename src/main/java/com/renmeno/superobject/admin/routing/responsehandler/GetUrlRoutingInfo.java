/*
 * Returns every row of url_routing_info as a UrlRoutingInfoDto list, reading routing id, URL, app
 * name and service class by column name; rows are added in the order the result set delivers them,
 * and an empty table gives an empty list.
 */
package com.renmeno.superobject.admin.routing.responsehandler;

import com.renmeno.superobject.admin.dto.GetUrlRoutingInfoDto;
import com.renmeno.superobject.admin.dto.UrlRoutingInfoDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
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
@ServiceParam(outputClass = GetUrlRoutingInfoDto.class)
public class GetUrlRoutingInfo extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetUrlRoutingInfo.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {
        GetUrlRoutingInfoDto response = new GetUrlRoutingInfoDto();

        List<UrlRoutingInfoDto> urlList = new ArrayList<>();
        Connection conn = ResourceUtils.getConnection();
        conn.setAutoCommit(false);

        PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM url_routing_info;");
        ResultSet rs = pstmt.executeQuery();
        // Each row becomes a new DTO; ROUTING_ID is read as a string whatever its column type.
        while(rs.next()) {
            UrlRoutingInfoDto item = new UrlRoutingInfoDto();
            item.setRoutingId(rs.getString("ROUTING_ID"));
            item.setUrl(rs.getString("URL"));
            item.setAppName(rs.getString("APP_NAME"));
            item.setServiceClass(rs.getString("SERVICE_CLASS"));
            urlList.add(item);
        }

        response.setUrlRoutingInfoList(urlList);

        setReply(response);
    }

    @Override
    public void completeService() {
    }

}
