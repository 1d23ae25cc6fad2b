/*
 * Contract for one media viewer page. bind fills it with a media item and whether it is visible,
 * getView returns its view, and detach and release are separate steps.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.content.Context;
import android.view.View;

import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

/**
 * One page of the lounge media viewer.
 */
public interface MediaHolder {
    View getView();

    void release();

    void detach();

    void bind(Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data, boolean visibleToUser);
}
