/*
 * Two immutable carriers for results the plug screens receive on the bus: a host activity result,
 * and a permission answer such as the one RequestActivity posts from onRequestPermissionsResult.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.activityresult;

import android.content.Intent;

/**
 * Bus events carrying the host activity's results to the plug screens.
 */
public class ActivityResultEvents {
    public static class ActivityResultEvent {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    public static class PermissionResultEvent {
        public final int requestCode;
        /**
         * The permissions and grantResults arrays are kept as passed, with no copy, and they pair
         * up by index.
         */
        public final String[] permissions;
        public final int[] grantResults;

        public PermissionResultEvent(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }
}
