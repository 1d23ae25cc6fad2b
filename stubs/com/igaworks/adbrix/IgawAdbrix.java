/*
 * Stand-in for the IGAWorks adbrix analytics (com.igaworks.adbrix.IgawAdbrix): events and the
 * promotion pop-up go to no server; each call is kept in IgawCommon.calls.
 */
package com.igaworks.adbrix;

import android.app.Activity;
import android.content.Context;

import com.igaworks.IgawCommon;

public class IgawAdbrix {
    public static void firstTimeExperience(String name) {
        IgawCommon.calls.add("firstTimeExperience " + name);
    }

    public static void retention(String name) {
        IgawCommon.calls.add("retention " + name);
    }

    public static void purchase(Context context, String orderId, String productId, String productName,
            double price, int quantity) {
        IgawCommon.calls.add("purchase " + orderId + " " + productId + " " + productName + " " + price
                + " " + quantity);
    }

    public static void showPopUp(Activity activity) {
        IgawCommon.calls.add("showPopUp");
    }
}
