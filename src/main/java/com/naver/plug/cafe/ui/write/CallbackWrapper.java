/*
 * Wraps a UriCallback so that once the wrapped callback has the result Uri, the ProgressTracker
 * entry for the tag is finished; PhotoCompressTask started that entry with the same tag.
 */
package com.naver.plug.cafe.ui.write;

import android.net.Uri;

import com.naver.plug.cafe.ui.widget.progress.ProgressTracker;

final class CallbackWrapper implements PhotoCompressTask.UriCallback {

    private final PhotoCompressTask.UriCallback callback;
    private final String tag;

    private CallbackWrapper(PhotoCompressTask.UriCallback callback, String tag) {
        this.callback = callback;
        this.tag = tag;
    }

    public static PhotoCompressTask.UriCallback wrap(PhotoCompressTask.UriCallback callback, String tag) {
        return new CallbackWrapper(callback, tag);
    }

    @Override
    public void onResult(Uri uri) {
        // The wrapped callback runs first, so if it throws, ProgressTracker.finish is not reached.
        callback.onResult(uri);
        ProgressTracker.finish(tag);
    }
}
