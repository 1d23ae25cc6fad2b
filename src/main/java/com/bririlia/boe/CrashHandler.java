/*
 * An uncaught-exception handler that kills the current process whenever it receives a non-null
 * throwable. Its constructor keeps nothing from the context.
 */
package com.bririlia.boe;

import android.content.Context;
import android.os.Process;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public CrashHandler(Context context) {
    }

    public void uncaughtException(Thread thread, Throwable ex) {
       if (ex != null) {
            Process.killProcess(Process.myPid());
        }
    }

    public static void initialize() {

    }

    public static String getSdkKey() {
        return "";
    }
}
