/*
 * Stores one uploaded jar of an application under the binary root and, once every expected binary
 * is recorded, triggers LoadApplication on this node. service reads the ApplicationDto and
 * optionally drops earlier binary records. It then either moves a file named by the current
 * context into a directory named after its SHA-256 hash, or writes the message's byte buffer. It
 * records "group:version" against the app and the file hash against that key. When the recorded
 * count reaches binaryCnt, it asynchronously calls LoadApplication with the app id, name and any
 * data source settings. Failures are reported to SaveException and rethrown.
 */
package com.renmeno.superobject.admin.application.worker;

import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.DataSourceInDto;
import com.renmeno.superobject.admin.dto.ExceptionDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.util.ExceptionUtils;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = ApplicationDto.class)
public class SaveApplication extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(SaveApplication.class.getName());
    String appId;
    String appName;

    @Override
	public void service(BodyObject message) throws Exception {
        // This check sits outside the try, so a wrong message type is thrown without a
        // SaveException report.
        if(!(message instanceof ApplicationDto)) 
            throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error = Cannot cast to ApplicationDto");
        
        try {

            ApplicationDto inDto = (ApplicationDto) message;
            appId = inDto.getAppId();
            appName = inDto.getAppName();
            String binaryGroupName = inDto.getBinaryGroupName();
            String version = inDto.getVersion();
            int binaryCnt = inDto.getBinaryCnt();
            boolean initiation = inDto.getInitiation();
            DataSourceInDto dataSourceInDto = inDto.getDataSourceInDto();
            
            logger.info("SaveApp called with appName {}, binaryGroupName {}, version {}", appName, binaryGroupName, version);
            
            if(appName == null)
                throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "AppName is null");
    
            // Dropping earlier entries makes the count that is compared with binaryCnt below start
            // over for this app.
            if(initiation) {
                logger.debug("Remove appName {} from appBinary map", appName);
                Global.getInstance().getAppBinaryMap().remove(appName);
            }
    
            // save binary file
            String binDirPath = SasConstants.DEFAULT_BINARY_PATH + "/" + binaryGroupName + "/" + version;
            
            // Stays null on the byte-buffer path, so that path stores a null hash under its
            // group:version key.
            String fileHash = null;
            // 파일 이동인 경우(기존 파일 업로더)
            if(getCurrentContext().hasFilePath()) {
                Path source = Path.of(getCurrentContext().getFilePath());
                
                // compute file hash
                fileHash = getFileHash(source.toString());

                // The layout is root/group/version/hash/group.jar. For example, group "core",
                // version "1.0" and hash h give root/core/1.0/h/core.jar, so different content
                // under one version gets separate directories.
                Path target = Path.of(binDirPath + "/" + fileHash + "/" + binaryGroupName + ".jar");
                // The path check runs before any directory is made or file moved, so a group or
                // version that resolves outside the root throws BAD_INPUT_PARAM.
                checkInsideBinaryPath(target);

                // A file at the target means content with the same hash is already stored; the
                // source file is then neither moved nor deleted.
                if(Files.exists(target)) logger.warn("Target binary already exists"); // 이미 존재
                else {
                    // mkdir
                    target.toFile().getParentFile().mkdirs();
                    // With ATOMIC_MOVE the move either happens whole or throws, for instance when
                    // source and target lie on different file stores.
                    Files.move(source,target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
                }

            } else { //  byteBuffer인 경우
                // Byte-buffer uploads use root/group/version/group.jar, with no hash directory.
                File file = new File(binDirPath + "/" + binaryGroupName + ".jar");
                checkInsideBinaryPath(file.toPath());
                // A failed delete is only logged; the later write still replaces the file's
                // contents.
                if (file.exists()) {
                    logger.debug("File already exists, try to file delete");
                    if(file.delete())
                        logger.debug("File delete success");
                    else
                        logger.debug("File delete failed");
                }
                
                if(file.getParentFile()!=null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
                // array() returns the buffer's whole backing array, and that array is written as
                // the jar.
                Files.write(file.toPath(), message.getByteBuffer().array());
            
            }

            // put data to appBinaryMap
            Global.getInstance().putAppNameBinaryInfo(appName, binaryGroupName+ ":" + version);

            // Keyed by the same "group:version" string recorded for the app just above.
            Global.getInstance().getBinaryHashMap().put(binaryGroupName + ":" + version, fileHash);

            logger.debug("appNameBinaryInfo insert : appName {}, binaryGroupName:Version {}", appName, binaryGroupName+ ":" + version);
            
            // Each call adds one entry, so with binaryCnt 3 the first two calls only record and
            // the third triggers the load.
            if(binaryCnt == Global.getInstance().getAppBinaryMap().get(appName).size()) {
                //load application
                ApplicationDto body = new ApplicationDto();
                body.setAppId(appId);
                body.setAppName(appName);
                if(dataSourceInDto != null) {
                    body.setDataSourceInDto(dataSourceInDto);
                }
                // Addressed to this node through its NID prefix; from here LoadApplication's own
                // rollback handles load failures.
                ServiceManager.getInstance().callAsync(Global.getInstance().getNID() + "/com.renmeno.superobject.admin.application.worker.LoadApplication", body, null, true);
            }
    

            setReply();
            logger.debug("Service end with no reply");

        } catch(Exception e) {
            ExceptionDto body = new ExceptionDto();
            body.setNid(Global.getInstance().getNID());
            body.setResourceId(appId);
            body.setResourceType("application");
            body.setException(e.getMessage());
            body.setStackTrace(ExceptionUtils.printStackTrace(e));
            body.setStatus("Failed");

            ServiceManager.getInstance().callAsync("0/com.renmeno.superobject.admin.common.SaveException", body, null, true);
            throw e;
        }
    }

    @Override
    public void completeService() throws Exception {
    }

    /**
     * Both paths are made absolute and normalized before comparing, and Path.startsWith compares
     * whole name elements. If the root were /data/bin, then /data/bin/../etc/x.jar becomes
     * /etc/x.jar and is rejected, /data/binx is rejected, and the root itself is rejected too.
     */
    private static void checkInsideBinaryPath(Path path) throws SuperAppServerException {
        Path base = Path.of(SasConstants.DEFAULT_BINARY_PATH).toAbsolutePath().normalize();
        Path resolved = path.toAbsolutePath().normalize();
        if (!resolved.startsWith(base) || resolved.equals(base))
            throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Invalid binaryGroupName or version");
    }

    /**
     * Reads the file in 1024-byte chunks into the digest. Each byte becomes two lower-case hex
     * digits, with & 0xff mapping a signed byte such as -1 to "ff", which gives 64 characters for
     * SHA-256.
     */
    private static String getFileHash(String filePath) throws Exception {
        MessageDigest digester = MessageDigest.getInstance("SHA-256");
        
        FileInputStream fileInputStream = new FileInputStream(filePath);
        
        byte[] byteArr = new byte[1024];
        int bytesCnt = 0;
        while ((bytesCnt = fileInputStream.read(byteArr)) != -1) {
            digester.update(byteArr, 0, bytesCnt);
        };

        fileInputStream.close();

        byte[] digestedBytes = digester.digest();

        return IntStream.range(0, digestedBytes.length)
            .mapToObj(i -> String.format("%02x", digestedBytes[i] & 0xff))
            .collect(Collectors.joining());
    }
    
}
