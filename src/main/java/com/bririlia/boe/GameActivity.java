/*
 * The main Cocos2d-x activity. It keeps a static reference to itself, records the real display
 * size and measures the on-screen keyboard through a global layout listener. It also forwards its
 * lifecycle callbacks to the LifecycleHook objects registered in onCreate. Hooks get their
 * callbacks after super for create, start, restart, resume, new intent and back, and before super
 * for pause, stop and destroy. Activity results are routed by the upper 16 bits of the request
 * code, which pack builds and which must equal a hook's id.
 */
package com.bririlia.boe;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

import com.bririlia.boe.util.DebugFlags;
import com.bririlia.boe.util.GameLogger;
import com.bririlia.boe.onestore.AdMobManager;
import com.bririlia.boe.onestore.GoogleSignInManager;
import com.bririlia.boe.onestore.IgawManager;
import com.bririlia.boe.onestore.NaverManager;
import com.bririlia.boe.sdk.gplay.ObbManager;

public class GameActivity extends Cocos2dxActivity {

  /**
   * Set only by a task-root activity in onCreate, so it stays null until then and a finished
   * non-root copy never becomes it.
   */
  private static GameActivity instance;

  public static GameActivity getInstance() {
    return instance;
  }

  private int width;
  private int height;
  private VisibleFrameListener keyboardListener = null;

  /**
   * Both keyboard getters return 0 before onCreate registers the listener and after onDestroy
   * clears it.
   */
  public int getKeyboardHeight() { return keyboardListener == null ? 0 : keyboardListener.keyboardHeight; }

  public int getKeyboardWidth() { return keyboardListener == null ? 0 : keyboardListener.keyboardWidth; }


  public int getHeight() {
    return height;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return super.dispatchKeyEvent(event);
  }

  public int getWidth() {
    return width;
  }

