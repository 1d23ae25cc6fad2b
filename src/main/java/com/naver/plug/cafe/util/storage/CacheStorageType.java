package com.naver.plug.cafe.util.storage;

/**
 * Sub-folders of the plug's cache.
 */
public enum CacheStorageType {
    UPLOAD("upload");

    /**
     * The sub-folder name under the plug's cache folder.
     */
    final String folder;

    CacheStorageType(String folder) {
        this.folder = folder;
    }
}
