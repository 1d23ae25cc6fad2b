package com.naver.plug.moot.ui.article;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.naver.glink.android.sdk.ResourceUtils;

public class MootLauncher {
    private static final String SCHEME = "moot";
    private static final String APP_PACKAGE_NAME = "com.campmobile.android.moot";
    private static final String DEBUG_PACKAGE_NAME = "com.campmobile.android.moot.debug";
    private static final String MARKET_URL_PREFIX = "market://details?id=";
    private static final String MY_PROFILE_URL = SCHEME + "://myprofile";

    /**
     * When openProfile is true the profile link replaces the post link, and the three IDs go
     * unused.
     */
    public static void open(Context context, long loungeNo, long boardNo, long postNo, boolean openProfile) {
        if (isAppInstalled(context)) {
            openPost(context, loungeNo, boardNo, postNo, openProfile);
        } else {
            openMarket(context);
        }
    }

    private static void openMarket(Context context) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(MARKET_URL_PREFIX + getAppPackageName()));
        // Here any Context is used. Outside an Activity, Android starts an activity only in a new
        // task.
        if (!(context instanceof Activity)) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(i);
    }

    /**
     * Counts as installed when the package manager returns a launch intent for the package.
     */
    private static boolean isAppInstalled(Context context) {
        return isPackageInstalled(context, getAppPackageName());
    }

    private static void openPost(Context context, long loungeNo, long boardNo, long postNo, boolean openProfile) {
        String url = "moot://lounges/" + loungeNo
                + "/boards/" + boardNo
                + "/posts/" + postNo;

        if (openProfile) {
            url = MY_PROFILE_URL;
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The link is only started when context is an Activity; with any other context nothing
        // opens.
        if (context instanceof Activity) {
            ((Activity) context).startActivity(i);
        }
    }

    private static boolean isPackageInstalled(Context context, String pkgName) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        return launchIntent != null;
    }

    private static String getAppPackageName() {
        if (ResourceUtils.isReleasePhase()) {
            return APP_PACKAGE_NAME;
        }
        return DEBUG_PACKAGE_NAME;
    }

}
