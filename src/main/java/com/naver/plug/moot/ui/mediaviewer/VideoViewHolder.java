/*
 * Drives one video page: a thumbnail with a play button over a video view, plus error, encoding
 * and mobile-data alert panels. bindVideo resets the panels, stops any playback, reloads the
 * thumbnail when its URL changed and installs a visibility listener. When that listener runs, it
 * checks the connection and asks for data confirmation off Wi-Fi if told to. It then fetches a
 * play key, resolves stream URLs from it and plays the first fully encoded source. The small
 * listener classes act through this holder's package-visible fields and methods.
 */
package com.naver.plug.moot.ui.mediaviewer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.requests.VideoStatusRequest;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.api.request.video.VideoQualities;
import com.naver.plug.moot.api.request.video.VideoRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.video.VideoUrl;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import java.util.ArrayList;
import java.util.List;

class VideoViewHolder {

    /**
     * Package-visible so the presenter and the player listeners can control playback directly.
     */
    PlugVideoView videoView;
    private View errorView;
    private View encodingLayout;
    private ImageView thumbView;
    private ImageView playButton;
    /**
     * Package-visible so the confirm listener can hide it.
     */
    View dataAlertLayout;
    private View confirmButton;
    private View cancelButton;
    /**
     * Replaced on every bindVideo; the presenter may wrap it after that.
     */
    private VisibilityListener listener;

    VideoViewHolder(View root, boolean hideFullButton) {
        videoView = root.findViewById(R.id.video_view);
        errorView = root.findViewById(R.id.video_error_view);
        encodingLayout = root.findViewById(R.id.video_encoding_layout);
        thumbView = root.findViewById(R.id.video_thumb);
        playButton = root.findViewById(R.id.video_thumb_play);
        dataAlertLayout = root.findViewById(R.id.video_data_alert_layout);
        confirmButton = root.findViewById(R.id.btn_confirm);
        cancelButton = root.findViewById(R.id.cancel);

        // Hides the video view's own fullscreen button when asked to.
        if (hideFullButton) {
            videoView.setFullButtonVisibility(View.GONE);
        }
    }

