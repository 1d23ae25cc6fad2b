/*
 * A Runnable that cleanTempFiles starts on a new thread; it deletes the .jpeg files in
 * PhotoCompressTask's temp folder and logs each one.
 */
package com.naver.plug.cafe.ui.write;

import android.content.Context;
import android.text.TextUtils;

import com.naver.plug.cafe.util.MimeTypes;

import java.io.File;

final class TempCleanupTask implements Runnable {

    private final Context context;

    public static Runnable create(Context context) {
        return new TempCleanupTask(context);
    }

    private TempCleanupTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        File dir = PhotoCompressTask.getTempDir(context);

        // listFiles returns null when the folder is missing or cannot be read, so it is checked
        // first; files with other extensions are left in place.
        if (dir != null && dir.listFiles() != null) {
            for (File file : dir.listFiles()) {
                if (TextUtils.equals(MimeTypes.getExtension(file), "jpeg")) {
                    PhotoCompressTask.LOG.debug("delete temporary file: " + file.getAbsolutePath());
                    file.delete();
                }
            }
        }
    }
}
