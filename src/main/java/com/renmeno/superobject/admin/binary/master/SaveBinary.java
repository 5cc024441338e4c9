/*
 * Stores uploaded binary content for a binary_id and marks its metadata row as Archived. The bytes
 * come from one of two sources: a file path on the current request context, read through a channel
 * from RefCntFileManager, or the message's own byte buffer. Either source becomes an InputStream
 * with a known size. That stream is bound as the blob of one merge statement that inserts or
 * replaces the binary_content row. The same size is then written to binary_meta.binary_size, and
 * any exception is recorded against the binary id before it is rethrown.
 */
package com.renmeno.superobject.admin.binary.master;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.BinaryDto;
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
@ServiceParam(inputClass = BinaryDto.class, outputClass = AdminApiOutDto.class)
public class SaveBinary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger("com.renmeno.superobject.admin.binary.master.SaveBinary");

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof BinaryDto) {
            BinaryDto inDto = (BinaryDto) message;
            String binaryId = inDto.getBinaryId();
            logger.info("SaveApp called with binaryId {}", binaryId);

            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);

            try {

                // The merge is keyed on binary_id, so saving the same id twice replaces the
                // earlier content rather than adding a second row.
                PreparedStatement pstmt = conn.prepareStatement("merge into binary_content b " +
                        "using (select ? as binary_id, ? as binary_data from dual) d " +
                        "on (b.binary_id = d.binary_id)" +
                        "WHEN MATCHED THEN UPDATE SET b.binary = d.binary_data " +
                        "WHEN NOT MATCHED THEN INSERT (binary_id, binary) VALUES (d.binary_id, d.binary_data);"
                ); //merge into update or insert
                int fileSize;
                // fileInputStream stays null in the in-memory case, which is how the close step
                // later tells whether a channel stream also needs closing.
                InputStream fileInputStream = null, in;

                if (getCurrentContext().hasFilePath()) {
                    FileChannel fileChannel = RefCntFileManager.getInstance()
                            .getFileChannel(getCurrentContext().getFilePath(), StandardOpenOption.READ);
                    fileInputStream = Channels.newInputStream(fileChannel);
                    in = new BufferedInputStream(fileInputStream);
                    // The channel size is cast to int because it is used both as the blob length
                    // and as binary_size; a 3000-byte file gives fileSize 3000.
                    fileSize = (int) fileChannel.size();
                } else {
                    // array() returns the whole backing array, so the size used is the array
                    // length, not the buffer's remaining count.
                    byte[] byteArray = message.getByteBuffer().array();
                    fileSize = byteArray.length;
                    in = new ByteArrayInputStream(byteArray);
                }

                pstmt.setString(1, binaryId);
                // The length is passed explicitly so the driver reads exactly fileSize bytes from
                // the stream.
                pstmt.setBlob(2, in, fileSize);

                pstmt.execute();

                // The streams are closed only after execute, because the driver reads from them
                // while the statement runs.
                in.close();
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                logger.info("finished write jar blob to db");

                // If no binary_meta row has this binary_id, this update changes nothing and raises
                // no error.
                pstmt = conn.prepareStatement("update binary_meta set " +
                        "status = 'Archived', " +
                        "binary_size = ? where binary_id = ?");
                pstmt.setInt(1, fileSize);
                pstmt.setString(2, binaryId);
                pstmt.execute();
                logger.info("finished update binary_meta to archived");

                setReply();
                logger.debug("service end with no reply");

            } catch (Exception e) {
                // The failure is saved under the resource type "binary" with this id, and the same
                // exception then propagates.
                ExceptionUtils.saveExceptionMessage(e, "binary", binaryId);
                throw e;
            }

        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to BinaryDto");
        }
    }

    @Override
    public void completeService() throws Exception {

    }
}
