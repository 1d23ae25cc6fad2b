/*
 * Runnable that gotoRatingPage posts to the UI thread, carrying the package name unchanged to the
 * market-page opener when it runs.
 */
package com.bririlia.boe;

import com.bririlia.boe.util.DebugFlags;

/**
 * Uses the same DebugFlags.openMarketPage call as GotoAppPageTask.
 */
final class GotoRatingPageTask implements Runnable {
    final String pkgName;
    
    GotoRatingPageTask(String pkgName) {
    	this.pkgName     = pkgName;
    }

    @Override
    public void run() {
    	DebugFlags.openMarketPage(pkgName);
    }
}
