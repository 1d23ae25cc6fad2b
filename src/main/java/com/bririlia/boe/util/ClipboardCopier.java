/*
 * Copies text to the system clipboard as a plain-text clip labelled with the app's name;
 * DebugFlags.copyToClipboard posts it to the UI thread. The label is read from the package's label
 * resource. A failed lookup there, like any other exception in this method, is logged and leaves
 * the clipboard unchanged.
 */
package com.bririlia.boe.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bririlia.boe.GameActivity;

final class ClipboardCopier implements Runnable
{
	final GameActivity activity;
	final String text;
	
    ClipboardCopier(GameActivity activity, String text)
    {
    	this.activity = activity;
    	this.text = text;
    }
    
	@Override
	public void run()
	{        	
		try
		{
	        final PackageManager packageManager = activity.getPackageManager();
	        final PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
	        final int id = packageInfo.applicationInfo.labelRes;
	        final String appName = activity.getResources().getString(id);
	        	
			final ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
			final ClipData clipData = ClipData.newPlainText(appName, this.text);
			clipboardManager.setPrimaryClip(clipData);
			
		} catch(Exception e) {
			GameLogger.logException(e);
		}
	}
}
