package com.bririlia.boe;

import com.bririlia.boe.util.DeviceUtils;

/**
 * Opens the app page for the given package name.
 */
final class GotoAppPageTask implements Runnable {
    final String pkgName;
    
    GotoAppPageTask(String pkgName) {
    	this.pkgName     = pkgName;
    }

    @Override
    public void run() {
    	DeviceUtils.openMarketPage(pkgName);
    }
}
