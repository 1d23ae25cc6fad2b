/*
 * Callbacks a plug screen implements to follow the host activity through start, resume, pause and
 * stop, its activity and permission results, and memory pressure.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.lifecycle;

import android.content.Intent;

/**
 * Host activity lifecycle as PluginLifecycleFragment passes it on.
 */
public interface PluginLifecycle {
    void start();

    void resume();

    void pause();

    void stop();

    void handleActivityResult(int requestCode, int resultCode, Intent data);

    void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults);

    void lowMemory();

    void trimMemory(int level);
}