    public void bindVideo(Context context, final String videoId, String thumbnailUrl) {
        // Without a context or video view, nothing is reset or wired.
        if (context != null && videoView != null) {
            dataAlertLayout.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            encodingLayout.setVisibility(View.GONE);
            thumbView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);

            // Playback from an earlier binding stops and autoplay is off, so nothing plays until a
            // stream URL is set. Controls stay disabled until the player is prepared.
            videoView.stopVideo();
            videoView.setShouldAutoplay(false);
            videoView.setControlsToggleEnabled(false);
            videoView.setOnPreparedListener(VideoPreparedListener.create(this));
            videoView.setOnFullScreenListener(VideoFullScreenListener.create(this));
            videoView.setOnErrorListener(VideoErrorListener.create(this, context));

            // The tag holds the URL of a load in progress, so a matching tag skips the request.
            // Binding URL A twice before its load ends starts one load. Both callbacks clear the
            // tag, so a later bind with A loads again.
            if (!TextUtils.equals(thumbnailUrl, (String) thumbView.getTag(R.id.glide_image_url_tag))) {
                thumbView.setTag(R.id.glide_image_url_tag, thumbnailUrl);
                // The resize size follows the current screen orientation.
                String url = ImageUrlUtils.getResizedUrl(thumbnailUrl, ResourceUtils.isLandscape() ? MootAccount.VIEWER_VIDEO_LANDSCAPE : MootAccount.VIEWER_VIDEO_PORTRAIT);
                Glide
                        .with(context)
                        .load(url)
                        .listener(new RequestListener<String, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                thumbView.setTag(R.id.glide_image_url_tag, null);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The video view becomes visible only once a thumbnail has
                                // arrived.
                                videoView.setVisibility(View.VISIBLE);
                                thumbView.setTag(R.id.glide_image_url_tag, null);
                                return false;
                            }
                        })
                        .dontAnimate()
                        .into(thumbView);
            }

            thumbView.setOnClickListener(ThumbClickListener.create(this));
            confirmButton.setOnClickListener(ConfirmClickListener.create(this));
            // Cancel hides the alert without playing.
            cancelButton.setOnClickListener(view -> dataAlertLayout.setVisibility(View.GONE));

            setListener(checkDataUsage -> {
                // With no connection, an alert dialog is shown and nothing is requested.
                if (!NetworkUtils.isConnected(context)) {
                    AlertDialogFragmentView.createAlert(context, context.getString(R.string.internet_not_connected_error)).show();
                    return;
                }
                // Off Wi-Fi the user confirms mobile data usage first.
                if (checkDataUsage && !NetworkUtils.isWifi(context)) {
                    dataAlertLayout.setVisibility(View.VISIBLE);
                    return;
                }
                requestPlayKey(context, videoId);
            });
        }
    }

    VisibilityListener getListener() {
        return listener;
    }

    private void requestVideoStatus(Context context, String videoId) {
        Request<VideoStatusRequest.Result> request = VideoStatusRequest.create(videoId);
        // A null request from the factory is skipped; no result is handled here.
        if (request != null) {
            request.execute(context);
        }
    }

    void pauseVideo() {
        if (videoView.isPlaying()) {
            videoView.pause();
        }
    }

    void notifyVisibility(boolean checkDataUsage) {
        // Does nothing before the first bindVideo installs a listener.
        if (listener != null) {
            listener.onVisibilityChanged(checkDataUsage);
        }
    }

    void showThumb() {
        thumbView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
    }

    void showError(String message) {
        // The message goes into the error panel's own text view before the panel is shown.
        TextView errorMessage = errorView.findViewById(R.id.message);
        errorMessage.setText(message);
        errorView.setVisibility(View.VISIBLE);
    }

    final void requestPlayKey(Context context, String videoId) {
        // Skipped when the video id is empty. The thumbnail and play button hide before the
        // request; on failure the error panel shows, and on success loadVideoUrl runs.
        if (context != null && !TextUtils.isEmpty(videoId)) {
            thumbView.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            MootRequests.getVideoPlayKey(videoId,
                    playKey -> loadVideoUrl(videoId, context, playKey),
                    error -> showError(context.getString(R.string.unable_load_videos)));
        }
    }

    private void loadVideoUrl(String videoId, Context context, MootResponses.MootVideoPlayKey playKey) {
        // The stream URL request is built from the play key's value; a null request means nothing
        // happens.
        Request<VideoUrl> request = VideoRequests.getVideoUrl(videoId, playKey.data.getKey());
        if (request != null) {
            request.execute(context, new com.naver.plug.core.api.request.RequestListener<VideoUrl>() {
                @Override
                public void onSuccess(VideoUrl url) {
                    // With no list in the response, nothing changes on screen.
                    if (url.getVideos().getList() != null) {
                        List<VideoUrl.Video.Info> list = url.getVideos().getList();
                        List<VideoQualities.Quality> qualities = new ArrayList<>();
                        for (VideoUrl.Video.Info info : list) {
                            // Only entries whose encoding is complete and that have a source
                            // become qualities.
                            if (info.getEncodingOption().isEncodingComplete() && !android.text.TextUtils.isEmpty(info.getSource())) {
                                VideoQualities.Quality quality = new VideoQualities.Quality(info.getEncodingOption().getName(),
                                        info.getEncodingOption().getName(), info.isDefault());
                                quality.setSource(info.getSource());
                                qualities.add(quality);
                            }
                        }
                        if (qualities.size() > 0) {
                            // The first usable entry in list order plays, whether or not it is
                            // marked default. For example, from incomplete 1080p, complete 720p
                            // and complete 480p, the 720p source is used.
                            Uri uri = android.net.Uri.parse(qualities.get(0).getSource());
                            try {
                                videoView.setVideoURI(uri);
                                // Autoplay is turned on only for this resolved source, and the
                                // data alert is hidden.
                                videoView.setShouldAutoplay(true);
                                dataAlertLayout.setVisibility(View.GONE);
                            } catch (Exception e) {
                                // Playback setup failures are ignored.
                            }
                            // Status is requested even when setting up playback threw.
                            requestVideoStatus(context, videoId);
                        } else {
                            // No finished encoding yet, so the encoding panel is shown instead of
                            // the video.
                            encodingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        }
    }

    public void setListener(VisibilityListener listener) {
        this.listener = listener;
    }

    /**
     * Called with whether the mobile data check should run before playing.
     */
    public interface VisibilityListener {

        void onVisibilityChanged(boolean checkDataUsage);

    }

}
