package com.normelin.models.managers.uploads;

import com.normelin.models.enums.UploadTypeEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * One CommonUploadManager per upload type, shared by the screens of that type (for example the
 * goods release screen and its picture editor) until the type is cleared.
 */
public class FileUploadManagerFactory {

    private static final Map<UploadTypeEnum, CommonUploadManager> managers = new HashMap<>();

    public static synchronized CommonUploadManager getCommonUploadManager(UploadTypeEnum uploadType) {
        CommonUploadManager manager = managers.get(uploadType);
        if (manager == null) {
            manager = new CommonUploadManager(uploadType);
            managers.put(uploadType, manager);
        }
        return manager;
    }

    /**
     * Stops the type's running upload and forgets its manager.
     */
    public static synchronized void clear(UploadTypeEnum uploadType) {
        CommonUploadManager manager = managers.remove(uploadType);
        if (manager != null) {
            manager.release();
        }
    }
}
