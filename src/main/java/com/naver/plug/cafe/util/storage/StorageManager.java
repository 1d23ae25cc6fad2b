package com.naver.plug.cafe.util.storage;

import com.naver.glink.android.sdk.ResourceUtils;

import java.io.File;

/**
 * Where the plug keeps its files: under the app's cache folder.
 */
public class StorageManager {
    private static final StorageManager INSTANCE = new StorageManager();

    public static StorageManager getInstance() {
        return INSTANCE;
    }

    /** The plug's cache folder, or its sub-folder for the type (null for the folder itself). */
    public File getCacheDirectory(CacheStorageType type) {
        // Always sits under the app's cache folder, which the system may clear.
        File dir = new File(ResourceUtils.getContext().getCacheDir(), "plug");
        if (type != null) {
            dir = new File(dir, type.folder);
        }
        // Made on every call when missing. An existing folder is left as it is.
        dir.mkdirs();
        return dir;
    }
}
