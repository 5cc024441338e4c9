/*
 * Deletes one deployed jar file from this node's disk for a given binary group, version and binary
 * type. The file is <base>/<group>/<version>/<group>.jar. The base is DEFAULT_BINARY_PATH for
 * Application and ControllerService types and DEFAULT_CONTROLLER_PATH for Controller. It touches
 * only the file system and sends an empty reply when it finishes without error.
 */
package com.renmeno.superobject.admin.binary.worker;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = ApplicationDto.class, outputClass = AdminApiOutDto.class)
@Deprecated
public class DeleteBinary extends AbstractServiceObject {
    private static final Logger logger = SuperAppDefaultLogger.getLogger(DeleteBinary.class.getName());
    private List<String> invocationClassList = new ArrayList<>();

    @Override
    public void service(BodyObject message) throws Exception {
        if (message instanceof ApplicationDto) {
            ApplicationDto inDto = (ApplicationDto) message;
            String binaryGroupName = inDto.getBinaryGroupName();
            String version = inDto.getVersion();
            String type = inDto.getBinaryType();

            // Types are matched by exact string. Example: group "pay", version "v2", type
            // Application resolves to DEFAULT_BINARY_PATH/pay/v2/pay.jar.
            if (type.equals(ApplicationDto.BinaryType.Application.getBinaryType()) || type.equals(ApplicationDto.BinaryType.ControllerService.getBinaryType())) {
                // controller service = application
                String binDirPath = SasConstants.DEFAULT_BINARY_PATH + "/" + binaryGroupName + "/" + version;
                File file = new File(binDirPath + "/" + binaryGroupName + ".jar");
                // A file that is already gone is only logged, and the service still replies
                // normally, so repeating a delete is not an error; an existing file that cannot be
                // removed raises BINARY_DELETE_FAIL.
                if (!file.exists())
                    logger.error("Binary file does not exist");
                else if (!file.delete())
                    throw new SuperAppServerException(ErrorCode.BINARY_DELETE_FAIL, "Binary file delete failed");
            } else if (type.equals(ApplicationDto.BinaryType.Controller.getBinaryType())) {
                // controller
                String contDirPath = SasConstants.DEFAULT_CONTROLLER_PATH + "/" + binaryGroupName + "/" + version;
                File file = new File(contDirPath + "/" + binaryGroupName + ".jar");
                // Same rule as the application branch: missing file logs and continues, failed
                // delete raises BINARY_DELETE_FAIL.
                if (!file.exists())
                    logger.error("Binary file does not exist");
                else if (!file.delete())
                    throw new SuperAppServerException(ErrorCode.BINARY_DELETE_FAIL, "Binary file delete failed");
            } else {
                // Any other type is rejected before any path is built or any file is touched.
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "File type error");
            }

            setReply();
        } else {
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Cannot cast to ApplicationDto");
        }
    }

    @Override
    public void completeService() { }
}
