/*
 * Binds the widgets of one video page and runs its play flow. bind resets the page to its
 * thumbnail, attaches player listeners, loads the thumbnail and installs a Listener. The
 * Listener's boolean says whether to check data usage: a thumbnail tap passes true and the
 * warning's confirm passes false. Once the connection allows, requestPlayUrl fetches play info. It
 * then either shows the encoding notice or hands the stream URL to the video view with autoplay
 * on. The listener classes in this package read videoView and dataAlertLayout directly.
 */
package com.naver.plug.cafe.ui.mediaviewer.page;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.api.requests.VideoStatusRequest;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

class VideoPageView {

    private static final String TAG = "f";

    public interface Listener {
        void onVisibilityChanged(boolean visible);
    }

    PlugVideoView videoView;
    View dataAlertLayout;
    private View errorView;
    private View encodingLayout;
    private ImageView thumbView;
    private ImageView playButton;
    private View confirmButton;
    private View cancelButton;
    /**
     * Replaced on every bind; VideoPageController may wrap it after bind.
     */
    private Listener listener;

    /**
     * In dialog mode the video view's own fullscreen button is hidden.
     */
    VideoPageView(View itemView, boolean isDialog) {
        videoView = itemView.findViewById(R.id.video_view);
        errorView = itemView.findViewById(R.id.video_error_view);
        encodingLayout = itemView.findViewById(R.id.video_encoding_layout);
        thumbView = itemView.findViewById(R.id.video_thumb);
        playButton = itemView.findViewById(R.id.video_thumb_play);
        dataAlertLayout = itemView.findViewById(R.id.video_data_alert_layout);
        confirmButton = itemView.findViewById(R.id.btn_confirm);
        cancelButton = itemView.findViewById(R.id.cancel);

        if (isDialog) {
            videoView.setFullButtonVisibility(View.GONE);
        }
    }

    public void bind(final Context context, final String videoId, String thumbUrl) {
        // Without a context or a video view, the page is left as it is.
        if (context == null || videoView == null) {
            return;
        }

        dataAlertLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        encodingLayout.setVisibility(View.GONE);

        thumbView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);

        // The player is reset and held back: no autoplay, and no control toggling until the player
        // is prepared.
        videoView.reset();
        videoView.setShouldAutoplay(false);
        videoView.setControlsToggleEnabled(false);

        videoView.setOnPreparedListener(PreparedListener.create(this));
        videoView.setOnFullScreenListener(FullScreenListener.create(this));
        videoView.setOnErrorListener(ErrorListener.create(this, context));

        // The tag marks a thumbnail load in progress, and both outcomes clear it. A repeat bind
        // with the same URL skips the reload only while that load is still running. For example,
        // binding URL A twice after A has loaded finds a null tag and loads again.
        String currentThumbUrl = (String) thumbView.getTag(R.id.glide_image_url_tag);
        if (!TextUtils.equals(thumbUrl, currentThumbUrl)) {
            thumbView.setTag(R.id.glide_image_url_tag, thumbUrl);

            Glide.with(context).load(thumbUrl)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            thumbView.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // The video view is made visible only after a thumbnail has loaded.
                            videoView.setVisibility(View.VISIBLE);
                            thumbView.setTag(R.id.glide_image_url_tag, null);
                            return false;
                        }
                    })
                    .dontAnimate()
                    .into(thumbView);
        }

        thumbView.setOnClickListener(ShowClickListener.create(this));
        confirmButton.setOnClickListener(HideClickListener.create(this));
        // Cancel only hides the warning and requests nothing.
        cancelButton.setOnClickListener(v -> dataAlertLayout.setVisibility(View.GONE));

        setListener(checkDataUsage -> {
            // No connection shows an alert and stops here, even when the data check was waived.
            if (!NetworkUtils.isConnected(context)) {
                AlertDialogFragmentView.createAlert(context,
                        context.getString(R.string.internet_not_connected_error)).show();
                return;
            }
            // Example: on mobile data, a thumbnail tap (true) shows the warning; confirm (false)
            // then reaches requestPlayUrl.
            if (checkDataUsage && !NetworkUtils.isWifi(context)) {
                dataAlertLayout.setVisibility(View.VISIBLE);
                return;
            }
            requestPlayUrl(context, videoId);
        });
    }

    Listener getListener() {
        return listener;
    }

    private void requestVideoStatus(Context context, String videoId) {
        // The status result is not read here, and a null request is skipped.
        Request<VideoStatusRequest.Result> request = VideoStatusRequest.create(videoId);
        if (request != null) {
            request.execute(context);
        }
    }

    void stopPlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    void notifyListener(boolean visible) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onVisibilityChanged(visible);
        }
    }

    void showThumbnail() {
        thumbView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    void showError(String message) {
        ((TextView) errorView.findViewById(R.id.message)).setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    final void requestPlayUrl(final Context context, final String videoId) {
        // An empty video id makes no request and leaves the thumbnail showing.
        if (context == null || TextUtils.isEmpty(videoId)) {
            return;
        }

        // The thumbnail and play button are hidden before the response arrives.
        thumbView.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);

        CafeRequests.getVideoPlayInfo(videoId).execute(context, new com.naver.plug.core.api.request.RequestListener() {
            public void onPlayUrlReceived(Responses.VideoPlayInfo response) {
                // If encoding is not finished or there is no URL yet, the encoding notice shows
                // and the status request is skipped.
                if (!response.isEncodingComplete || TextUtils.isEmpty(response.playUrl)) {
                    encodingLayout.setVisibility(View.VISIBLE);
                    return;
                }
                Uri uri = Uri.parse(response.playUrl);
                // A failure while setting the URI is only logged, and the status request still
                // goes out.
                try {
                    videoView.setVideoURI(uri);
                    videoView.setShouldAutoplay(true);
                    dataAlertLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.d(TAG, "", e);
                }

                requestVideoStatus(context, videoId);
            }

            @Override
            public void onSuccess(Response response) {
                // onSuccess expects a VideoPlayInfo response and hands it to onPlayUrlReceived.
                onPlayUrlReceived((Responses.VideoPlayInfo) response);
            }
        });
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }
}
