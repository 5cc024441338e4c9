/*
 * Removes a library jar from the shared library directory and installs a new shared class loader
 * built from the jars that remain. The library name is first checked against escaping the
 * directory. Then the current shared loader is cleared and the file is deleted. A missing file or
 * a failed delete is only logged, and the rebuild still runs. The new URLClassLoader covers every
 * remaining regular file whose path contains ".jar", searched up to four levels deep, with the
 * system class loader from Global as its parent. Unlike saving a library, this does not reload any
 * applications.
 */
package com.renmeno.superobject.admin.library.worker;

import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.admin.dto.LibraryDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.config.Global;
import com.renmeno.superobject.constant.SasConstants;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass=LibraryDto.class, outputClass=AdminApiOutDto.class)
public class UndeployLibrary extends AbstractServiceObject {

	private static final Logger logger = SuperAppDefaultLogger.getLogger(UndeployLibrary.class.getName());

	private List<String> invocationClassList = new ArrayList<>();

	@Override
	public void service(BodyObject message) throws Exception {
		 if (message instanceof LibraryDto inDto) {
			 String libName = inDto.getLibName();
			 String libDirPath = SasConstants.DEFAULT_SHARED_LIB_PATH;
			 checkLibraryPath(libDirPath, libName);
			 // From here until the new loader is set at the end, Global holds no shared loader; if
			 // the directory scan throws, it stays null.
			 Global.getInstance().setSharedClassLoader(null);
			 File file = new File(libDirPath + "/" + libName + ".jar");
			 
			if(file.exists()) {
				if (file.delete()) {
					logger.debug("File delete success");
				} else {
					logger.debug("File delete failed");
				}
			}
			else {
				// A missing jar is logged as an error but does not stop the request, so
				// undeploying an absent library still rebuilds the loader and replies normally.
				logger.error("library file does not exists");
			}

			List<URL> libList = new ArrayList<>();
			
			List<String> sharedLibJars = new ArrayList<>();
			
			// Rebuild the shared class loader from the remaining jars
			for (Path path : Files.find(Paths.get(SasConstants.DEFAULT_SHARED_LIB_PATH), 4,
					(filePath, fileAttr) -> fileAttr.isRegularFile()).toArray(Path[]::new)) {
				
				// The match is case-insensitive and uses "contains", so "x.JAR" and "x.jar.bak"
				// are both added. The path-string comparison also keeps the undeployed jar out if
				// its delete failed.
				if(path.toString().toLowerCase().contains(".jar") && !(path.toString().equals(file.getPath().toString()))) {
					logger.debug("Library {} added", path);
					libList.add(path.toUri().toURL());
					sharedLibJars.add(String.valueOf(path.getFileName()));

				}
				
			}
			
			// The URL array is built from the jars collected above; an empty directory gives a
			// loader with no URLs that only delegates to its parent.
			Global.getInstance().setSharedClassLoader(new URLClassLoader(libList.toArray(new URL[0]), Global.getInstance().getSystemClassLoader()));
			
			logger.debug("Shared CL set");
			
			setReply();
			return;
		}
		throw new SuperAppServerException(ErrorCode.CAST_FAIL, "Message parameter error - Cannot cast to LibraryDto");
		
	}

	/**
	 * This check is the same as the one in the save service: after normalizing, the target must
	 * lie under the shared library directory, or BAD_INPUT_PARAM is thrown.
	 */
	private static void checkLibraryPath(String libDirPath, String libName) throws SuperAppServerException {
		Path base = Paths.get(libDirPath).toAbsolutePath().normalize();
		Path target = Paths.get(libDirPath + "/" + libName + ".jar").toAbsolutePath().normalize();
		if (!target.startsWith(base)) {
			throw new SuperAppServerException(ErrorCode.BAD_INPUT_PARAM, "Invalid library name " + libName);
		}
	}

	@Override
	public void completeService() {
	}

}
