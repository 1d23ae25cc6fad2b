/*
 * Checks, requests and explains Android runtime permissions, with overloads for a Fragment and for
 * a Context. Below API 23 every check reports nothing denied. A request made from a Context either
 * starts RequestActivity with the permissions and request code in a bundle, or goes through the
 * fragment tagged plug.sdk.lifecycle in the host Activity. verifyPermissions reads the grant
 * results that come back. showPermissionDialog uses shouldShowRationale to choose between a dialog
 * that opens app settings and one that asks again.
 */
package com.naver.plug.cafe.ui.write;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.parent.plugfragment.activityresult.RequestActivity;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PermissionHelper {
    /**
     * Returns the permissions not yet granted, in the order given. Below API 23, or when no
     * permissions are passed, it returns an empty immutable list.
     */
    @TargetApi(23)
    public static List<String> getDeniedPermissions(Fragment context, String... permissions) {
        if (Build.VERSION.SDK_INT < 23 || permissions == null || permissions.length == 0) {
            return Collections.emptyList();
        }
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            // The check goes through getActivity(), so the fragment must be attached to an
            // Activity.
            if (!(context.getActivity().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    public static boolean hasPermissions(Fragment context, String... permissions) {
        return getDeniedPermissions(context, permissions).size() == 0;
    }

    /**
     * The result comes back to this fragment's onRequestPermissionsResult with callbackCode.
     */
    @TargetApi(23)
    public static void requestPermissions(Fragment context, int callbackCode, String... permissions) {
        context.requestPermissions(permissions, callbackCode);
    }

    /**
     * A null array counts as granted. An empty array, as a cancelled request gives, does not.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null) {
            return true;
        }

        // With PERMISSION_GRANTED as 0 and DENIED as −1, {0, 0} gives true and {0, −1} gives
        // false.
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return grantResults.length > 0;
    }


    public static boolean hasPermissions(Context context, String... permissions) {
        return getDeniedPermissions(context, permissions).size() == 0;
    }


    /**
     * Converts the list to an array for the varargs overload; passing a null list throws a
     * NullPointerException.
     */
    public static List<String> getDeniedPermissions(Context context, List<String> permissions) {
        return getDeniedPermissions(context, permissions.toArray(new String[permissions.size()]));
    }


    /**
     * When useRequestActivity is true, the permissions and code go to a new RequestActivity in a
     * bundle stored under REQ_PERMISSON, which is also used as the intent action.
     */
    @TargetApi(23)
    public static void requestPermissions(Context context, int callbackCode, String... permissions) {
        if (ResourceUtils.useRequestActivity(context)) {
            Intent intent = new Intent(context, RequestActivity.class);
            Bundle reqBundle = new Bundle();
            reqBundle.putStringArray("BUNDLE_REQ_PERMISSION", permissions);
            reqBundle.putInt("BUNDLE_REQ_CODE", callbackCode);
            intent.putExtra("REQ_PERMISSON", reqBundle);
            intent.setAction("REQ_PERMISSON");

            context.startActivity(intent);
        }
        else {
            // Otherwise context must be an Activity, for the cast. If that Activity has no
            // fragment with this tag, nothing is requested.
            Fragment fragment = ((Activity) context).getFragmentManager().findFragmentByTag(
                    "plug.sdk.lifecycle");
            if (fragment != null) {
                fragment.requestPermissions(permissions, callbackCode);
            }
        }
    }

    @TargetApi(23)
    public static List<String> getDeniedPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < 23 || permissions == null || permissions.length == 0) {
            return Collections.emptyList();
        }
        List<String> deniedPermissions = new ArrayList<String>();
        for (String permission : permissions) {
            if (!(context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions;
    }

    /**
     * Opens the system app-details screen for this package, where the user can change the app's
     * permissions.
     */
    private static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }


    public static void showPermissionDialog(final Context context, final String permission, String message, final int callbackCode) {

        // If shouldShowRationale is true, the positive button opens app settings. Otherwise it
        // asks again for this one permission with callbackCode.
        if (PermissionHelper.shouldShowRationale(context, permission)) {
            AlertDialogFragmentView.noPermissionBuilder(context, message).setListener(new AlertDialogFragmentView.DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    openAppSettings(context);
                }
            }).show();
        } else {
            AlertDialogFragmentView.requirePermissionBuilder(context, message).setListener(new AlertDialogFragmentView.DialogClickListener() {
                @Override
                public void onPositiveClick(DialogInterface dialog, int which) {
                    requestPermissions(context, callbackCode, new String[]{permission});
                }

                @Override
                public void onNegativeClick(DialogInterface dialog, int which) {
                    super.onNegativeClick(dialog, which);
                }
            }).show();
        }
    }

    /**
     * Always false when RequestActivity is used, so that path always gets the ask-again dialog; on
     * the other path, context must be an Activity.
     */
    @TargetApi(23)
    public static boolean shouldShowRationale(Context context, String permission) {
        return !ResourceUtils.useRequestActivity(context) && androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(((Activity)context), permission);
    }
}
