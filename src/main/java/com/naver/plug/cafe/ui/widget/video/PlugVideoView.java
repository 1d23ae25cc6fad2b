/*
 * Wraps a VideoView with a bottom bar of three text buttons: play/pause, full screen and close. A
 * tap on the whole view shows or hides the bar unless toggling is switched off. Completion and
 * error listeners go straight to the VideoView. The prepared listener is stored here so the
 * internal prepared hook can call it and then autoplay. Full screen here only swaps the full and
 * close buttons and tells OnFullScreenListener.
 */
package com.naver.plug.cafe.ui.widget.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * A video player with a small control bar (play/pause, full screen, close) that a tap on the
 * video shows or hides.
 */
public class PlugVideoView extends FrameLayout {
    public interface OnFullScreenListener {
        void onFullScreen();
    }

    private final VideoView video;
    private final LinearLayout controls;
    private final TextView playButton;
    private final TextView fullButton;
    private final TextView closeButton;
    /**
     * Read when the video is prepared; true starts playback at once.
     */
    private boolean shouldAutoplay;
    /**
     * When false, taps on the view leave the control bar as it is.
     */
    private boolean controlsToggleEnabled = true;
    /**
     * Called from the internal prepared listener, so callers never replace the VideoView's own
     * hook.
     */
    private MediaPlayer.OnPreparedListener preparedListener;
    private OnFullScreenListener fullScreenListener;

    public PlugVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        video = new VideoView(context);
        addView(video, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        controls = new LinearLayout(context);
        // Half-transparent black behind the buttons.
        controls.setBackgroundColor(0x80000000);
        playButton = button("▶");
        fullButton = button("⤢");
        closeButton = button("✕");
        // Hidden until setFullscreen(true).
        closeButton.setVisibility(GONE);
        addView(controls, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses by the player's state rather than by the button label.
                if (video.isPlaying()) {
                    pause();
                } else {
                    start();
                }
            }
        });
        fullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the full button does nothing, not even the button swap.
                if (fullScreenListener != null) {
                    setFullscreen(true);
                    fullScreenListener.onFullScreen();
                }
            }
        });
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The caller's listener runs before autoplay starts.
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                if (shouldAutoplay) {
                    start();
                }
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the bar between VISIBLE and GONE.
                if (controlsToggleEnabled) {
                    controls.setVisibility(controls.getVisibility() == VISIBLE ? GONE : VISIBLE);
                }
            }
        });
    }

    /**
     * Each button is added to the bar as it is made, so the constructor's call order fixes their
     * order in the bar: play, full, close.
     */
    private TextView button(String text) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextColor(0xFFFFFFFF);
        button.setPadding(24, 12, 24, 12);
        controls.addView(button);
        return button;
    }

    public void setVideoURI(Uri uri) {
        video.setVideoURI(uri);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        video.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        video.setOnErrorListener(listener);
    }

    public void setOnFullScreenListener(OnFullScreenListener listener) {
        fullScreenListener = listener;
    }

    /** The close button shows only in full screen. */
    public void setOnVideoCloseClickListener(OnClickListener listener) {
        // Only one listener is kept; a later call replaces it.
        closeButton.setOnClickListener(listener);
    }

    public void setShouldAutoplay(boolean shouldAutoplay) {
        this.shouldAutoplay = shouldAutoplay;
    }

    public void setControlsToggleEnabled(boolean enabled) {
        controlsToggleEnabled = enabled;
    }

    public void setFullButtonVisibility(int visibility) {
        fullButton.setVisibility(visibility);
    }

    /**
     * Entering full screen hides the full button. Leaving keeps its current visibility, so a
     * button hidden on entry stays GONE until setFullButtonVisibility is called.
     */
    public void setFullscreen(boolean fullscreen) {
        closeButton.setVisibility(fullscreen ? VISIBLE : GONE);
        fullButton.setVisibility(fullscreen ? GONE : fullButton.getVisibility());
    }

    public boolean isPlaying() {
        return video.isPlaying();
    }

    /**
     * Private, so playback started from this view always switches the label to the pause symbol.
     */
    private void start() {
        video.start();
        playButton.setText("❚❚");
    }

    public void pause() {
        video.pause();
        playButton.setText("▶");
    }

    public void stopVideo() {
        video.stopPlayback();
        playButton.setText("▶");
    }

    /**
     * Returns the view to its idle state: stopped, out of full screen and with the bar showing.
     */
    public void reset() {
        stopVideo();
        setFullscreen(false);
        controls.setVisibility(VISIBLE);
    }
}
