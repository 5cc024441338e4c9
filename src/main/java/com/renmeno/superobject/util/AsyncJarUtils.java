/*
 * Gives file helpers for jar output: opening a fresh asynchronous write channel, deleting files by
 * name prefix, and building underscore-joined jar file names. Deletion goes through
 * removeIfExists, which turns a failed delete into an unchecked exception.
 */
package com.renmeno.superobject.util;

import com.renmeno.superobject.logger.SuperAppDefaultLogger;

import java.io.IOException;
import java.nio.channels.AsynchronousFileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.EnumSet;
import java.util.Objects;
import java.util.stream.Stream;

import org.slf4j.Logger;

public final class AsyncJarUtils {

    private final static Logger logger = SuperAppDefaultLogger.getLogger(AsyncJarUtils.class.getName());

    // Static utility class should have a private constructor.
    private AsyncJarUtils() {
    }

    /**
     * The path is trimmed, any existing file is deleted first so writes start on an empty file,
     * and missing parent directories are created before the channel opens with CREATE and WRITE;
     * the null argument leaves the channel on the default thread pool.
     */
    public static AsynchronousFileChannel getAsyncFileChannel(String filePathStr) throws IOException {
        Objects.requireNonNull(filePathStr, "filPath must not be null.");
        String filePathForUse = filePathStr.trim();

        Path filePath = Paths.get(filePathForUse);
        removeIfExists(filePath);
        Path parentDir = filePath.getParent();
        if (parentDir != null && !Files.exists(parentDir)) { // check directory
            Files.createDirectories(parentDir);
        }

        return AsynchronousFileChannel.open(
                filePath,
                EnumSet.of(StandardOpenOption.CREATE
                        , StandardOpenOption.WRITE)
                , null);
    }

    /**
     * A missing base directory is a quiet no-op. The walk is recursive, so matching files in every
     * subdirectory are deleted; I/O errors from the walk are only logged, but a failed delete
     * escapes as a RuntimeException.
     */
    public static void removeFilesStartingWith(String baseDir, String fileNamePrefix) {
        Path basePath = Paths.get(baseDir);

        if (!Files.exists(basePath)) {
            return;
        }

        try (Stream<Path> stream = Files.walk(basePath)) {
            stream.filter(path -> Files.isRegularFile(path))
                    .filter(path -> path.getFileName().toString().startsWith(fileNamePrefix))
                    .forEach(AsyncJarUtils::removeIfExists);
        } catch (IOException e) {
            logger.error(e.getMessage());
        }
    }

    /**
     * Deletion failures are logged and rethrown unchecked, which also stops the prefix stream in
     * removeFilesStartingWith.
     */
    public static void removeIfExists(Path filePath) {
        if (Files.exists(filePath)) {
            try {
                Files.delete(filePath);
                logger.debug("'{}' is deleted.", filePath);
            } catch (Exception e) {
                logger.error(e.getMessage());
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * dir is appended as given with no separator added, so it must end in one. Example: dir
     * "/tmp/" with tokens "a" and "b" gives "/tmp/a_" then "/tmp/a_b_", and the trailing
     * underscore is dropped to give "/tmp/a_b.jar".
     */
    public static String makeJarFileNameWithTokens(String dir, String ... tokens) {
        StringBuilder sb = new StringBuilder();
        sb.append(dir);

        for (String token : tokens) {
            sb.append(token).append("_");
        }

        // With no tokens the removed character is the last one of dir, so "/tmp/" becomes
        // "/tmp.jar".
        return sb.deleteCharAt(sb.length() - 1).append(".jar").toString();
    }
}
