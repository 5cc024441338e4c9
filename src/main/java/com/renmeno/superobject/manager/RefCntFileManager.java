/*
 * Tracks one RefCntFileObject per path string in a concurrent map, counting references to the file
 * and handing out FileChannels on it. A file is closed and deleted through removeFileIfPossible
 * only once its count is zero or below. Paths are keyed exactly as given, so two spellings of the
 * same file get separate entries and separate counts.
 */
package com.renmeno.superobject.manager;

import com.renmeno.superobject.logger.SuperAppDefaultLogger;
import com.renmeno.superobject.object.RefCntFileObject;

import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;

// RefCntFileManager는 Objects를 가지고 있어야 하고, RefCntFileObject를 참조해야 함
public class RefCntFileManager {
    private static class Holder {
        public static final RefCntFileManager instance = new RefCntFileManager();
    }

    private static final Logger logger = SuperAppDefaultLogger.getLogger(RefCntFileManager.class.getName());

    /**
     * Keyed by the raw path string; an entry is created on first increase or channel request and
     * removed only by removeFileIfPossible.
     */
    private final Map<String, RefCntFileObject> refCntFileObjectMap = new ConcurrentHashMap<>();

    private RefCntFileManager() {}

    public static RefCntFileManager getInstance() {
        return Holder.instance;
    }

    private RefCntFileObject getOrCreateRefCntFileObject(String filePath) {
        return refCntFileObjectMap.computeIfAbsent(filePath, RefCntFileObject::new);
    }

    /**
     * Creates the entry on first use; returns the new count reported by RefCntFileObject.
     */
    public int increaseRefCnt(String filePath) {
        if (refCntFileObjectMap.containsKey(filePath)) {
            return refCntFileObjectMap.get(filePath).increaseRefCnt();
        }
        return getOrCreateRefCntFileObject(filePath).increaseRefCnt();
    }

    /**
     * Returns -1 when the path has no entry or its count is not positive; otherwise returns the
     * result of decreaseRefCnt.
     */
    public int decreaseRefCnt(String filePath) {
        if (refCntFileObjectMap.containsKey(filePath)) {
            if (refCntFileObjectMap.get(filePath).refCnt() > 0) {
                return refCntFileObjectMap.get(filePath).decreaseRefCnt();
            }
        }
        return -1;
    }

    /**
     * Opens for reading when the file already exists on disk and for writing otherwise. Neither
     * this nor the overload below changes the reference count.
     */
    public FileChannel getFileChannel(String filePath) throws Exception {
        RefCntFileObject refCntFileObject = getOrCreateRefCntFileObject(filePath);
        if (Files.exists(Path.of(filePath))) {
            return refCntFileObject.getNewFileChannelForRead();
        } else {
            return refCntFileObject.getNewFileChannelForWrite();
        }
    }
    /**
     * The options are passed straight to RefCntFileObject.
     */
    public FileChannel getFileChannel(String filePath, OpenOption... options) throws Exception {
        RefCntFileObject refCntFileObject = getOrCreateRefCntFileObject(filePath);
        return refCntFileObject.getNewFileChannel(options);
    }

    /**
     * Returns false when the path is unknown, its count is positive, or any step throws (the trace
     * is printed). Otherwise every channel is closed, the entry is dropped and the result of
     * deleteIfExists is returned, which is false if the file was already gone.
     */
    public boolean removeFileIfPossible(String filePath) {
        if (refCntFileObjectMap.containsKey(filePath)) {
            RefCntFileObject refCntFileObject = refCntFileObjectMap.get(filePath);
            if (refCntFileObject.refCnt() <= 0) {
                try {
                    refCntFileObject.closeAll();
                    refCntFileObjectMap.remove(filePath);
                    return Files.deleteIfExists(refCntFileObject.getFilePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }
}
