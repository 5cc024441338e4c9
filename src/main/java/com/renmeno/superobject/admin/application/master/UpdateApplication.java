/*
 * Pushes an application's binaries from the metadata database to one worker node, then asks that
 * worker to apply the update. service() records the request in instance fields and calls deploy().
 * deploy() streams each binary into a temporary file and sends its path to the worker's
 * SaveApplication service. completeService() reads the replies from getReplyAll() and stops on any
 * failure. Otherwise it sends the worker's UpdateApplication service the collected binary info,
 * plus data-source settings when a data source id was given.
 */
package com.renmeno.superobject.admin.application.master;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.datasource.DataSourceUtils;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.constant.SapConstants;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.RefCntFileManager;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.MessageObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;
import com.renmeno.superobject.util.ExceptionUtils;

import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.StandardOpenOption;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.slf4j.Logger;

/**
 * Three minutes, against the initiator's one, because every binary is copied to disk and sent
 * within this single service.
 */
@ServiceTimeout(time=3, timeUnit= TimeUnit.MINUTES)
@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
public class UpdateApplication extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.application.master.DeployApplication"); 

    /**
     * Set in service() and read again in completeService(), so these fields carry the request
     * between the two phases.
     */
    String appName;
    String appId;
    int workerNid;
    String dataSourceId = null;
    /**
     * Gets one "group:version" entry per binary whose metadata was found, in send order, and is
     * forwarded unchanged to worker UpdateApplication.
     */
    List<String> binaryInfoList = new ArrayList<>();

    @Override
    public void service(BodyObject message) throws Exception {
        if(message instanceof ApplicationDto) {
            ApplicationDto inDto = (ApplicationDto)message;

            // Opens the connection with auto-commit off; deploy() and the data-source lookups
            // reach it through ResourceUtils.getCurrentConnection() rather than a parameter.
            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);

            appId = inDto.getAppId();
            List<String> binaryIdList = inDto.getBinaryIdList();
            appName = inDto.getAppName();
            workerNid = inDto.getNid();

            try{
                logger.info("UpdateApp called with appName {}, nid {}", appName, workerNid);
                deploy(appName, binaryIdList, workerNid);

                // Stored only after deploy() returns, so a failed deploy leaves it null and
                // completeService() adds no data-source settings.
                if(inDto.getDataSourceId() != null) {
                    dataSourceId = inDto.getDataSourceId();
                }

            } catch (Exception e) {
                // Records the failure under "application" and appId, then rethrows so the caller
                // still receives the exception.
                ExceptionUtils.saveExceptionMessage(e, "application", appId);
                throw e;
            }

        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }
    }
    
    /**
     *  1. Getting binary file from metaDB
     *  2. Create temporary file
     *  3. Create File Channel
     *  4. Streaming
     *  5. File operation
     *  6. Sending file to worker SaveApplication
     **/
    private void deploy(String appName, List<String> binaryIdList, int nid) throws Exception {
        // Each binary id takes two queries: metadata first, then content. A missing row in either
        // throws and stops the loop, and binaries already sent stay sent.
        logger.info("Trying to send app {} to nid {}", appName, nid);

        Blob blob = null;
        String binaryGroupName = null;
        String version = null;
        Connection conn = ResourceUtils.getCurrentConnection();

        // Only the first binary that reaches the send step is marked as the initiation; later
        // bodies keep the DTO's default.
        boolean initFlag = true;
        for(String binaryId : binaryIdList){
            PreparedStatement pstmt = conn.prepareStatement("select binary_group_name, version from binary_meta left join binary_group on binary_meta.binary_group_id = binary_group.binary_group_id where binary_id = ?;");
            pstmt.setString(1, binaryId);
            ResultSet rsBinMeta = pstmt.executeQuery();
            if(rsBinMeta.next()) {
                binaryGroupName = rsBinMeta.getString("binary_group_name");
                version = rsBinMeta.getString("version");
                logger.debug("Binary info : binaryGroupName {}, version {}", binaryGroupName, version);

                // For example, group "core" with version "1.2" gives "core:1.2". A null group from
                // the left join gives "null:1.2".
                String binaryInfo = binaryGroupName + ":" + version;
                binaryInfoList.add(binaryInfo);

                pstmt = conn.prepareStatement("select binary_content.binary, binary_meta.binary_size from binary_content join binary_meta on binary_meta.binary_id = binary_content.binary_id where binary_content.binary_id = ?;");
                pstmt.setString(1, binaryId);
                ResultSet rsBinContent = pstmt.executeQuery();
                if(rsBinContent.next()) {
                    logger.debug("Binary info : binaryGroupName {}, version {}", binaryGroupName, version);
                    // Adding the span id and binary id makes the path differ per call and per
                    // binary.
                    String filePath = SasConstants.DEFAULT_TEMP_FILE_PATH + "/temp_" + getCurrentContext().getSpanId() + "_" + binaryId;
                    // TRUNCATE_EXISTING stops a leftover file with the same name from keeping
                    // trailing bytes past the new content.
                    FileChannel fileChannel = RefCntFileManager.getInstance().getFileChannel(filePath, StandardOpenOption.CREATE, StandardOpenOption.WRITE,
                                          StandardOpenOption.TRUNCATE_EXISTING);
                    try(InputStream in = rsBinContent.getBinaryStream("binary");
                    ReadableByteChannel byteChannel = Channels.newChannel(in)) {
                        long fileSize = rsBinContent.getLong("binary_size");
                        // Copies at most 1048576 bytes (1 MiB) per transfer and advances pos by
                        // the count returned, until binary_size is reached. A 2.5 MiB binary takes
                        // three transfers.
                        for (long pos = 0; pos < fileSize; ) {
                            pos += fileChannel.transferFrom(byteChannel, pos, 1048576L);
                        }
                    }
                    // Closed once the copy finishes and before the worker is told the path, so the
                    // write is complete when the worker reads it.
                    fileChannel.close();
                    
                    ApplicationDto body = new ApplicationDto();
                    body.setAppName(appName);
                    body.setBinaryGroupName(binaryGroupName);
                    body.setVersion(version);
                    
                    if(initFlag) {
                        body.setInitiation(true);
                        initFlag = false;
                    }

                    // Tells the worker to read the binary from the file at sap-filepath instead of
                    // from the message body.
                    JsonObject additionalJson = new JsonObject();
                    additionalJson.addProperty("useFileChannel", true);
                    additionalJson.addProperty("sap-filepath", filePath);

                    // Sends only when the router has an active channel to nid. Otherwise it just
                    // logs and goes on to the next binary without throwing.
                    if(ServiceRouter.getInstance().getChannel(nid) != null && ServiceRouter.getInstance().getChannel(nid).isActive()) {
                        ServiceManager.getInstance().callAsync(nid + "/com.renmeno.superobject.admin.application.worker.SaveApplication", body, additionalJson, null, true);
                        logger.info("Finish send file : binary {}, version {} to nid {}", binaryGroupName, version, nid);
                    }
                    else{
                        logger.info("Jar Deploy failed. Trying to approach lost workerSAS nid {}", nid);
                    }
                } else {
                    throw new SuperAppServerException(ErrorCode.SVC_EXECUTION_FAIL, "Failed to retrieve blob from binary_content");
                }
            } else {
                throw new SuperAppServerException(ErrorCode.SVC_EXECUTION_FAIL, "Failed to retrieve binary_meta");
            }
        }
    }

    /**
     * Execute worker/CreateDbcp
     **/
    private void createDbcp(String dataSourceId, int nid) throws Exception {
        // Loads the data_source row, stamps it with appName and asks the worker's CreateDbcp
        // service to build a pool from it, again only over an active channel.
        Connection conn = ResourceUtils.getCurrentConnection();
        PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM data_source WHERE data_source_id = ?;");
        pstmt.setString(1, dataSourceId);
        ResultSet rsDs = pstmt.executeQuery();

        // Moves to the first row of the result, which the DTO is then built from.
        rsDs.next();
        DataSourceInDto requestDto = DataSourceUtils.getInDtoFromResultSet(rsDs);
        requestDto.setAppName(appName);

        if(ServiceRouter.getInstance().getChannel(nid) != null && ServiceRouter.getInstance().getChannel(nid).isActive()) {
            ServiceManager.getInstance().callAsync(nid + "/com.renmeno.superobject.admin.datasource.worker.CreateDbcp", requestDto, null, true);
            logger.info("DBCP creation from datasource id {} has been completed.", dataSourceId);
        }
        else{
            logger.info("DBCP creation failed. Trying to approach lost workerSAS nid {}", nid);
        }
    }

    /**
     * Runs the same lookup as createDbcp() but returns the DTO, so completeService() can embed it
     * in the update request.
     */
    private DataSourceInDto createDataSourceInDto(String dataSourceId) throws Exception {
        Connection conn = ResourceUtils.getCurrentConnection();
        PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM data_source WHERE data_source_id = ?;");
        pstmt.setString(1, dataSourceId);
        ResultSet rsDs = pstmt.executeQuery();

        rsDs.next();
        DataSourceInDto requestDto = DataSourceUtils.getInDtoFromResultSet(rsDs);
        requestDto.setAppName(appName);

        return requestDto;
    }

    @Override
    public void completeService() throws Exception {
        // Collects the nid of every reply whose status is not OK. Each failure's nid,
        // exceptionMessage and stackTrace are taken from its body and saved against appId as
        // "Failed".
        List<String> errorNodes = new ArrayList<>();

        List<MessageObject> responses = getReplyAll();
        for(MessageObject response : responses) {
            if(!response.getHeader().getStatusCode().equals(SapConstants.StatusCode.OK.toString())) {
                String nid = response.getBody().getAsJsonObject().get("nid").getAsString();
				String exception = response.getBody().getAsJsonObject().get("exceptionMessage").getAsString();
                String stackTrace = response.getBody().getAsJsonObject().get("stackTrace").getAsString();
                ExceptionUtils.saveExceptionMessage("nid : " + nid + " " + exception, stackTrace, "application", appId, "Failed");

                errorNodes.add(nid);
            }
        }

        // Any failure aborts before the update call, naming the nodes, e.g. "worker/SaveApp failed
        // at nid 3,5".
        if(errorNodes.size() != 0) {
            throw new SuperAppServerException(ErrorCode.NESTED_SVC_FAIL, "worker/SaveApp failed at nid " 
                                            + errorNodes.stream().collect(Collectors.joining(",")));
        }

        // Reached only when every reply was OK. The body carries appId, appName and
        // binaryInfoList, plus the data-source DTO when an id was stored.
        ApplicationDto body = new ApplicationDto();
        body.setAppId(appId);
        body.setAppName(appName);
        body.setBinaryInfoList(binaryInfoList);
        if(dataSourceId != null) {
            body.setDataSourceInDto(createDataSourceInDto(dataSourceId));
        }

        logger.info("Call worker/UpdateApp for appName {}, nid {}", appName, workerNid);
        ServiceManager.getInstance().callAsync(workerNid + "/com.renmeno.superobject.admin.application.worker.UpdateApplication", body, null, true);

        // Replies with no body; the worker update was sent asynchronously and is not awaited here.
        setReply();
        logger.debug("Service end with no reply");
    }
}
