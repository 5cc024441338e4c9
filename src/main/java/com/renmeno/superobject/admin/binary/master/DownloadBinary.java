/*
 * Returns the stored bytes of one binary together with its group name and version. A caller names
 * the binary either by binary_id or by the pair of group name and version. The missing half is
 * looked up in binary_meta joined to binary_group. The blob is then read from binary_content,
 * wrapped in a ByteBuffer and sent as a BinaryDto reply. Either lookup failing, or a missing
 * content row, ends in a SuperAppServerException.
 */
package com.renmeno.superobject.admin.binary.master;

import com.renmeno.superobject.admin.dto.BinaryDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.db.ResourceUtils;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.nio.ByteBuffer;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;

@ServiceParam(inputClass = BinaryDto.class, outputClass = BinaryDto.class)
public class DownloadBinary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DownloadBinary.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {

        // Any other message type is rejected with CAST_FAIL in the final else branch.
        if (message instanceof BinaryDto) {
            BinaryDto inDto = (BinaryDto) message;
            String binaryId = inDto.getBinaryId();
            String binaryGroupName = inDto.getBinaryGroupName();
            String version = inDto.getVersion();

            Connection conn = ResourceUtils.getConnection();
            conn.setAutoCommit(false);
            // An id takes precedence: when it is set, any group name and version in the input are
            // replaced by the values stored for that id.
            if (binaryId != null){

                PreparedStatement pstmt = conn.prepareStatement("select * from binary_meta left join binary_group on binary_meta.binary_group_id = binary_group.binary_group_id where binary_id = ?;");
                pstmt.setString(1, binaryId);
                ResultSet rs = pstmt.executeQuery();
                if (rs.next()) {
                    binaryGroupName = rs.getString("BINARY_GROUP_NAME");
                    version = rs.getString("VERSION");
                }
                else throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No Binary found");
            }
            else {
                // Without an id, both group name and version must match; if several rows match,
                // only the first id returned is used.
                PreparedStatement idStmt = conn.prepareStatement("select binary_meta.binary_id from binary_meta left join binary_group on binary_meta.binary_group_id = binary_group.binary_group_id where binary_group_name = ? and version = ?;");
                idStmt.setString(1, binaryGroupName);
                idStmt.setString(2, version);
                ResultSet idRs = idStmt.executeQuery();
                if (idRs.next()) {
                    binaryId = idRs.getString(1);
                }
                else throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "No Binary found");
            }

            PreparedStatement pstmt = conn.prepareStatement("select binary from binary_content where binary_id = ?;");
            pstmt.setString(1, binaryId);
            ResultSet rs = pstmt.executeQuery();

            if (rs.next()) {
                Blob blob = rs.getBlob("BINARY");
                // Blob positions start at 1, so this reads the whole blob; its length is cast to
                // int, so the content must fit in a single byte array.
                byte[] byteArray = blob.getBytes(1, (int) blob.length());
                BinaryDto body = new BinaryDto();
                body.setBinaryGroupName(binaryGroupName);
                body.setVersion(version);
                body.setByteBuffer(ByteBuffer.wrap(byteArray));
                setReply(body);
            } else {
                throw new SuperAppServerException(ErrorCode.SVC_EXECUTION_FAIL, "Cannot find binary blob data from db");
            }

        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to ApplicationDto");
        }


    }

    @Override
    public void completeService() throws Exception {
    }
}
