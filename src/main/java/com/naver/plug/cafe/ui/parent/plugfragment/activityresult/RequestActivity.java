package com.naver.plug.cafe.ui.parent.plugfragment.activityresult;

import android.app.Activity;
import android.os.Bundle;

import com.naver.plug.cafe.util.event.AdapterObservers;

/**
 * A see-through activity that asks for permissions when the SDK has no host activity to ask
 * through, posts the answer as a PermissionResultEvent and finishes.
 */
public class RequestActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle request = getIntent().getBundleExtra("REQ_PERMISSON");
        // Any start without this action and its bundle finishes at once, asking nothing.
        if (!"REQ_PERMISSON".equals(getIntent().getAction()) || request == null) {
            finish();
            return;
        }
        // The answer comes back in onRequestPermissionsResult under this request code.
        requestPermissions(request.getStringArray("BUNDLE_REQ_PERMISSION"), request.getInt("BUNDLE_REQ_CODE"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AdapterObservers.post(new ActivityResultEvents.PermissionResultEvent(requestCode, permissions, grantResults));
        // Posted whatever was granted, then the activity finishes.
        finish();
    }
}
