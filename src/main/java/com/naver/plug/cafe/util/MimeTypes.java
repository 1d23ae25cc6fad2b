package com.naver.plug.cafe.util;

import java.io.File;

/**
 * File types by name.
 */
public class MimeTypes {
    /** The file's extension in lower case, "jpeg" for .jpg; "" when it has none. */
    public static String getExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // Only the last dot counts, so "a.tar.gz" gives "gz". A leading-dot name like ".nomedia"
        // gives "nomedia".
        String extension = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        return "jpg".equals(extension) ? "jpeg" : extension;
    }
}
