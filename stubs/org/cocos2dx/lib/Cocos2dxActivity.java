/*
 * Stand-in for the Cocos2d-x engine activity (org.cocos2dx.lib.Cocos2dxActivity): no native library
 * and no GL surface. runOnGLThread runs tasks first-in first-out on one "GLThread".
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {
    // One engine thread per process, like the game's GL render thread.
    private static final ExecutorService glThread = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "GLThread");
        thread.setDaemon(true);
        return thread;
    });

    private boolean enableVirtualButton = true;

    public void setEnableVirtualButton(boolean enable) {
        enableVirtualButton = enable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!enableVirtualButton) {
            // Hides the navigation bar (the virtual buttons) for the game's full screen.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    // Robolectric's Activity.onBackPressed only finishes; a device's first pops the fragment back stack.
    @Override
    public void onBackPressed() {
        if (getFragmentManager().isStateSaved() || !getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    public void runOnGLThread(Runnable task) {
        glThread.execute(task);
    }
}
