/*
 * Static bridge between native code and the Android side. Its public methods either answer at once
 * (package, device, locale, OBB and AdMob state) or wrap their arguments in a Runnable task, post
 * it to GameActivity's UI thread and return before the work runs. Query methods that need the
 * activity fall back to "", 0 or false when GameActivity.getInstance() is null, while the posting
 * methods dereference it directly and so need the activity to exist. Several store and ad entry
 * points are empty or return fixed values. The native declarations at the end are implemented in
 * native code and take results keyed by timestamp, product id, order id or unit id.
 */
package com.bririlia.boe;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.bririlia.boe.util.DebugFlags;
import com.bririlia.boe.util.GameLogger;
import com.bririlia.boe.onestore.AdMobManager;
import com.bririlia.boe.sdk.gplay.ObbManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("unused")
public class GameJNIHelper {

	/**
	 * Every posting method in this class calls GameActivity.getInstance() without a null check and
	 * returns at once. The task keeps its own copy of the arguments and runs later on the UI
	 * thread, so nothing about the outcome is returned here.
	 */
	public static void gotoAppPage(String pkgName) {
		GameActivity.getInstance().runOnUiThread(new GotoAppPageTask(pkgName));
	}

	/**
	 * Gives the same result as gotoAppPage for the same pkgName.
	 */
	public static void gotoRatingPage(String pkgName) {
		GameActivity.getInstance().runOnUiThread(new GotoRatingPageTask(pkgName));
	}

	public static void openUrl(String url) {
		GameActivity.getInstance().runOnUiThread(new OpenUrlTask(url));
	}

	/**
	 * Returns "" rather than null when no activity exists, like the other activity-dependent
	 * getters.
	 */
	public static String getPackageName() {
		Activity activity = GameActivity.getInstance();
		if (activity == null) {
			return "";
		} else {
			return activity.getPackageName();
		}
	}

