/*
 * Stand-in for the IGAWorks common SDK (com.igaworks.IgawCommon): sessions and user id go to no
 * server; each call is kept, in order, in calls.
 */
package com.igaworks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IgawCommon {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    /** A session runs while an activity of the app is resumed. */
    public static void autoSessionTracking(Application application) {
        calls.add("autoSessionTracking");
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { calls.add("startSession"); }
            @Override public void onActivityPaused(Activity activity) { calls.add("endSession"); }
            @Override public void onActivityCreated(Activity activity, Bundle state) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
    }

    public static void setUserId(Context context, String userId) {
        calls.add("setUserId " + userId);
    }
}
