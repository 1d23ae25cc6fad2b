/*
 * Keeps one game-supplied listener in a static field and forwards the SDK's stop and cafe-join
 * events to it; events raised before setListener, or after it was given null, are dropped.
 */
package com.naver.glink.android.sdk;

/**
 * The game's callbacks from the SDK, set with setListener.
 */
public class SdkCallbacks {
    public interface Listener {
        void onSdkStopped();

        void onCafeJoined();
    }

    private static Listener listener;

    public static void setListener(Listener listener_) {
        listener = listener_;
    }

    public static void onSdkStopped() {
        if (listener != null) {
            listener.onSdkStopped();
        }
    }

    public static void onCafeJoined() {
        if (listener != null) {
            listener.onCafeJoined();
        }
    }
}