	public static String getPackageVersionName() {
		String result = "";
		Activity activity = GameActivity.getInstance();
		if (activity != null) {
			try {
				// Reads the PackageInfo of this app's own package with no extra flags; if the
				// lookup throws, the exception is logged and the default "" is kept.
				result = activity.getApplicationContext().getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0).versionName;
			} catch (NullPointerException e) {
				GameLogger.logException(e);
			} catch (PackageManager.NameNotFoundException e) {
				GameLogger.logException(e);
			}
		}
		return result;
	}

	public static int getPackageVersionCode() {
		int result = 0;
		Activity activity = GameActivity.getInstance();
		if (activity != null) {
			try {
				// Same lookup as getPackageVersionName but reading the int versionCode; 0 comes
				// back both when no activity exists and when the lookup fails, so callers cannot
				// tell those cases apart.
				result = activity.getApplicationContext().getPackageManager()
						.getPackageInfo(activity.getPackageName(), 0).versionCode;
			} catch (NullPointerException e) {
				GameLogger.logException(e);
			} catch (PackageManager.NameNotFoundException e) {
				GameLogger.logException(e);
			}
		}
		return result;
	}

	public static String getSystemVersion() {
		// SDK_INT rendered as a decimal string, e.g. API level 30 gives "30".
		return String.valueOf(android.os.Build.VERSION.SDK_INT);
	}

	public static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	public static String getDeviceManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public static String getCountry() {
		return DebugFlags.getCountryCode();
	}

	public static String getCpuAbi() {
		return android.os.Build.CPU_ABI;
	}

	public static String getProcessor() {
		// Uses only the first line of /proc/cpuinfo and returns the text after its first
		// colon-plus-whitespace run. Any exception, including an empty file (readLine gives null)
		// or a line with no such separator (no index 1), is logged and "" is returned.
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		String processor = null;
		try {
			fileReader = new FileReader("/proc/cpuinfo");
			bufferedReader = new BufferedReader(fileReader, 8192);
			// Example: "Processor\t: AArch64 Processor rev 4" splits into "Processor\t" and
			// "AArch64 Processor rev 4", and the second part is kept.
			processor = bufferedReader.readLine().split(":\\s+")[1];
			bufferedReader.close();
		} catch (Exception e) {
			GameLogger.logException(e);
		}

		return processor != null ? processor : "";
	}

	public static long getRamSize() {
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		String ramSizeText = null;
		try {
			fileReader = new FileReader("/proc/meminfo");
			bufferedReader = new BufferedReader(fileReader, 8192);
			// Uses only the first line of /proc/meminfo; e.g. "MemTotal:       3809456 kB" splits
			// on whitespace into "MemTotal:", "3809456" and "kB", so 3809456 is the result, in the
			// kB unit that line gives. If reading fails, 0 is returned.
			ramSizeText = bufferedReader.readLine().split("\\s+")[1];
			bufferedReader.close();
		} catch (Exception e) {
			GameLogger.logException(e);
		}

		long result = 0;
		if (ramSizeText != null) {
			// Parsed as an int, then widened to long.
			result = Integer.valueOf(ramSizeText);
		}
		return result;
	}

	/**
	 * Total size of the data partition in KiB: block count times block size, divided by 1024. Both
	 * values are held as long before multiplying, so 1,000,000 blocks of 4096 bytes make
	 * 4,096,000,000 bytes, past the int range, and the method returns 4,000,000.
	 */
	public static long getRomSize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize / 1024;
	}

	/**
	 * This getter and the three after it return 0 when no activity exists; otherwise the value
	 * comes straight from GameActivity.
	 */
	public static int getScreenWidth() {
		GameActivity activity = GameActivity.getInstance();
		if (activity == null) {
			return 0;
		} else {
			return activity.getWidth();
		}
	}

	public static int getScreenHeight() {
		GameActivity activity = GameActivity.getInstance();
		if (activity == null) {
			return 0;
		} else {
			return activity.getHeight();
		}
	}

	public static int getKeyboardWidth() {
		GameActivity activity = GameActivity.getInstance();
		if (activity == null) {
			return 0;
		} else {
			return activity.getKeyboardWidth();
		}
	}

	public static int getKeyboardHeight() {
		GameActivity activity = GameActivity.getInstance();
		if (activity == null) {
			return 0;
		} else {
			return activity.getKeyboardHeight();
		}
	}

	/**
	 * Language code of the default locale, such as "en"; the country is not part of it, and
	 * getCountry supplies that from DebugFlags instead.
	 */
	public static String getLanguage() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage();
	}

	public static String getDeviceId() {
		return DebugFlags.getDeviceId();
	}
	
	public static String getDeviceId0() {
		return DebugFlags.getMacId();
	}
	
	public static String getDeviceId1() {
		return DebugFlags.getAndroidId();
	}
	
	public static String getDeviceId2() {
		return DebugFlags.getSerial();
	}
	
	public static boolean isNetworkEnabled() {
		return DebugFlags.isNetworkAvailable();
	}

	public static void copyToClipboard(String text) {
		DebugFlags.copyToClipboard(text);
	}
	
	public static boolean isObbEnabled() {
		// The check is triggered, but OBB is always reported as enabled
		ObbManager.getInstance().isDownloadNeeded();
		return true;
	}
	
	/**
	 * Progress, state and path are read from the ObbManager singleton on the calling thread,
	 * without posting to the UI thread.
	 */
	public static float getObbDownloadProgress() {
		return ObbManager.getInstance().getProgress();
	}
	
	public static int getObbState() {
		return ObbManager.getInstance().getState();
	}
	
	public static String getObbPath() {
		return ObbManager.getInstance().getObbPath();
	}
	
	/**
	 * Returns false when no activity exists and true for a null or empty name (TextUtils.isEmpty
	 * covers both). Otherwise it scans every installed package in order for an exact name match.
	 */
	public static boolean isPackageInstalled(String packageName) {
		Activity activity = GameActivity.getInstance();
		if (activity == null) {
			return false;
		} else {
			if (TextUtils.isEmpty(packageName)) {
				return true;
			}

			List<PackageInfo> packagelist = activity.getPackageManager().getInstalledPackages(0);
			for (int i = 0; i < packagelist.size(); i++) {
				// Each entry is checked inside its own try, so an entry that throws, for instance
				// one with a null applicationInfo, is logged and skipped instead of ending the
				// scan.
				try {
					String packageNameInfo = packagelist.get(i).applicationInfo.packageName;
					if (packageNameInfo != null && packageNameInfo.equals(packageName)) {
						GameLogger.info(packageName + " installed!!!");
						return true;
					}
				} catch (Exception e) {
					GameLogger.logException(e);
					continue;
				}
			}
			return false;
		}
	}

	public static void gsiLogin() {
		GameActivity.getInstance().runOnUiThread(new GsiLoginTask());
	}

	public static void gsiLogout() {
		GameActivity.getInstance().runOnUiThread(new GsiLogoutTask());
	}

	public static void onestoreGetProductsList(String productList) {
		GameActivity.getInstance().runOnUiThread(new OnestoreGetProductsListTask(productList));
	}

	public static void onestorePurchase(long timestamp, String productId, String devPayload) {
		GameActivity.getInstance().runOnUiThread(new OnestorePurchaseTask(timestamp, productId, devPayload));
	}

	public static void onestoreTryCompleteIAP(String orderId) {
		GameActivity.getInstance().runOnUiThread(new OnestoreTryCompleteIAPTask(orderId));
	}

	public static void onestoreCheckUncompletedIAP() {
		GameActivity.getInstance().runOnUiThread(new ReleaseTask());
	}

	public static void onestoreConsumePurchasedItem(String productId) {
		GameActivity.getInstance().runOnUiThread(new OnestoreConsumePurchasedItemTask(productId));
	}
	
	/**
	 * The three Upltv methods do nothing, and isUpltvAdPlayable always reports false.
	 */
	public static void initUpltvAd() {

	}

	public static boolean isUpltvAdPlayable() {
		return false;
	}

	public static void playUpltvAd(String adUnit) {

	}

	public static void initIgaw(String cid) {
		GameActivity.getInstance().runOnUiThread(new IgawInitTask(cid));
	}
	
	public static void igawShowPopUp() {
		GameActivity.getInstance().runOnUiThread(new IgawShowPopUpTask());
	}
	
	public static void igawAdbrixIAP(long timestamp, String orderId, String productId, double productPrice, double productAmount, String productName) {
		GameActivity.getInstance().runOnUiThread(new IgawAdbrixIAPTask(timestamp, orderId, productId, productPrice, productAmount, productName));
	}
	
	public static void igawAdbrixFTE(String fteInfo) {
		GameActivity.getInstance().runOnUiThread(new IgawAdbrixFTETask(fteInfo));
	}
	
	/**
	 * The value named unitId here is sent as the retention event string.
	 */
	public static void igawAdbrixRET(String unitId) {
		GameActivity.getInstance().runOnUiThread(new IgawAdbrixRETTask(unitId));
	}
	
	public static void initPlug() {
		GameActivity.getInstance().runOnUiThread(new PlugInitTask());
	}
	
	public static void plugStartWidget() {
		GameActivity.getInstance().runOnUiThread(new PlugStartWidgetTask());
	}

	/**
	 * Goes to the onestore package's BillingManager; the gplay methods below use a separate
	 * BillingManager from sdk.gplay.
	 */
	public static void initOnestore(String publicKey) {
		GameActivity.getInstance().runOnUiThread(new OnestoreInitTask(publicKey));
	}

	public static void initAdMobAd(boolean childDirected) {
		GameActivity.getInstance().runOnUiThread(new AdMobInitTask(childDirected));
	}

	/**
	 * Unlike loadAdMobAd and playAdMobAd, this query runs on the calling thread and reads
	 * AdMobManager directly.
	 */
	public static boolean isAdMobAdPlayable(String unitId) {
		return AdMobManager.getInstance().isAdPlayable(unitId);
	}

	public static void loadAdMobAd(String unitId) {
		GameActivity.getInstance().runOnUiThread(new AdMobLoadTask(unitId));
	}

	public static void playAdMobAd(String unitId) {
		GameActivity.getInstance().runOnUiThread(new AdMobPlayTask(unitId));
	}

	public static void initGplay() {
		GameActivity.getInstance().runOnUiThread(new GplayInitTask());
	}

	public static void gplayGetProductsList(String productList) {
		GameActivity.getInstance().runOnUiThread(new GplayGetProductsListTask(productList));
	}

	public static void gplayPurchase(long timestamp, String productId, String devPayload) {
		GameActivity.getInstance().runOnUiThread(new GplayPurchaseTask(timestamp, productId, devPayload));
	}

	/**
	 * The gplay completion takes a purchase token, where the onestore one takes an order id.
	 */
	public static void gplayTryCompleteIAP(String purchaseToken) {
		GameActivity.getInstance().runOnUiThread(new GplayTryCompleteIAPTask(purchaseToken));
	}

	public static void gplayCheckUncompletedIAP() {
		GameActivity.getInstance().runOnUiThread(new GplayCheckUncompletedIAPTask());
	}

	public static void gplayConsumePurchasedItem(String productId) {
		GameActivity.getInstance().runOnUiThread(new GplayConsumePurchasedItemTask(productId));
	}

	/**
	 * The channel SDK and samsung entry points do nothing or report no playable ad, and
	 * getChannelId always returns 1.
	 */
	public static boolean isChannelSDKAdPlayable() {
		return false;
	}

	public static void channelSDKPlayAd() {

	}

	public static void channelSDKLogin() {

	}

	public static void channelSDKPurchase(long timestamp, int productType, String productId, double productPrice, String productTitle, String productDesc) {

	}

	public static int getChannelId() {
		return 1;
	}

	public static void samsungPurchase(long timestamp, String itemId, String devPayload) {

	}

	public static void samsungGetProductsList(String productList) {

	}

	public static void samsungTryCompleteIAP(String purchaseToken) {

	}

	public static void samsungCheckUncompletedIAP() {

	}

	public static void samsungConsumePurchasedItem(String productId) {

	}
	
	/**
	 * Each native method is bound to its native implementation by package, class, method name and
	 * parameter types, so renaming or re-typing one breaks the binding at run time rather than at
	 * compile time. The Onestore and Gplay groups share one shape: list completed, product refresh
	 * and list failed, then purchase OK, failed or canceled keyed by a long timestamp, then
	 * try-complete and uncompleted-check results.
	 */
	public static native void onOnestoreProductListRequestCompleted();

	public static native void onOnestoreProductInfoRefresh(String productId, String title, double price, String sku, String type);

	public static native void onOnestoreProductListRequestFailed(int code, String message);

	public static native void onOnestorePurchaseOK(long timestamp, String productId, String orderId);

	public static native void onOnestorePurchaseFailed(long timestamp);
	
	public static native void onOnestorePurchaseCanceled(long timestamp);

	public static native void onOnestoreTryCompleteIAP(long timestamp, String productId, String orderId, String devPayload);

	public static native void onOnestoreTryCompleteIAPCompleted(String productId);

	public static native void onOnestoreTryCompleteIAPNotFound(String productId);

	public static native void onOnestoreCheckUncompletedIAPCompleted();

	public static native void onOnestoreCheckUncompletedIAPFailed(int responseCode, String errorMessage);

	public static native void onGsiLoginOK(String id, String token, String displayName, String email);

	public static native void onGsiLoginFailed();

	public static native void onGsiLogoutOK();

	/**
	 * The AdMob callbacks carry a unit id string, like loadAdMobAd and playAdMobAd.
	 */
	public static native void onAdMobAdPlayableChanged(String unitId, boolean playable);

	public static native void onAdMobAdPlay(String unitId);

	public static native void onAdMobAdPlayFailed(String unitId);

	public static native void onAdMobAdClose(String unitId, boolean completed);

	public static native void onUpltvAdPlayFailed();

	public static native void onUpltvAdPlay();

	public static native void onUpltvAdClose(boolean completed);

	public static native void onUpltvAdPlayableChanged(boolean playable);

	public static native void onGplayProductListRequestCompleted();

	public static native void onGplayProductInfoRefresh(String productId, String title, double price, String sku, String type);

	public static native void onGplayProductListRequestFailed(int code, String message);

	public static native void onGplayPurchaseOK(long timestamp, String productId, String orderId);

	public static native void onGplayPurchaseFailed(long timestamp);
	
	public static native void onGplayPurchaseCanceled(long timestamp);

	public static native void onGplayTryCompleteIAP(long timestamp, String productId, String orderId, String devPayload);

	public static native void onGplayTryCompleteIAPCompleted(String productId);

	public static native void onGplayTryCompleteIAPNotFound(String productId);

	public static native void onGplayCheckUncompletedIAPCompleted();

	public static native void onGplayCheckUncompletedIAPFailed(int responseCode, String errorMessage);
	
	public static native void onChannelSDKPurchaseOK(long timestamp);

	public static native void onChannelSDKPurchaseFailed(long timestamp);

	public static native void onChannelSDKPurchaseCanceled(long timestamp);

	public static native void onChannelSDKLoginOK(String userID, String userName);

	public static native void onChannelSDKLoginFailed();

	public static native void onChannelSDKAdPlay();

	public static native void onChannelSDKAdPlayFailed();

	public static native void onChannelSDKAdClose();

	public static native void onChannelSDKAdPlayableChanged(boolean playable);

	/**
	 * The Samsung purchase and completion callbacks identify items by itemId and purchaseToken,
	 * while the Onestore and Gplay ones use productId and orderId.
	 */
	public static native void onSamsungProductInfoRefresh(String productId, String title, double price, String sku, String type);

	public static native void onSamsungProductListRequestCompleted();

	public static native void onSamsungProductListRequestFailed(int responseCode, String errorMessage);

	public static native void onSamsungPurchaseOK(long timestamp, String itemId);

	public static native void onSamsungPurchaseCanceled(long timestamp);

	public static native void onSamsungPurchaseFailed(long timestamp);

	public static native void onSamsungTryCompleteIAP(long timestamp, String itemId, String purchaseToken);

	public static native void onSamsungTryCompleteIAPCompleted(String purchaseToken);

	public static native void onSamsungTryCompleteIAPNotFound(String purchaseToken);

	public static native void onSamsungCheckUncompletedIAPCompleted();

	public static native void onSamsungCheckUncompletedIAPFailed(int responseCode, String errorMessage);
}
