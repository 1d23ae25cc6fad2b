/*
 * Broadcast receiver that, on each alarm, asks the expansion downloader library to start
 * ObbDownloaderService if a download is still required. ObbDownloaderService names this class as
 * its alarm receiver. A NameNotFoundException is logged rather than thrown.
 */
package com.bririlia.boe.sdk.gplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class ObbAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(final Context context, final Intent intent)
    {
        try
        {
            com.google.android.vending.expansion.downloader.impl.DownloaderService.startDownloadServiceIfRequired(context, intent, com.bririlia.boe.sdk.gplay.ObbDownloaderService.class);

        } catch (PackageManager.NameNotFoundException exc) {
             com.bririlia.boe.util.GameLogger.logException(exc);
        }
    }
}
