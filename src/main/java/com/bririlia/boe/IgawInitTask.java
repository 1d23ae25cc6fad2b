/*
 * Runnable posted by initIgaw that initializes IgawManager with the cid string on the UI thread.
 */
package com.bririlia.boe;

import com.bririlia.boe.onestore.IgawManager;

final class IgawInitTask implements Runnable {
    final String  cid;

    IgawInitTask(String cid) {
        this.cid = cid;
    }

    @Override
    public void run() {
        IgawManager.getInstance().initialize(cid);
    }
}
