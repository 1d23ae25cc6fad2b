/*
 * Wraps the Google Play Billing client in a lazily created singleton. The game drives it through
 * init, queryProductsList, purchase, tryCompleteIap and checkUncompletedIapWhenReady, and the
 * activity reaches it through LifecycleHook. Results go back to the game as task objects handed to
 * gameActivity.runOnGLThread, not as return values. init raises initializing, and until
 * runPendingTasks clears it, product queries and the uncompleted-purchase check are queued in
 * pendingTasks. Each purchase flow is matched to its result by the string form of purchasingIapId,
 * and the purchasing flag admits one flow at a time.
 */
package com.bririlia.boe.sdk.gplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.bririlia.boe.LifecycleHook;
import com.bririlia.boe.GameActivity;
import com.bririlia.boe.util.GameLogger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class BillingManager implements LifecycleHook, PurchasesUpdatedListener {
	/**
	 * Hook id given through setHookId; it stays -1 until then.
	 */
	private short level = -1;
	private BillingClient billingClient = null;
	/**
	 * Taken once, when the singleton is first built, so later calls keep the activity instance
	 * that existed at the first getInstance call.
	 */
	GameActivity gameActivity = null;
	/**
	 * Cleared whenever the connection is ended here; checkUncompletedIap, tryCompleteIap,
	 * purchase, getProductsList and queryProductDetails all bail out while it is false.
	 */
	boolean initialized = false;
	/**
	 * Atomic because it decides between running a request now and queueing it, and init and
	 * runPendingTasks flip it.
	 */
	AtomicBoolean initializing = new AtomicBoolean(false);
	private boolean purchasing = false;
	private long purchasingIapId = -1L;
	/**
	 * Drained from index 0, so queued tasks run in the order they were added.
	 */
	List<Runnable> pendingTasks = new LinkedList<>();

	/**
	 * purchase only works for product ids that already have an entry here; Hashtable rejects null
	 * keys and values.
	 */
	Map<String, SkuDetails> productDetails = new Hashtable<>();

	private static BillingManager instance = null;

	/**
	 * Synchronized so two first calls racing each other still create a single instance.
	 */
	public static synchronized BillingManager getInstance() {
		if (instance == null) {
			instance = new BillingManager();
		}
		return instance;
	}

	private BillingManager() {
		gameActivity = GameActivity.getInstance();
		if (gameActivity == null) {
			return;
		}
	}

	@Override
	public void setHookId (short level) {
		this.level = level;
	}

	@Override
	public short getHookId() {
		return level;
	}

	/**
	 * Uses the synchronous queryPurchases for in-app items. Each PURCHASED purchase whose
	 * getAccountIdentifiers().a() parses as a long goes to completePurchase.
	 * CheckUncompletedIapCompletedTask is then posted even if nothing matched. A failed query or
	 * missing setup posts CheckUncompletedIapFailedTask instead, with code -1 when setup is
	 * missing.
	 */
	final void checkUncompletedIap() {
		if (!initialized) {
			gameActivity.runOnGLThread(new CheckUncompletedIapFailedTask(this, -1, "Google Billing checkUncompletedIAP not initialized"));
			return;
		}
		Purchase.PurchasesResult builder = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
		BillingResult billingResult = builder.getBillingResult();
		int result = billingResult.getResponseCode();

		if (result == BillingClient.BillingResponseCode.OK) {
			GameLogger.info("Google Billing checkUncompletedIAP queryPurchases OK");

			List<Purchase> list = builder.getPurchasesList();

			if (list != null && list.size() > 0) {
				for (Purchase p : list) {
					if (null != p) {
						if (p.c() == Purchase.PurchaseState.PURCHASED) {
							AccountIdentifiers items = p.getAccountIdentifiers();
							if (null != items) {
								if (null != p.getAccountIdentifiers().a()) {
									try {
										// A non-numeric value such as "abc" makes Long.valueOf
										// throw; the exception is only logged and the loop goes on
										// with the next purchase.
										long servIapId = Long.valueOf(p.getAccountIdentifiers().a());
										String productId = p.e();
										String orderId = p.b();
										String token = p.d();

										GameLogger.info("Google Billing checkUncompletedIAP tryCompleteIAP " + servIapId + ", " + productId + ", " + orderId + ", " + token);
										completePurchase(servIapId, productId, orderId, token);

									} catch(Exception e) {
										GameLogger.logException(e);
									}
								}
							}
						}
					}
				}
			}
			// Posted only after the loop has made every completePurchase call.
			gameActivity.runOnGLThread(new CheckUncompletedIapCompletedTask(this));
		} else {
			GameLogger.error("Google Billing checkUncompletedIAP queryPurchases error " + result + ", " + billingResult.getDebugMessage());
			gameActivity.runOnGLThread(new CheckUncompletedIapFailedTask(this, result, billingResult.getDebugMessage()));
		}
	}

	@Override
	public void onCreate(Activity activity, Bundle savedInstanceState) {
	}

	@Override
	public void onStart(Activity activity) {
	}

	@Override
	public void onRestart(Activity activity) {
	}

	@Override
	public void onPause(Activity activity) {
	}

	@Override
	public void onResume(Activity activity) {
	}

	@Override
	public void onStop(Activity activity) {
	}

	@Override
	public void onDestroy(Activity activity) {
		// The connection ends whether setup finished or is still running.
		if (null != billingClient) {
			billingClient.endConnection();
			initialized = false;
		}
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

	/// game api
	public void init() {
		GameLogger.info("Google Billing init...");
		// A repeated init ends the old connection and builds a fresh client, so setup starts over
		// instead of keeping two clients.
		if (null != billingClient) {
			billingClient.endConnection();
			initialized = false;
		}
		BillingClient.Builder builder = BillingClient.newBuilder(gameActivity);
		builder.setListener(this);
		builder.enablePendingPurchases();
		billingClient = builder.build();
		// initializing is raised before startConnection, so requests made during setup are queued
		// instead of failing on an unready client.
		if (!initialized) {
			initializing.set(true);
			billingClient.startConnection(new BillingSetupListener(this));
		}
	}
	/**
	 * This finishes only the first PURCHASED purchase whose product id matches, then stops. If
	 * none matches, or the query fails, the game gets TryCompleteIapNotFoundTask. It returns
	 * silently if setup has not finished or productId is null.
	 */
	public void tryCompleteIap(String productId) {
		if (!initialized) return;
		if (null == productId) return;

		// The query is synchronous, so the result is read right away on the calling thread.
		Purchase.PurchasesResult builder = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
		BillingResult billingResult = builder.getBillingResult();
		int result = billingResult.getResponseCode();

		if (result == BillingClient.BillingResponseCode.OK) {
				GameLogger.info("Google Billing tryCompleteIAP queryPurchases OK");

				List<Purchase> list = builder.getPurchasesList();

				if (list != null && list.size() > 0) {
					for (Purchase p : list) {
						if (null != p) {
							if (p.c() == Purchase.PurchaseState.PURCHASED) {
								// An exact, case-sensitive match; purchases of other products are
								// skipped.
								if (productId.equals(p.e())) {
									AccountIdentifiers items = p.getAccountIdentifiers();
									if (null != items) {
										// A matching purchase whose a() is null does not end the
										// search, so a later purchase of the same product can
										// still be completed.
										if (null != p.getAccountIdentifiers().a()) {
											try {
												long servIapId = Long.valueOf(p.getAccountIdentifiers().a());
												String orderId = p.b();
												String token = p.d();

												GameLogger.info("Google Billing tryCompleteIAP " + servIapId + ", " + productId + ", " + orderId + ", " + token);
												completePurchase(servIapId, productId, orderId, token);
												gameActivity.runOnGLThread(new TryCompleteIapCompletedTask(this, productId));

											} catch (Exception e) {
												GameLogger.logException(e);
												gameActivity.runOnGLThread(new TryCompleteIapNotFoundTask(this, productId));
											}
											// Whether completion was posted or parsing failed,
											// this ends the method, so at most one purchase is
											// handled per call.
											return; // iap completed or exception thrown
										}
									}
								}
							}
						}
					}
				}
				// productId not found
				gameActivity.runOnGLThread(new TryCompleteIapNotFoundTask(this, productId));
			} else {
				GameLogger.error("Google Billing tryCompleteIAP queryPurchases error " + result + ", " + billingResult.getDebugMessage());
				gameActivity.runOnGLThread(new TryCompleteIapNotFoundTask(this, productId));
			}
	}

	public void queryProductsList(String productIds) {

		// Runs at once unless setup is underway. If init was never called, getProductsList then
		// posts ProductListFailedTask with code 0.
		if (!initializing.get()) {
			getProductsList(productIds);
		} else {
			pendingTasks.add(new GetProductsListTask(this, productIds));
		}
	}
	public void purchase(long iapId, String productId, String obfuscatedProfileId) {
		if (!initialized) { // silent error: a protent error happened, not just game code need error handles.
			return;
		}

		if (purchasing) { // busy

			return;
		}
		// The flag is set before the product lookup and cleared if no SkuDetails is cached.
		// Otherwise it stays set until onPurchasesUpdated clears it, and calls made in between are
		// dropped.
		purchasing = true;
		purchasingIapId = iapId;

		GameLogger.info("Google Billing purchase " + productId);

		SkuDetails skuDetails = productDetails.get(productId);
		if (null == skuDetails) {
			purchasing = false;
			return; // TODO, silent error
		}
		BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
		builder.setSkuDetails(skuDetails);
		builder.a(obfuscatedProfileId);
		// The iap id is passed as its decimal string, e.g. 42 becomes "42". onPurchasesUpdated
		// looks for that same string form of purchasingIapId.
		builder.b(String.valueOf(purchasingIapId));

		BillingFlowParams flowParams = builder.build();
		BillingResult billingResult = billingClient.launchBillingFlow(gameActivity, flowParams);
		int result = billingResult.getResponseCode();

		// Only the launch is checked here; the outcome of the flow itself comes later through
		// onPurchasesUpdated, since this object was set as the client's listener.
		if (result == BillingClient.BillingResponseCode.OK) {
			GameLogger.info("Google Billing purchase launchBillingFlow return OK");

		} else {
			GameLogger.error("Google Billing purchase launchBillingFlow return error " + result + ", " + billingResult.getDebugMessage());
		}
	}

	/**
	 * Same run-now-or-queue rule as queryProductsList, with BillingRetryTask as the queued form.
	 */
	public void checkUncompletedIapWhenReady() {
		if (!initializing.get()) {
			checkUncompletedIap();
		} else {
			pendingTasks.add(new BillingRetryTask(this));
		}
	}

	/// implementations
	void getProductsList(String skuIds) {
		if (!initialized) { // silent error: a protent error happened, not just game code need error handles.
			gameActivity.runOnGLThread(new ProductListFailedTask(this, 0, "Google Billing getProductsList not initialized"));
			return;
		}
		// The ids must be separated by a comma and one space. "gem_1, gem_2" gives two ids, while
		// "gem_1,gem_2" stays a single id "gem_1,gem_2".
		String[] sv = skuIds.split(", ");
		ArrayList<String> skuList = new ArrayList<>();
		for(String s : sv ){
			skuList.add(s);
		}

		SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
		builder.setSkusList(skuList);
		builder.setType(BillingClient.SkuType.INAPP);
		// Results arrive asynchronously at SkuDetailsListener, not here.
		billingClient.querySkuDetailsAsync(builder.build(), new SkuDetailsListener(this));
	}
	/**
	 * Only posts CompleteIapTask to the GL thread; nothing is acknowledged or consumed in this
	 * method.
	 */
	private void completePurchase(long iapId, String productId, String orderId, String token) {
		gameActivity.runOnGLThread(new CompleteIapTask(this, iapId, productId, orderId, token));
	}

	// runs the tasks queued while the connection was being set up
	void runPendingTasks() {
		// Cleared before draining, so any task that calls queryProductsList or
		// checkUncompletedIapWhenReady now runs directly instead of being queued again.
		initializing.set(false);
		// Loops until the list is empty, so tasks added during the drain also run.
		while (pendingTasks.size() > 0) {
			GameLogger.info("Google Billing mPendingTasks.size() " + pendingTasks.size());
			pendingTasks.remove(0).run();
		}
	}

	void postBillingReady() {
		gameActivity.runOnGLThread(new BillingReadyTask(this));
	}

	void postProductDetails(String productId, String displayPrice, double price, String currencyCode, String description) {
		gameActivity.runOnGLThread(new ProductInfoRefreshTask(this, productId, displayPrice, price, currencyCode, description));
	}

	void postProductsListError(int code, String message) {
		gameActivity.runOnGLThread(new ProductListFailedTask(this, code, message));
	}

	@Override // billing
	public void onPurchasesUpdated (BillingResult billingResult, List<Purchase> purchasesList) {
		// On OK, the purchase whose a() equals the current purchasingIapId string must be
		// PURCHASED and its a() must parse as a long. If so, PurchaseSuccessTask is posted; any
		// other outcome posts PurchaseFailedTask. USER_CANCELED posts PurchaseCanceledTask, and
		// other codes post PurchaseFailedTask.
		int result = billingResult.getResponseCode();

		if (result == BillingClient.BillingResponseCode.OK) {
			long servIapId = -1;
			String orderId = "";
			String token = "";

			String error = "";
			boolean success = true;

			// For example, purchasingIapId 42 is matched as "42"; before any purchase it is -1,
			// matched as "-1".
			String targetidStr = String.valueOf(purchasingIapId);

			Purchase purchase = null;

			if (null != purchasesList && purchasesList.size() > 0) {
				for(Purchase p : purchasesList) {
					if (null != p && null != p.getAccountIdentifiers()) {
						// The first match wins; other purchases in the same list are ignored.
						if (targetidStr.equals(p.getAccountIdentifiers().a())) {
							purchase = p;
							break;
						}
					}
				}
			}

			if (null != purchase) {
				if (purchase.c() == Purchase.PurchaseState.PURCHASED) {
					AccountIdentifiers items = purchase.getAccountIdentifiers();
					if (null != items) {
						String servIapIdS = items.a();
						if (null != servIapIdS) {
							try {
								// servIapId is only logged; the posted task carries
								// purchasingIapId.
								servIapId = Long.valueOf(servIapIdS);
								orderId = purchase.b();
								token = purchase.d();

							} catch(Exception e) {
								success = false;
								GameLogger.logException(e);
								error = "Purchase servIapId parse error, obfuscatedProfileId "+ servIapIdS;
							}

						} else {
							success = false;
							error = "Purchase getObfuscatedProfileId() returns null";
						}
					} else {
						success = false;
						error = "Purchase getAccountIdentifiers() returns null";
					}
				} else {
					success = false;
					error = "Purchase state is " + purchase.c();
				}
			} else {
				success = false;
				error = "Purchase with purchasingIapId " + targetidStr + " is not found";
			}

			if (success) {
				GameLogger.info("Google Billing purchase onPurchasesUpdated OK, servIapId " + servIapId + ", orderId " + orderId + ", purchaseToken " + token);
				long tempIapId = purchasingIapId;
				gameActivity.runOnGLThread(new PurchaseSuccessTask(this, tempIapId, orderId, token));

			} else {
				GameLogger.error("Google Billing purchase onPurchasesUpdated error, " + error);
				long tempIapId = purchasingIapId;
				gameActivity.runOnGLThread(new PurchaseFailedTask(this, tempIapId));
			}

			// Each of the three branches clears purchasing, so the next purchase call is accepted
			// whatever the outcome was.
			purchasing = false;

		} else if (result == BillingClient.BillingResponseCode.USER_CANCELED) {

			GameLogger.error("Google Billing purchase onPurchasesUpdated canceled, error " + result + ", " + billingResult.getDebugMessage());

			long tempIapId = purchasingIapId;
			gameActivity.runOnGLThread(new PurchaseCanceledTask(this, tempIapId));

			purchasing = false;
		}
		else {

			GameLogger.error("Google Billing purchase onPurchasesUpdated error " + result + ", " + billingResult.getDebugMessage());

			long tempIapId = purchasingIapId;
			gameActivity.runOnGLThread(new PurchaseFailedTask(this, tempIapId));

			purchasing = false;
		}
	}
	public void queryProductDetails(String productId) {
		if (!initialized) return;

		com.android.billingclient.api.g.a_2 builder = com.android.billingclient.api.g.b();
		builder.a(productId);

		com.android.billingclient.api.g queryProductDetailsParams =	builder.a();
		billingClient.a(queryProductDetailsParams, new PurchaseConsumeListener(this));
	}
}
