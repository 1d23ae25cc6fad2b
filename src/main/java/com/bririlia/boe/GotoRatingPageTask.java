package com.bririlia.boe;

import com.bririlia.boe.util.DeviceUtils;

/**
 * Uses the same DeviceUtils.openMarketPage call as GotoAppPageTask.
 */
final class GotoRatingPageTask implements Runnable {
    final String pkgName;
    
    GotoRatingPageTask(String pkgName) {
    	this.pkgName     = pkgName;
    }

    @Override
    public void run() {
    	DeviceUtils.openMarketPage(pkgName);
    }
}
