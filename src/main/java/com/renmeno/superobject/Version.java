/*
 * Boot entry point for the server process, plus helpers that log build information from a jar
 * manifest. main sets up logging, records the context class loader and start time, and logs
 * version details. It then makes sure the service, shared-library and temp directories exist and
 * prepares class loading and database pools for the configured operation mode. Only after that
 * does it start SuperAppServer. In master mode it then registers scheduled admin services through
 * ServiceManager, so those services are scheduled only after the server start call has returned.
 * Any failure in the manifest or directory steps stops the boot with a SuperAppServerException.
 */
package com.renmeno.superobject;

import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.object.DefaultBodyObject;
import com.renmeno.superobject.runtime.SuperAppServer;
import com.renmeno.superobject.servicemanager.ServiceManager;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.TimeUnit;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import org.apache.commons.io.filefilter.WildcardFileFilter;
import org.slf4j.Logger;

public class Version {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(Version.class.getName());

	public static void main(String[] args) throws Exception {
		// The logger is initialised before anything else, so that every later step, including
		// manifest reading, can log.
		SuperAppDefaultLogger.getInstance().InitializationLogger();
		logger.info("Boot started");
		Global.getInstance().setSystemClassLoader(Thread.currentThread().getContextClassLoader());

		Global.setStartTimeTrace(System.currentTimeMillis());

		try{
			printInfo();
		}catch (Exception e){
			// Any exception from printInfo ends the boot as BAD_MANIFEST, including an I/O error
			// while opening the jar. A missing manifest does not end the boot, because printInfo
			// only logs a warning for it.
			throw new SuperAppServerException(ErrorCode.BAD_MANIFEST);
		}

		try {
			File file = new File(SasConstants.DEFAULT_SERVICE_PATH);
			File sharedLibPath = new File(SasConstants.DEFAULT_SHARED_LIB_PATH);
			File tempFilePath = new File(SasConstants.DEFAULT_TEMP_FILE_PATH);
			boolean isCreated;

			// A failed mkdirs is only logged and boot continues. Only an exception thrown inside
			// this block stops the boot with BOOT_FAIL.
			if (!sharedLibPath.exists()) {
				isCreated = sharedLibPath.mkdirs();
				if (isCreated)
					logger.info("Shared library directory creation successfully");
				else
					logger.error("Shared library directory creation failed");
			}

			if (!file.exists()) {
				isCreated = file.mkdirs();
				if (isCreated)
					logger.info("Application directory creation successfully");
				else
					logger.error("Application directory creation failed");
			}

			if (!tempFilePath.exists()) {
				isCreated = tempFilePath.mkdirs();
				if (isCreated)
					logger.info("Temp directory creation successfully");
				else
					logger.error("Temp directory creation failed");
			}
		} catch (Exception e) {
			throw new SuperAppServerException(ErrorCode.BOOT_FAIL, "Repository creation failed");
		}

		// Any mode other than "worker" reloads the class loader, including "master" and any
		// unrecognised mode string.
		if (!SasConstants.OPERATION_MODE.equals("worker")) {
			Global.getInstance().reloadClassLoader();
		}

		if(SasConstants.OPERATION_MODE.equals("master")){
			try {
				// If the master connection pool cannot be created, the primary-database flag is
				// flipped and the pool is initialised again. An exception from this second attempt
				// is not caught and ends main.
				DbcpConnectionManager.getInstance().creatorForMasterDBCP();
			} catch (Exception e) {
				Global.getInstance().setPrimaryDB(!Global.getInstance().isPrimaryDB());
				DbcpConnectionManager.getInstance().initializeSASMasterDBCP();
			}
		}

		SuperAppServer superAppServer = new SuperAppServer();
		superAppServer.start();

		logger.info("Boot Complete");

		// Metric scheduling needs both master mode and MONITOR_METRIC. The binary clean-up
		// schedule below needs only master mode.
		if(SasConstants.OPERATION_MODE.equals("master") && SasConstants.MONITOR_METRIC){
			startMetricTimer();
		}

		if(SasConstants.OPERATION_MODE.equals("master")){
			startDeleteBinaryCron();
		}
	}