  public boolean isDebuggable() {
    ApplicationInfo ai = getApplicationInfo();

    return (ai != null && (ai.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
  }

  /**
   * Replays the activity's current intent through onNewIntent, so every hook sees it again.
   */
  public void redeliverIntent() {
    onNewIntent(getIntent());
  }

  /**
   * Starts a fresh GameActivity and then ends the whole process with System.exit.
   */
  public void restartApp() {
    Intent mainIntent = new Intent(getApplicationContext(), GameActivity.class);
    startActivity(mainIntent);
    System.exit(0);
  }

  /**
   * On every layout pass, compares the window's visible frame with the decor view's shorter side
   * to decide whether a keyboard is shown, and stores its size.
   */
  private static class VisibleFrameListener implements ViewTreeObserver.OnGlobalLayoutListener {
    Activity activity = null;
    boolean keyboardShown = false;
    int keyboardWidth = 0;
    int keyboardHeight = 0;

    public VisibleFrameListener(Activity activity) {
      super();

      this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
      if (activity == null) {
        return;
      }

      View decorView = activity.getWindow().getDecorView();
      int width = decorView.getWidth();
      int height = decorView.getHeight();
      // Treat the longer side as the width
      if (width < height) {
        int temp = height;

        height = width;
        width = temp;
      }

      // If the reflection below fails, this stays 0, and the stored keyboard height then includes
      // the status bar.
      int statusBarHeight = 0;
      int resourceId = 0;

      // Status bar height read from the internal dimension resource
      try {
        Class<?> cls = Class.forName("com.android.internal.R$dimen");
        Object object = cls.newInstance();

        resourceId = Integer.parseInt(cls.getField("status_bar_height").get(object).toString());

        statusBarHeight = activity.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
      } catch (Exception e) {
        GameLogger.logException(e);
      }

      Rect r = new Rect();
      decorView.getWindowVisibleDisplayFrame(r);

      // The visible frame shrinks by roughly the keyboard's height, which the check below relies
      // on.
      int visibleHeight = r.bottom - r.top;

      // The keyboard counts as shown while less than 80% of the height is visible
      boolean isShown = (double) visibleHeight / (double) height < 0.8;

      // Sizes change only when the shown state flips. Example with the status bar at 63: height
      // 1080 and visible 600 gives 0.56, so the keyboard is shown with height 1080 - 600 - 63 =
      // 417; a keyboard that resizes while shown keeps that value.
      if (isShown != keyboardShown) {
        if (isShown) {
          keyboardWidth = width;
          keyboardHeight = height - visibleHeight - statusBarHeight;
        } else {
          keyboardWidth = keyboardHeight = 0;
        }

        keyboardShown = isShown;
      }
    }
  }

  // Upper 16 bits select the hook, lower 16 bits carry the hook's own request code
  public static int pack(short hookId, short requestCode) {
    // Example: pack(3, 5) = (3 << 16) | 5 = 196613.
    return (hookId << 16) | requestCode;
  }

  /**
   * The position in this list fixes each hook's id and the order in which callbacks reach it.
   */
  private List<LifecycleHook> hooks = new ArrayList<LifecycleHook>(8);

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // This reverses pack: 196613 >> 16 gives hook 3, and 196613 & 0xFFFF gives request code 5.
    short hookId = (short) (requestCode >> 16);
    short hookRequestCode = (short) (requestCode & 0xFFFF);

    // Ids are unique, so at most one hook gets the result; a result whose id matches no hook is
    // dropped.
    for (LifecycleHook hook : hooks) {
      if (hookId == hook.getHookId()) {
        hook.onActivityResult(this, hookRequestCode, resultCode, data);
        break;
      }
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    for (LifecycleHook hook : hooks) {
      hook.onBackPressed(this);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.setEnableVirtualButton(false);

    super.onCreate(savedInstanceState);

    // A non-root copy (the app launched again into its running task) finishes at once, so the
    // task's own activity shows and stays the instance.
    if (!isTaskRoot()) {
      finish();
      return;
    }

    instance = this;

    // The logger's debug mode follows the manifest's debuggable flag.
    GameLogger.setDebuggable(isDebuggable());

    try {
      // Replaces the default handler for all threads, so any uncaught exception kills the process.
      Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
    } catch (Exception e) {
      GameLogger.logException(e);
    }

    DisplayMetrics dm = new DisplayMetrics();
    // The real metrics include system bars. The width and height are taken once, in the
    // orientation at creation, and are not refreshed later.
    getWindowManager().getDefaultDisplay().getRealMetrics(dm);
    width = dm.widthPixels;
    height = dm.heightPixels;

    if (DebugFlags.isCrashReportEnabled() && !TextUtils.isEmpty(CrashHandler.getSdkKey())) {
      CrashHandler.initialize();
    }

    // The null check keeps the listener from being registered more than once.
    if (keyboardListener == null) {
      keyboardListener = new VisibleFrameListener(this);
      getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    // Registration order gives the ids 1 to 5 here. Reordering changes the ids that
    // onActivityResult matches.
    addHook(GoogleSignInManager.getInstance());
    addHook(IgawManager.getInstance());
    addHook(AdMobManager.getInstance());
    addHook(NaverManager.getInstance());
    addHook(ObbManager.getInstance());
    // The stores take 6 and 7, so their login and purchase results come back here too.
    addHook(com.bririlia.boe.onestore.BillingManager.getInstance());
    addHook(com.bririlia.boe.sdk.gplay.BillingManager.getInstance());

    // Hooks get onCreate only after all of them are registered, so each one exists before any
    // callback arrives.
    for (LifecycleHook hook : hooks) {
      hook.onCreate(this, savedInstanceState);
    }
  }

  @Override
  protected void onDestroy() {
    // Hooks tear down before the listener is removed and before the superclass destroys the
    // activity.
    for (LifecycleHook hook : hooks) {
      hook.onDestroy(this);
    }

    if (keyboardListener != null) {
      View decorView = getWindow().getDecorView();
      // removeOnGlobalLayoutListener exists only from Jelly Bean on. On older versions the
      // listener stays attached, but the field is still cleared so the getters return 0.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        decorView.getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
      }
      keyboardListener = null;
    }

    super.onDestroy();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    for (LifecycleHook hook : hooks) {
      hook.onNewIntent(this, intent);
    }
  }

  @Override
  protected void onPause() {
    // Pause and stop reach the hooks before super, mirroring start and resume, which reach them
    // after.
    for (LifecycleHook hook : hooks) {
      hook.onPause(this);
    }

    super.onPause();
  }

  @Override
  protected void onRestart() {
    super.onRestart();

    for (LifecycleHook hook : hooks) {
      hook.onRestart(this);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    for (LifecycleHook hook : hooks) {
      hook.onResume(this);
    }
  }

  @Override
  protected void onStart() {
    super.onStart();

    for (LifecycleHook hook : hooks) {
      hook.onStart(this);
    }
  }

  @Override
  protected void onStop() {
    for (LifecycleHook hook : hooks) {
      hook.onStop(this);
    }

    super.onStop();
  }

  /**
   * The id is the list size after adding, so the first hook gets 1. Id 0 is never assigned, so
   * request codes with zero upper bits match no hook.
   */
  private void addHook(LifecycleHook hook) {
    hooks.add(hook);
    hook.setHookId((short) hooks.size());
  }

  /**
   * Permission results are discarded here; LifecycleHook has no callback that receives them.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
  }
}
