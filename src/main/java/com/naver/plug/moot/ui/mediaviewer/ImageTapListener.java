/*
 * Shared tap handler for photo views. A tap anywhere on the image posts a visibility event
 * carrying -1 to the adapter event bus. Because it keeps no state, one instance serves every
 * holder.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.view.View;

import com.naver.plug.cafe.ui.widget.photoview.PhotoViewAttacher;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

final class ImageTapListener implements PhotoViewAttacher.OnViewTapListener {

    private static final ImageTapListener INSTANCE = new ImageTapListener();

    private ImageTapListener() {
    }

    public static PhotoViewAttacher.OnViewTapListener getInstance() {
        return INSTANCE;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        AdapterObservers.post(new MootMediaViewerDialog.VisibilityEvent(-1));
    }

}
