/*
 * Click handler for the image error view's retry button. It repeats a visible bind of the same
 * holder with the context, source and entry captured when the button was armed. That bind hides
 * the error view, starts a new image load and arms the button again.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.content.Context;
import android.view.View;

import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

final class RetryClickListener implements View.OnClickListener {

    private final MediaViewHolder viewHolder;
    private final Context context;
    private final MootMediaViewerDialog.From from;
    private final MootResponses.MootMediaResponse.Data data;

    private RetryClickListener(MediaViewHolder viewHolder, Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data) {
        this.viewHolder = viewHolder;
        this.context = context;
        this.from = from;
        this.data = data;
    }

    public static android.view.View.OnClickListener create(MediaViewHolder viewHolder, Context context, MootMediaViewerDialog.From from, MootResponses.MootMediaResponse.Data data) {
        return new RetryClickListener(viewHolder, context, from, data);
    }

    @Override
    public void onClick(View v) {
        viewHolder.bind(context, from, data, true);
    }
}
