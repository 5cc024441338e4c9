/*
 * Stores an uploaded library jar as "<libName>.jar" in the shared library directory, then reloads
 * the shared libraries and the applications of this node. The name is checked before any file is
 * touched, so it cannot point outside that directory. The jar bytes come either from a file path
 * in the current context, which is moved into place, or from the message's byte buffer, which is
 * written out. After the file is in place, the shared libraries are reloaded. Then, when this node
 * has an id other than -1, each listed application is reloaded, except applications that have no
 * local binary but do have a controller channel.
 */
package com.renmeno.superobject.admin.library.worker;

import com.renmeno.superobject.admin.dto.ApplicationDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.annotation.ServiceTimeout;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.manager.DbcpConnectionManager;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;
import com.renmeno.superobject.servicemanager.ServiceManager;
import com.renmeno.superobject.servicemanager.ServiceRouter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

@ServiceTimeout(time=-1)
@ServiceParam(inputClass=LibraryDto.class)
public class SaveLibrary extends AbstractServiceObject {
	
	private static final Logger logger = SuperAppDefaultLogger.getLogger(SaveLibrary.class.getName());
	
	private String libName;
	private String version;
	private List<String> classList = new ArrayList<>();
	private Map<String, String> svcRoutList = new HashMap<>();
	private List<String> invocationClassList = new ArrayList<>();

	ApplicationDto response = new ApplicationDto();
	
	@Override
	public void service(BodyObject message) throws Exception {
		 if (message instanceof LibraryDto inDto) {
			 libName = inDto.getLibName();
			 String libDirPath = SasConstants.DEFAULT_SHARED_LIB_PATH;
			 // This runs before the directory is created or any file is written, so a rejected
			 // name leaves the disk unchanged.
			 checkLibraryPath(libDirPath, libName);
				
			File libDir = new File(libDirPath);
			if (!libDir.exists()) {
				libDir.mkdirs();
			}

			if (getCurrentContext().hasFilePath()) {
				Path source = Path.of(getCurrentContext().getFilePath());
				Path target = Path.of(libDirPath + "/" + libName + ".jar");

				// If a jar with this name already exists, it is kept and the source file is left
				// where it is.
				if(Files.exists(target)) {
					logger.debug("File already exists. Skip to write file");
				}
				else {
					// ATOMIC_MOVE makes the move a single file-system operation; it fails with an
					// exception rather than copying when source and target are on different file
					// stores.
					Files.move(source, target, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
				}
			} else {
				// Without a file path in the context, the jar content is taken from the message
				// body.
				File file = new File(libDirPath + "/" + libName + ".jar");

				if (!file.exists()) {
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					file.createNewFile();
				}

				// Files.write truncates any existing file, and array() returns the buffer's whole
				// backing array, regardless of its position or limit.
				Files.write(file.toPath(), message.getByteBuffer().array());
			}

			// Shared libraries are reloaded only after the jar is on disk, so the new file is
			// included.
			Global.getInstance().loadSharedLib();

			int nid = Global.getInstance().getNID();
			// The list is fetched twice: once to test that it is non-empty and once to iterate
			// over it.
			if ((nid != -1)
					&& (!ServiceRouter.getInstance().listApps(nid).isEmpty())) {
				for (String appName : ServiceRouter.getInstance().listApps(nid)) {
					// Skip apps that have no local binary but are reached through a controller channel
					if ((Global.getInstance().getAppBinaryMap().get(appName) == null)
							&& (ServiceManager.getInstance()
							.getControllerChannelMap().get(appName) != null))
						continue;
					// The application's data source is dropped before the reload, so
					// loadApplication starts without the old one.
					DbcpConnectionManager.getInstance()
							.removeDataSourceIfExist(appName);
					Global.getInstance().loadApplication(appName, null);
				}
			}
			// System.gc only requests a collection, and the JVM may ignore the request.
			System.gc();
			setReply();
			return;
		}
		throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to LibraryDto");
	}

	/**
	 * normalize resolves ".." segments before the prefix test, and startsWith compares whole path
	 * components. For example, with base "libs" and name "../etc/x", the target normalizes to
	 * ".../etc/x.jar", which is not under ".../libs", so BAD_INPUT_PARAM is thrown.
	 */
	private static void checkLibraryPath(String libDirPath, String libName) throws SuperAppServerException {
		Path base = Path.of(libDirPath).toAbsolutePath().normalize();
		Path target = Path.of(libDirPath + "/" + libName + ".jar").toAbsolutePath().normalize();
		if (!target.startsWith(base)) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Invalid library name " + libName);
		}
	}

	@Override
	public void completeService() {
	}

}
