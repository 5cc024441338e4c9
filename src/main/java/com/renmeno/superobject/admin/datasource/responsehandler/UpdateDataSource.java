/*
 * Checks an update request for a data source and forwards it to the master service. The request is
 * resolved to a data source id in one of two ways: it is looked up directly by id, or it is found
 * by name in the data_source table and the id is written back into the request. The update is
 * refused when any row in the application table still references that id. Otherwise the unchanged
 * DTO goes to the master UpdateDataSource service, and a success message is set as the reply. All
 * three queries share the one connection taken at the start.
 */
package com.renmeno.superobject.admin.datasource.responsehandler;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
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

/**
 * The framework is told which DTO to build from the request body and which type the reply uses,
 * which is why the cast below is expected to succeed.
 */
@ServiceParam(inputClass = DataSourceInDto.class, outputClass = AdminApiOutDto.class)
public class UpdateDataSource extends AbstractServiceObject {
    private static Logger logger = SuperAppDefaultLogger.getLogger(UpdateDataSource.class.getName());

    @Override
    public void service(BodyObject bodyObject) throws Exception {
        if (!(bodyObject instanceof DataSourceInDto)) {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to DataSourceInDto");
        }

        AdminApiOutDto response = new AdminApiOutDto();
        DataSourceInDto inDto = (DataSourceInDto) bodyObject;
        String dataSourceId = inDto.getDataSourceId();
        String dataSourceName = inDto.getDataSourceName();
        // The connection is taken before the input check below, so a request with neither id nor
        // name still obtains it before failing.
        Connection conn = ResourceUtils.getConnection();

        // When both id and name are given, the id branch wins and the name is never checked
        // against the table.
        if (dataSourceId == null && dataSourceName == null) {
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Please Insert dataSourceName or dataSourceId.");
        }else if (dataSourceId != null){
            logger.info("UpdateDataSource called with the id {}.", dataSourceId);

            // The row's contents are not read. The query only proves that the id exists.
            PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM data_source where data_source_id = ?;");
            pstmt.setString(1, dataSourceId);
            ResultSet rs = pstmt.executeQuery();

            if(rs.next()){

            } else{
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "DataSource with the ID '" + dataSourceId + "' does not exist.");
            }
        }
        else if (dataSourceName != null){
            logger.info("UpdateDataSource called with the name {}.", dataSourceName);

            // When several rows share the name, rs.next() leaves the cursor on whichever row the
            // database returns first, and that row's id is used.
            PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM data_source where data_source_name = ?;");
            pstmt.setString(1, dataSourceName);
            ResultSet rs = pstmt.executeQuery();

            if(rs.next()){

            } else{
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "DataSource with the Name '" + dataSourceName + "' does not exist.");
            }

            // This read is valid only because rs.next() above returned true and left the cursor on
            // a row.
            dataSourceId = rs.getString("data_source_id");
            // The forwarded DTO then carries the resolved id, so the master service sees an id
            // even when the caller sent only a name.
            inDto.setDataSourceId(dataSourceId);
        }

        //선택한 DB_SOURCE_ID를 사용하는 app이 존재하는지 조사한다.
        PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM application WHERE data_source_id = ?;");
        // At this point dataSourceId is non-null, because the id branch requires it and the name
        // branch fills it from the matched row.
        pstmt.setString(1, dataSourceId);
        ResultSet dsrs = pstmt.executeQuery();

        //등록된 db source id를 참조하고 있는 app이 존재한다면
        if(dsrs.next()) {
            // Only the first referencing application is named in the error, even if several use
            // this data source.
            String appName = dsrs.getString("APP_NAME");
            throw new SuperAppServerException(ErrorCode.RELATED_APP_EXIST, appName + " app is using a DataSource with id '" + dataSourceId + "'.");
        }

        //master 서비스로 요청 전달
        ServiceManager.getInstance().callAsync("com.renmeno.superobject.admin.datasource.master.UpdateDataSource", inDto, null, true);

        // The reply is set without reading any result from the forwarding call, so it reports that
        // the request was dispatched rather than how the master handled it.
        response.setResponseMessage("UpdateDataSource request executed successfully.");

        setReply(response);

        logger.debug("service end with response {}", response.getResponseMessage());
    }

    /**
     * There is no completion work, because all of the handling happens in service.
     */
    @Override
    public void completeService() throws Exception {

    }
}
