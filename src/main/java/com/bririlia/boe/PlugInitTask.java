/*
 * UI-thread Runnable, posted by initPlug, that calls init on the onestore package's manager
 * singleton.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.NaverManager;

final class PlugInitTask implements Runnable {
    @Override
    public void run() {
    	NaverManager.getInstance().init();
    }
}
