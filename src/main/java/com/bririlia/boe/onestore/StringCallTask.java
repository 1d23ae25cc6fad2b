/*
 * Holds an AdMobManager and a unit id so that manager.processAdRequest(unitId) runs later, on
 * whichever thread runs the task.
 */
package com.bririlia.boe.onestore;

class StringCallTask implements Runnable {

    final AdMobManager manager;
    final String unitId;

    StringCallTask(AdMobManager manager, String unitId) {

        this.manager = manager;
        this.unitId = unitId;
    }

    @Override
    public void run() {

        manager.processAdRequest(unitId);
    }

}
