/*
 * Runnable posted by igawAdbrixRET; the unitId argument arrives as event and is sent through
 * IgawManager's sendRetention.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.IgawManager;

final class IgawAdbrixRETTask implements Runnable {
    final String  event;

    IgawAdbrixRETTask(String event) {
        this.event = event;
    }

    @Override
    public void run() {
        IgawManager.getInstance().sendRetention(event);
    }
}
