/*
 * Checks the game's OBB file, at a path built from the package name and version code, against a
 * fixed MD5, and starts ObbDownloaderService when it does not match. onCreate starts
 * ObbValidateTask on a new thread. A failed check goes through ObbRestartTask on the UI thread,
 * which either binds a downloader client whose callbacks land here or runs ObbDownloadTask
 * directly. The volatile state and progress fields are the shared result that the game polls
 * through getState and getProgress.
 */
package com.bririlia.boe.sdk.gplay;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Messenger;

import com.bririlia.boe.LifecycleHook;
import com.bririlia.boe.GameActivity;
import com.bririlia.boe.util.DebugFlags;
import com.bririlia.boe.util.GameLogger;

import java.io.File;

public class ObbManager implements LifecycleHook, c.e.b.c.a.a.k {
	private short hookId = -1;
	/**
	 * Set in a(Messenger); a(int) uses it for codes 1 and 9, so those need the connection to have
	 * been made first.
	 */
	private c.e.b.c.a.a.l downloadService;
	/**
	 * Created by ObbRestartTask; onResume and onStop forward to it only once it exists.
	 */
	c.e.b.c.a.a.m downloaderClient;
	GameActivity gameActivity = null;
	private String packageName;
	/**
	 * A long, to hold getLongVersionCode on P and later; older releases give the int versionCode.
	 * If the package lookup fails it stays 0.
	 */
	private long versionCode;
	private String obbDirectory;
	private String obbFileName;
	private String obbPath;
	// Written on worker and UI threads, read by the game's thread.
	volatile int state = 0;
	volatile float progress = 0.0f;

	private static ObbManager instance = null;

	public static synchronized ObbManager getInstance() {
		if (instance == null) {
			instance = new ObbManager();
		}
		return instance;
	}

	private ObbManager() {
		gameActivity = GameActivity.getInstance();

		PackageManager packageManager = gameActivity.getPackageManager();
		packageName = gameActivity.getPackageName();

		// 获取版本号
		versionCode = 0;
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				versionCode = packageInfo.getLongVersionCode();
			} else {
				versionCode = packageInfo.versionCode;
			}
		} catch (PackageManager.NameNotFoundException e) {
			GameLogger.logException(e);
		}

		// 拼接文件全路径
		obbDirectory = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + "Android" + File.separator + "obb" + File.separator + packageName;
		// For example, version 12 of package pkg gives "main.12.pkg.obb" inside the external
		// storage directory's Android/obb/pkg folder.
		obbFileName = "main." + versionCode + "." + packageName + ".obb";
		obbPath = obbDirectory + File.separator + obbFileName;
		GameLogger.error("obbPath[" + obbPath + "]");
	}

	/**
	 * It returns true, so onCreate always goes on to the state check.
	 */
	public boolean isDownloadNeeded() {
		return true;
	}

	@Override
	public void setHookId (short hookId) {
		this.hookId = hookId;
	}

	@Override
	public short getHookId() {
		return hookId;
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
		if (!isDownloadNeeded()) {
			return;
		}
		// Only state 0 starts validation, so a second onCreate on this singleton does not start
		// another check once one has begun.
		if (state == 0) {
			state = 1;
			new Thread(new ObbValidateTask(this)).start();
		}
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
		if (null != downloaderClient) {
			downloaderClient.a(activity);
		}
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
		if (null != downloaderClient) {
			downloaderClient.b(activity);
		}
	}

	@Override
	public void onDestroy(Activity activity) {
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {
	}

	@Override
	public void onActivityResult(Activity activity, short requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onBackPressed(Activity activity) {
	}


	@Override
	public void a(Messenger messenger) {
		// downloaderClient.a() is dereferenced here, so the client must already have been created,
		// as ObbRestartTask does before connecting.
		downloadService = c.e.b.c.a.a.d_2.a(messenger);
		downloadService.a(downloaderClient.a());
	}

	@Override
	public void a(c.e.b.c.a.a.c_2 progress) {
		// The float cast makes this floating division, so 50 of 200 gives 0.25 rather than 0.
		this.progress = (float)progress.b / progress.a;

	}

	@Override
	public void a(int newState) {
		GameLogger.info("Obb onDownloadStateChanged " + newState);
		// Codes not listed here leave state and progress unchanged.
		switch (newState) {
			case 1:
				downloadService.d();
				break;

			case 9:
				GameLogger.error("Obb download paused");
				state = 3;
				downloadService.a(1);
				downloadService.d();
				break;

			case 15:
			case 16:
			case 17:
			case 18:
			case 19:
				GameLogger.error("Obb download failed");
				state = 5;
				break;

			case 7:
			case 8:
			case 12:
			case 14:
				GameLogger.error("Obb download paused");
				state = 3;
				break;

			case 5:
				progress = 1.0f;
				state = 1;
				// These are the same steps as startDownload: progress is shown as full while the
				// file is re-validated on a new thread.
				new Thread(new ObbDownloadTask(this)).start();

				break;

			default:
				break;
		}
	}

	// game api
	public int getState() {
		return state;
	}

	public String getObbPath() {
		return obbPath;
	}

	public float getProgress() {
		return progress;
	}

	// helpers
	final void startDownload() {
		progress = 1.0f;
		state = 1;
		new Thread(new ObbDownloadTask(this)).start();
	}

	/**
	 * Hashes the whole file, so in the shown code it runs only from tasks started on new threads.
	 * A missing file or any other digest returns false.
	 */
	final boolean isObbValid() {

		File file = new File(obbPath);
		if(file.exists()) {

			GameLogger.verbose("Obb file check MD5");

			String md5 = DebugFlags.fileMd5(file);
			GameLogger.debug("Obb MD5 [" + md5 + "]");

			if ("c3f239a652bf12d267cb147cf4023679".equals(md5)) {
				return true;
			}
		}

		return false;
	}
}
