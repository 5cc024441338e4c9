/*
 * Stores a library binary in binary_content under the request's libId, inserting or replacing it
 * through a merge, and records its byte count in library_meta. The bytes come from the file path
 * in the current context when one is present, and otherwise from the message's byte buffer.
 * DeployLibrary later reads this library_size to know how many bytes to copy. Any failure rolls
 * back, saves the exception against the id and is rethrown, and a reply is set on both paths.
 */
package com.renmeno.superobject.admin.library.master;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.RefCntFileManager;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.util.ExceptionUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.PreparedStatement;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = LibraryDto.class, outputClass = AdminApiOutDto.class)
public class SaveLibrary extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(SaveLibrary.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {

        if (message instanceof LibraryDto) {
            LibraryDto inDto = (LibraryDto) message;

            String libId = inDto.getLibId();
            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);
            try {
                // One merge keeps a single row per binary_id: a new id is inserted, and an
                // existing id has its binary replaced.
                PreparedStatement pstmt = conn.prepareStatement("merge into binary_content b " +
                        "using (select ? as binary_id, ? as binary_data from dual) d " +
                        "on (b.binary_id = d.binary_id)" +
                        "WHEN MATCHED THEN UPDATE SET b.binary = d.binary_data " +
                        "WHEN NOT MATCHED THEN INSERT (binary_id, binary) VALUES (d.binary_id, d.binary_data);");

                // fileInputStream stays null on the byte-buffer path, which tells the cleanup
                // below whether a channel stream was opened.
                InputStream in, fileInputStream = null;
                int blobSize;
                FileChannel fileChannel;
                if (getCurrentContext().hasFilePath()) {
                    fileChannel = RefCntFileManager.getInstance()
                            .getFileChannel(getCurrentContext().getFilePath().toString(), StandardOpenOption.READ);
                    fileInputStream = Channels.newInputStream(fileChannel);
                    in = new BufferedInputStream(fileInputStream);
                    // The file's size in bytes becomes the blob length and later the recorded
                    // library_size.
                    blobSize = (int) fileChannel.size();
                } else {
                    // The whole backing array is used, so its length sets the size, not any
                    // position or limit of the buffer.
                    byte[] byteArray = message.getByteBuffer().array();
                    blobSize = byteArray.length;
                    in = new ByteArrayInputStream(byteArray);
                }

                pstmt.setString(1, libId);
                // The length tells the driver how many bytes to read from the stream for the blob.
                pstmt.setBlob(2, in, blobSize);
                pstmt.execute();
                in.close();

                if (fileInputStream != null)
                    fileInputStream.close();

                logger.info("finished write jar blob to db");

                // Runs only after the blob write succeeds; an exception in either statement goes
                // to the rollback below.
                pstmt = conn.prepareStatement("update library_meta set library_size = ? where lib_id = ?");
                pstmt.setInt(1, blobSize);
                pstmt.setString(2, libId);
                pstmt.execute();
                logger.info("finished update library_meta to archived");
            } catch (Exception e) {
                logger.error("Binary insert failed. " + e);
                e.printStackTrace();
                conn.rollback();
                // Records the failure under the "binary" category keyed by libId before it is
                // rethrown to the caller.
                ExceptionUtils.saveExceptionMessage(e, "binary", libId);
                throw e;
            } finally {
                // Placed in finally, so a reply is prepared whether the store succeeded or the
                // exception is being rethrown.
                setReply();
            }
        } else {
            logger.error("Message parameter error - Cannot cast to Application.");
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto.");
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
