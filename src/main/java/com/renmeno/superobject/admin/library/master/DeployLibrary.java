/*
 * Copies a stored library binary from the database into a temp file and asks one or more worker
 * nodes to save it, sending the file path rather than the bytes. service chooses the targets: the
 * single nid when the request names one, otherwise each nid in the request's worker list. For each
 * node, deploy reads the blob and its recorded size in one query, extends the task timeout for
 * large libraries, writes the temp file in chunks, and calls the worker's SaveLibrary
 * asynchronously. A node whose router channel is missing or inactive is logged and skipped, and
 * the request does not fail.
 */
package com.renmeno.superobject.admin.library.master;

import com.google.gson.JsonObject;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.RefCntFileManager;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.RuntimeManager;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;

/**
 * This three-minute limit applies to every library; deploy restarts the timeout only when the
 * stored size is over 30,000,000 bytes.
 */
@ServiceTimeout(time = 3, timeUnit = TimeUnit.MINUTES)
@ServiceParam(inputClass = LibraryDto.class, outputClass = AdminApiOutDto.class)
public class DeployLibrary extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeployLibrary.class.getName());

    /**
     * Set from the request in service; deploy takes the id as a parameter and does not read this
     * field.
     */
    String libId;
    @Override
    public void service(BodyObject message) throws Exception {

        if (message instanceof LibraryDto) {
            LibraryDto inDto = (LibraryDto) message;

            int fixedNid = inDto.getNid();
            libId = inDto.getLibId();
            String libName = inDto.getLibName();
            String poolId = inDto.getPoolId();
            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);

            // A nid of 0 means no fixed node was requested, so the library goes to each nid in the
            // worker list; the pool id is only logged.
            if (fixedNid != 0) {
                logger.info("Client request deploy lib ({}) to nid ({})", libName, fixedNid);
                deploy(libId, libName, fixedNid);
            } else {
                logger.info("Client request deploy lib ({}) to WorkerPool ({})", libName, poolId);
                for (int nid : inDto.getWorkerList()) {
                    deploy(libId, libName, nid);
                }
            }

        } else {
            logger.error("Message parameter error - Cannot cast to ApplicationDto");
            throw new SuperAppServerException(ErrorCode.CAST_FAIL,
                    "Message parameter error - Cannot cast to ApplicationDto");
        }
    }

    private void deploy(String libId, String libName, int nid) throws Exception {
        logger.info("Trying to send lib {} to {}", libId, nid);
        // When the query below finds no row for libId, nothing is written or sent for this node
        // and the method returns without error.
        Connection conn = ResourceUtils.getCurrentConnection();

        PreparedStatement pstmt = conn.prepareStatement(
                "select binary_content.binary, library_meta.library_size from binary_content "
                        + "join library_meta on library_meta.lib_id = binary_content.binary_id "
                        + "where binary_content.binary_id = ?;");
        pstmt.setString(1, libId);
        ResultSet rsBinary = pstmt.executeQuery();
        if (rsBinary.next()) {
            long libSize = rsBinary.getLong("library_size");
            RuntimeManager rtm = RuntimeManager.getInstance();
            // The size decides the new timeout: 150,000,000 bytes gets 5 minutes, 50,000,000 gets
            // 3 minutes, and 10,000,000 keeps the annotation's limit.
            if (libSize > 100_000_000) {
                rtm.restartTimeout(Global.currentTask.get(), 5, TimeUnit.MINUTES);
            } else if (libSize > 30_000_000) {
                rtm.restartTimeout(Global.currentTask.get(), 3, TimeUnit.MINUTES);
            }

            // The name combines the current span id with the library name, so the same library
            // name under different spans maps to different files.
            String filePath = SasConstants.DEFAULT_TEMP_FILE_PATH +
                    "/temp_" + getCurrentContext().getSpanId() + "_" + libName;
            Path tempBase = Paths.get(SasConstants.DEFAULT_TEMP_FILE_PATH).toAbsolutePath().normalize();
            Path tempFile = Paths.get(filePath).toAbsolutePath().normalize();
            // Rejects any libName whose normalized path leaves the temp directory or lands in a
            // subdirectory of it, such as a name containing "../" or "/". The file must sit
            // directly inside the base directory.
            if (!tempFile.startsWith(tempBase) || !tempFile.getParent().equals(tempBase)) {
                logger.error("Invalid library name ({})", libName);
                throw new IllegalArgumentException("Invalid library name: " + libName);
            }

            // TRUNCATE_EXISTING clears any earlier file of the same name, so a shorter library
            // does not keep stale trailing bytes.
            FileChannel fileChannel = RefCntFileManager.getInstance().getFileChannel(
                    filePath,
                    StandardOpenOption.CREATE,
                    StandardOpenOption.WRITE,
                    StandardOpenOption.TRUNCATE_EXISTING
            );

            try (InputStream in = rsBinary.getBinaryStream("binary");
                 ReadableByteChannel byteChannel = Channels.newChannel(in)) {
                // Each call copies at most 1,048,576 bytes and advances by the count actually
                // transferred. A 2,500,000-byte library takes at least three calls, writing
                // 1,048,576, 1,048,576 and 402,848 bytes. The loop stops on the size from
                // library_meta, not on end of stream.
                for (long pos = 0; pos < libSize; ) {
                    long nWrite = 1_048_576;
                    pos += fileChannel.transferFrom(byteChannel, pos, nWrite);
                }
            }
            // Closed before the call below, so the worker learns the path only after all bytes are
            // written.
            fileChannel.close();
            LibraryDto body = new LibraryDto();
            body.setLibName(libName);
            JsonObject additionalJson = new JsonObject();
            additionalJson.addProperty("useFileChannel", true);
            // The worker gets the path, marked by useFileChannel, instead of the binary in the
            // message body.
            additionalJson.addProperty("sap-filepath", filePath);
            if (ServiceRouter.getInstance().getChannel(nid) == null ||
                    !ServiceRouter.getInstance().getChannel(nid).isActive()) {
                logger.error("Jar Deploy failed. Trying to approach lost workerSAS");
            } else {
                ServiceManager.getInstance().callAsync(nid + "/com.renmeno.superobject.admin.library.worker.SaveLibrary",
                        body, additionalJson, null, false);
                logger.info("finish send file");
            }
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
