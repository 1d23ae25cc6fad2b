/*
 * Stand-in for the expansion-file downloader service
 * (com.google.android.vending.expansion.downloader.impl.DownloaderService). Nothing is ever
 * downloaded: the service's answers come from the in-process link in c.e.b.c.a.a.d_2, whose
 * licence check always refuses.
 */
package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;

public abstract class DownloaderService extends Service {
    public static final int LVL_CHECK_REQUIRED = 1;

    public abstract String getPublicKey();

    public abstract byte[] getSALT();

    public abstract String getAlarmReceiverClassName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * No licence answer is ever kept, so the licence must always be checked: the service is
     * started and LVL_CHECK_REQUIRED returned.
     */
    public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        context.startService(new Intent(context, serviceClass));
        return LVL_CHECK_REQUIRED;
    }

    public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
            throws PackageManager.NameNotFoundException {
        return startDownloadServiceIfRequired(context, (PendingIntent) null, serviceClass);
    }
}
