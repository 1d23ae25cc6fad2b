/*
 * Runnable posted by igawAdbrixFTE; the fteInfo string arrives here as event and goes to
 * IgawManager's sendFirstTimeExperience.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.IgawManager;

final class IgawAdbrixFTETask implements Runnable {
    final String  event;

    IgawAdbrixFTETask(String event) {
        this.event = event;
    }

    @Override
    public void run() {
        IgawManager.getInstance().sendFirstTimeExperience(event);
    }
}
