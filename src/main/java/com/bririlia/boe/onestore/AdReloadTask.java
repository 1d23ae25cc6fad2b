package com.bririlia.boe.onestore;

/**
 * Forwards one string to the ad manager's request handler when run.
 */
class AdReloadTask implements Runnable {

    final AdMobManager manager;
    final String unitId;

    AdReloadTask(AdMobManager manager, String unitId) {

        this.manager = manager;
        this.unitId = unitId;
    }

    @Override
    public void run() {

        manager.processAdRequest(unitId);
    }

}
