/*
 * GameActivity forwards its lifecycle callbacks through these methods and assigns each hook an id
 * when it registers it. onActivityResult gets only the lower 16 bits of a request code whose upper
 * bits matched that id.
 */
package com.bririlia.boe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface LifecycleHook {
  void onActivityResult(Activity activity, short requestCode, int resultCode, Intent data);
  void onBackPressed(Activity activity);
  void onCreate(Activity activity, Bundle savedInstanceState);
  void onDestroy(Activity activity);
  void onNewIntent(Activity activity, Intent intent);
  void onPause(Activity activity);
  void onRestart(Activity activity);
  void onResume(Activity activity);
  void onStart(Activity activity);
  void onStop(Activity activity);

  short getHookId();
  void setHookId(short hookId);
}
