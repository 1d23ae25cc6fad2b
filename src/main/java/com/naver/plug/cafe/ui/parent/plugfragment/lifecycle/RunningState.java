/*
 * Holds a single process-wide running flag in a static field that any caller can read or
 * overwrite.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.lifecycle;

public class RunningState {
    private static boolean running;

    public static boolean isRunning() {
        return running;
    }

    public static void setRunning(boolean running) {
        RunningState.running = running;
    }
}