	/**
	 * Logs the operation mode, then the specification title, specification version and
	 * implementation version from the manifest. The version block is logged when at least one of
	 * the three values is present. Any value that is missing appears as the text "null" in the
	 * concatenated message.
	 */
	public static void printInfo() throws Exception {
		logger.info("SuperAppServer start with operation mode: {}", SasConstants.OPERATION_MODE);
		Attributes attribute;
		Manifest manifest = Version.getManifest();
		if(manifest!=null){
			attribute = manifest.getMainAttributes();
			if(attribute!=null) {
				String title = attribute.getValue("Specification-Title");
				String version = attribute.getValue("Specification-Version");
				String buildVersion = attribute.getValue("Implementation-Version");

				if(title!=null || version!=null || buildVersion!=null){
					String versionInfo = title + "\nVersion : " + version + "\n" + "Build Version : " + buildVersion + "\n";
					logger.info(versionInfo);
				}
			}
		}
		else{
			logger.warn("Manifest is null");
			logger.warn("Running on dev mode");
		}
	}

	/**
	 * Returns the manifest of a jar in ./lib whose name matches super-app-server-*.jar, or null in
	 * two cases. It returns null when the directory is absent or unreadable, since listFiles then
	 * returns null. It also returns null when no jar matches. When several jars match, it reads
	 * the one at index 0 of the array returned by listFiles.
	 */
	public static Manifest getManifest() throws Exception{
		File dir = new File("./lib");
		FileFilter fileFilter = new WildcardFileFilter("super-app-server-*.jar");
		Manifest manifest = null;
		File[] jarFiles = dir.listFiles(fileFilter);
		if(jarFiles != null && jarFiles.length > 0){
			// get first jarFile
			String jarFilePath = jarFiles[0].toPath().toString();
			logger.info("JarFile: {}", jarFilePath);
			// try-with-resources closes the jar after its manifest is read. The returned Manifest
			// object is kept after the jar is closed.
			try (JarFile jarFile = new JarFile(jarFilePath)) {
				manifest = jarFile.getManifest();
			}
		}
		return manifest;
	}

	/**
	 * Both schedules share one empty DefaultBodyObject. The first targets the InitMetricCache
	 * service and the second the ExportMetric service, whose repeat interval comes from
	 * MONITOR_METRIC_INTERVAL. Each schedule is given a fresh UUID as its id.
	 */
	private static void startMetricTimer(){
		BodyObject targetServiceBodyObject = new DefaultBodyObject();

		ServiceManager.getInstance().callSchedule(Global.getInstance().getNewUuid(), 1, "0/com.renmeno.superobject.admin.monitoring.master.InitMetricCache",
				targetServiceBodyObject, 3, 0, TimeUnit.SECONDS);
		ServiceManager.getInstance().callSchedule(Global.getInstance().getNewUuid(), -1, "0/com.renmeno.superobject.admin.monitoring.master.ExportMetric",
				targetServiceBodyObject, 15, SasConstants.MONITOR_METRIC_INTERVAL, TimeUnit.SECONDS);
	}

	/**
	 * Schedules the DeleteBinaryCron admin service on the interval DELETE_BINARY_INTERVAL, in
	 * seconds, with an empty body and a fresh UUID as its id.
	 */
	private static void startDeleteBinaryCron(){
		ServiceManager.getInstance().callSchedule(Global.getInstance().getNewUuid(),-1, "0/com.renmeno.superobject.admin.binary.master.DeleteBinaryCron",
				new DefaultBodyObject(),10, SasConstants.DELETE_BINARY_INTERVAL, TimeUnit.SECONDS);
	}
}
