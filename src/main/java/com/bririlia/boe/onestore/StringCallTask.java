package com.bririlia.boe.onestore;

/**
 * Forwards one string to the ad manager's request handler when run.
 */
class StringCallTask implements Runnable {

    final AdMobManager target;
    final String arg;

    StringCallTask(AdMobManager target, String arg) {

        this.target = target;
        this.arg = arg;
    }

    @Override
    public void run() {

        target.processAdRequest(arg);
    }

}
