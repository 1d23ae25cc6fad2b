/*
 * An Application subclass that turns on IgawCommon's automatic session tracking after the base
 * setup.
 */
package com.bririlia.boe;

import com.igaworks.IgawCommon;

import support.app.BaseApplication;

public class GameApplication extends BaseApplication {
  @Override
  public void onCreate() {
    super.onCreate();

    IgawCommon.autoSessionTracking(this);
  }
}
