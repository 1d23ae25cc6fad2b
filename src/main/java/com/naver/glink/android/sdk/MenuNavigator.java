package com.naver.glink.android.sdk;

/**
 * Opens the overlay at a board menu given by its id.
 */
public class MenuNavigator {
    public static void openMenu(String menuId) {
        // A non-numeric id throws NumberFormatException. The activity is whatever was last bound.
        Glink.startMenu(ResourceUtils.getActivity(), Integer.parseInt(menuId));
    }
}
