/*
 * UI-thread Runnable, posted by plugStartWidget, that calls startWidget on the same manager
 * singleton.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.NaverManager;

final class PlugStartWidgetTask implements Runnable {
    @Override
    public void run() {
    	NaverManager.getInstance().startWidget();
    }
}
