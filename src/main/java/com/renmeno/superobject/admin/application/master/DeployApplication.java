/*
 * Deploys one application's binaries to a single worker node. service reads an ApplicationDto,
 * looks up the app id by name when none is given, and schedules a failure timer. It then calls
 * deploy. For each binary id, deploy reads the group name and version, copies the stored blob into
 * a temp file, and sends the worker a SaveApplication request that points at that file. Fields set
 * in service are read later by deploy and createDataSourceInDto, so service must set them first.
 * Any exception is saved against the app id and then rethrown.
 */
package com.renmeno.superobject.admin.application.master;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.datasource.DataSourceUtils;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.admin.dto.ResourceDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.RefCntFileManager;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * The service itself times out after three minutes, while the failure timer scheduled in service
 * waits five minutes.
 */
@ServiceTimeout(time = 3, timeUnit = TimeUnit.MINUTES)
@ServiceParam(inputClass = ApplicationDto.class,
    outputClass = AdminApiOutDto.class)
public class DeployApplication extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeployApplication.class.getName());
    String appName;
    String appId;

    /**
     * Target worker node id taken from the input's nid; it is also part of the timer key and is
     * passed to deploy.
     */
    int workerNid;
    /**
     * Stays null unless the input carries a data source id; when set, every SaveApplication body
     * also carries the matching data_source row.
     */
    String dataSourceId = null;

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof ApplicationDto inDto) {
            // Auto-commit is turned off on this connection, and only SELECTs run here; deploy and
            // createDataSourceInDto query through ResourceUtils.getCurrentConnection instead of
            // this local.
            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);
            appId = inDto.getAppId();
            List<String> binaryIdList = inDto.getBinaryIdList();
            this.appName = inDto.getAppName();
            this.workerNid = inDto.getNid();

            // Only overwrite when present, so the field keeps its null default otherwise.
            if (inDto.getDataSourceId() != null) {
                this.dataSourceId = inDto.getDataSourceId();
            }
            try {
                logger.info("DeployApp called with appName {}, nid {}", this.appName, this.workerNid);
                if (appId == null) { // it means this service is called from RegisterWorker
                    logger.info("Called from RegisterWorker");
                    // find app_id from application table
                    PreparedStatement pstmt = conn.prepareStatement("select * from application where app_name = ?");
                    pstmt.setString(1, appName);
                    ResultSet rs = pstmt.executeQuery();
                    // Only the first row matching the name is used; no row at all aborts the
                    // deploy before any timer is scheduled.
                    if (rs.next()) {
                        this.appId = rs.getString("app_id");
                        logger.debug("Found app_id : {} from app_meta", appId);
                    } else {
                        throw new SuperAppServerException(ErrorCode.SVC_EXECUTION_FAIL, "No app with app_name " + this.appName);
                    }
                }

                // timer that marks the deploy as failed if it does not finish in time
                ResourceDto timerBody = new ResourceDto();
                // Used both to schedule the timer and in the stack trace text, which reads
                // "timeout for 5 MINUTES".
                int delay = 5;
                TimeUnit timeunit = TimeUnit.MINUTES;

                timerBody.setAppId(this.appId);
                timerBody.setType("application");
                timerBody.setException("Timeout occurred while App deploy logic");
                timerBody.setStackTrace("Timeout occurred while App deploy logic APP_ID [" + this.appId + "] APP_NAME [" + this.appName
                    + "] NID [" + this.workerNid  + "] timeout for " + delay + " " + timeunit);
                timerBody.setStatus("Failed");

                // The key is appId/nid/timer, for example "app1/3/timer", so deploying the same
                // app to nodes 3 and 4 gives two separate timers; the timer runs
                // ResourceDeployTimer on node 0 with the Failed body above.
                ServiceManager.getInstance().callSchedule(this.appId + "/" + this.workerNid +"/timer", 1,
                        "0/com.renmeno.superobject.admin.common.ResourceDeployTimer", timerBody, delay, 0L, timeunit);

                // Runs after the timer is scheduled, so the timer is already pending even if
                // deploy throws or stalls.
                deploy(this.appName, binaryIdList, workerNid);
            } catch (Exception e) {
                // appId is still null here when it was not supplied and the name lookup failed.
                ExceptionUtils.saveExceptionMessage(e, "application", appId);
                throw e;
            }
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }
    }

    @Override
    public void completeService() throws Exception {}

    private void deploy(String appName, List<String> binaryIdList, int nid) throws Exception {
        logger.info("Trying to send app {} to nid {}", appName, nid);
        Blob blob = null;
        String binaryGroupName = null;
        String version = null;

        final Connection conn = ResourceUtils.getCurrentConnection();
        // Binaries are sent in list order, and the first failure throws, so earlier binaries may
        // already be sent while later ones are not; an empty list sends nothing but leaves the
        // timer scheduled.
        for (String binaryId : binaryIdList) {
            PreparedStatement pstmt = conn.prepareStatement("select binary_group_name, version from binary_meta " +
                    "left join binary_group on binary_meta.binary_group_id = binary_group.binary_group_id where " +
                    "binary_id = ?;");
            pstmt.setString(1, binaryId);
            ResultSet rsBinMeta = pstmt.executeQuery();
            // With the left join, binary_group_name comes back null when the binary has no
            // matching group row.
            if (rsBinMeta.next()) {
                binaryGroupName = rsBinMeta.getString("binary_group_name");
                version = rsBinMeta.getString("version");
                logger.debug("Binary info : binaryGroupName {}, version {}", binaryGroupName, version);
                String binaryInfo = binaryGroupName + ":" + version;
                pstmt = conn.prepareStatement("select binary_content.binary, binary_meta.binary_size from binary_content join binary_meta on binary_meta.binary_id = binary_content.binary_id where binary_content.binary_id = ?;");
                pstmt.setString(1, binaryId);
                ResultSet rsBinContent = pstmt.executeQuery();
                // The path is the temp directory plus temp_<spanId>_<binaryId>; for span "ab12"
                // and binary "b7" that is ".../temp_ab12_b7", so each binary of a request gets its
                // own file.
                String filePath = SasConstants.DEFAULT_TEMP_FILE_PATH + "/temp_" + getCurrentContext().getSpanId() + "_" + binaryId;
                if (rsBinContent.next()) {
                    // TRUNCATE_EXISTING makes a leftover file with the same name start empty
                    // instead of keeping stale trailing bytes.
                    FileChannel fileChannel = RefCntFileManager.getInstance().getFileChannel(filePath,
                            StandardOpenOption.CREATE, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING);
                    try (InputStream in = rsBinContent.getBinaryStream("binary");
                         final ReadableByteChannel byteChannel = Channels.newChannel(in)) {
                        // Copies at most 1 MB per transferFrom at offset pos, looping until pos
                        // reaches binary_size; a 2.5 MB binary needs at least three passes, more
                        // if a transfer returns fewer bytes.
                        for (long fileSize = rsBinContent.getLong("binary_size"), pos = 0L ; pos < fileSize; ) {
                            long writeTotal = 1048576L; //1MB
                            pos += fileChannel.transferFrom(byteChannel, pos, writeTotal);
                        }
                    }
                    fileChannel.close();
                    logger.debug("Binary info : binaryGroupName {}, version {}", binaryGroupName, version);
                    ApplicationDto body = new ApplicationDto();
                    body.setAppId(appId);
                    body.setAppName(appName);
                    body.setBinaryGroupName(binaryGroupName);
                    // The count is the whole list's size, so every message for this deploy carries
                    // the same value.
                    body.setBinaryCnt(binaryIdList.size());
                    body.setVersion(version);
                    if (this.dataSourceId != null) {
                        // Looked up again for every binary, not once per deploy.
                        body.setDataSourceInDto(createDataSourceInDto(this.dataSourceId));
                    }

                    // These properties travel with the request and tell the receiver that the
                    // payload is in the file at sap-filepath rather than in the body.
                    JsonObject additionalJson = new JsonObject();
                    additionalJson.addProperty("useFileChannel", true);
                    additionalJson.addProperty("sap-filepath", filePath);

                    // The channel is rechecked before each binary, so a worker that drops
                    // mid-deploy fails the remaining binaries.
                    if (ServiceRouter.getInstance().getChannel(nid) != null && ServiceRouter.getInstance().getChannel(nid).isActive()) {
                        // No reply is awaited, so the log below means the request was dispatched,
                        // not that the worker saved it.
                        ServiceManager.getInstance().callAsyncNoReply(nid + "/com.renmeno.superobject.admin.application.worker.SaveApplication", body, additionalJson, null, true);

                        logger.info("Finish send file : binary {}, version {} to nid {}", binaryGroupName, version, nid);
                    } else {
                        logger.error("Jar Deploy failed. Trying to approach lost workerSAS nid {}", nid);
                        throw new SuperAppServerException(ErrorCode.SVC_EXECUTION_FAIL,
                                "App Deploy failed. Trying to approach lost workerSAS nid " + nid);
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
     * Reads the data_source row for the id, converts it with DataSourceUtils, and stamps this
     * deploy's app name on the result.
     */
    private DataSourceInDto createDataSourceInDto(String dataSourceId) throws Exception {
        final Connection conn = ResourceUtils.getCurrentConnection();
        final PreparedStatement pstmt = conn.prepareStatement("SELECT * FROM data_source WHERE data_source_id = ?;");
        pstmt.setString(1, dataSourceId);
        final ResultSet rsDs = pstmt.executeQuery();
        rsDs.next();
        final DataSourceInDto requestDto = DataSourceUtils.getInDtoFromResultSet(rsDs);
        requestDto.setAppName(this.appName);
        return requestDto;
    }
}
