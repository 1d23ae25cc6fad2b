/*
 * Accepts only directories, so listFiles returns subdirectories and skips plain files.
 */
package app.upload.net;

import java.io.File;
import java.io.FileFilter;

/**
 * 디렉토리를 선택하는 FileFilter
 */
final class DirectoryFilter implements FileFilter {

    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
