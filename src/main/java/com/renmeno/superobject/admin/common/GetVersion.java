/*
 * Replies with a readable version string built from the manifest that Version.getManifest returns.
 * It uses the Specification-Version and Commit-ID attributes plus the running Java version. A null
 * manifest produces a dev-mode message instead. Any exception while reading the manifest is
 * reported as BAD_MANIFEST.
 */
package com.renmeno.superobject.admin.common;

import com.renmeno.superobject.Version;
import com.renmeno.superobject.admin.dto.AdminApiOutDto;
import com.renmeno.superobject.annotation.ServiceGroup;
import com.renmeno.superobject.annotation.ServiceParam;
import com.renmeno.superobject.exception.ErrorCode;
import com.renmeno.superobject.exception.SuperAppServerException;
import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.AbstractServiceObject;
import com.renmeno.superobject.object.BodyObject;

import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.slf4j.Logger;

@ServiceGroup(name = "admin")
@ServiceParam(inputClass = AdminApiOutDto.class, outputClass = AdminApiOutDto.class)
public class GetVersion extends AbstractServiceObject {

    private static final Logger logger = SuperAppDefaultLogger.getLogger(GetVersion.class.getName());

    @Override
    public void service(BodyObject message) throws Exception {

        AdminApiOutDto response = new AdminApiOutDto();

        StringBuilder stb = new StringBuilder();

        try {
            Manifest manifest = Version.getManifest();

            if (manifest != null) {
                stb.append("Server Version: (");
                Attributes attribute = manifest.getMainAttributes();
                logger.info("attr: {}", String.valueOf(attribute));

                if (attribute != null) {
                    // Attributes.getValue returns null when the attribute is absent.
                    String version = attribute.getValue("Specification-Version");
                    logger.info("attr.get: {}", attribute.get("Specification-Version"));
                    logger.info("version: {}", version);

                    String commit = attribute.getValue("Commit-ID");

                    // Details are added when at least one attribute exists, and a missing one
                    // prints as "null". For example, version 2.1 with no commit gives "Major:2.1,
                    // GitCommit : null, Java : ...". When both are missing, the result is just
                    // "Server Version: ()".
                    if (version != null || commit != null) {
                        stb.append("Major:").append(String.valueOf(version)).append(", ");
                        stb.append("GitCommit : ").append(String.valueOf(commit)).append(", ");
                        stb.append("Java : ").append(System.getProperty("java.version")).append(", ");
                        stb.append("Platform : ").append("linux/amd64");

                        logger.info(stb.toString());

                    }
                }

                // The closing parenthesis is appended whenever a manifest was found, even if no
                // attributes were added.
                stb.append(")");
            } else {
                logger.warn("Manifest is null");
                logger.warn("Running on dev mode");
                stb.append("Server is running on dev mode");
            }

        } catch (Exception e) {
            // The caught exception is not attached; the caller sees only the BAD_MANIFEST code.
            throw new SuperAppServerException(ErrorCode.BAD_MANIFEST);
        }

        response.setResponseMessage(stb.toString());

        logger.info("service done");
        // This line is reached only when the manifest read did not throw, so a failure produces an
        // error rather than a reply.
        setReply(response);
    }

    @Override
    public void completeService() {

    }
}
