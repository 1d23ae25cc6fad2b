/*
 * Runnable posted to the UI thread by gotoAppPage, opening the store page for pkgName through
 * DebugFlags.
 */
package com.bririlia.boe;

import com.bririlia.boe.util.DebugFlags;

final class GotoAppPageTask implements Runnable {
    final String pkgName;
    
    GotoAppPageTask(String pkgName) {
    	this.pkgName     = pkgName;
    }

    @Override
    public void run() {
    	DebugFlags.openMarketPage(pkgName);
    }
}
