/*
 * Static entry points for the SDK's main fragment, which lives in PlugFragmentManager under the
 * tag "plug.sdk.main" and is looked up by that tag on each call. open adds it once; later opens,
 * like openDefault, post a StartToRunnable that moves the shown fragment instead, and dismissal
 * posts a CollapseRunnable. Calls that need the fragment or its toolbar do nothing when it is
 * absent. Pop-ups go through the host Activity's own fragment manager under the "dialog" tag, each
 * gated to once a day, and the channel dialog is built from a lounge request.
 */
package com.naver.plug.cafe.ui.sdkoverlay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.webkit.WebChromeClient;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.StartTo;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.cafe.util.CafeLogFactory;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.Preferences;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Lounge;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;
import com.naver.plug.ui.dialog.MainFragmentView;
import com.naver.plug.ui.popup.ArticlePopupDialog;
import com.naver.plug.ui.popup.GamePopupFragment;
import com.naver.plug.ui.popup.GameTextPopupFragment;

import java.util.ArrayList;
import java.util.List;

public class MainFragmentController {

    private static final CafeLogFactory LOG = CafeLogFactory.create(MainFragmentController.class.getSimpleName());

    /**
     * When ResourceUtils reports the SDK showing, no second fragment is added; the existing one is
     * moved to startTo. Otherwise the fragment is added under the same tag and back-stack name
     * that getMainFragment searches for.
     */
    public static void open(Context context, StartTo startTo) {
        if (ResourceUtils.isShowing()) {
            openFromStart(startTo);
        } else {
            PlugFragmentManager.getInstance()
                    .beginTransaction().add(MainFragmentView.newInstance(context, startTo), "plug.sdk.main").addToBackStack(
                    "plug.sdk.main")
                    .commit();
        }
    }

    /**
     * The three popup methods share a once-per-day gate per pop-up and the "dialog" tag. The
     * context must be an Activity, or the cast throws.
     */
    public static void showTextPopup(Context context, int popupIndex) {
        if (isPopupShownToday(context, popupIndex))
            return;

        FragmentTransaction ft = beginDialogTransaction((Activity) context);
        GameTextPopupFragment.newInstance(popupIndex).show(ft, "dialog");
    }

    public static void showArticlePopup(Context context, int popupIndex) {
        if (isPopupShownToday(context, popupIndex))
            return;

        FragmentTransaction ft = beginDialogTransaction((Activity) context);
        ArticlePopupDialog.newInstance(popupIndex).show(ft, "dialog");
    }

    /**
     * The key is "popup" plus the id of the popup at that list index, e.g. popup 12 reads
     * "popup12", as the popups store it. This only reads the time and checks it against today's
     * local date.
     */
    public static boolean isPopupShownToday(Context context, int popupIndex) {
        // popupIndex must be a valid index into the session's popup list, or get throws before any
        // preference is read.
        String key = "popup" + CafeSession.getInstance().getPopupList().data.get(popupIndex).id;
        long time = Preferences.getLong(context, key);
        return DateUtils.isToday(time);
    }

    public static void showKoreanChannel() {
        // Needs both lounges in the config and a Korean cafe; it shows the cafe icon that
        // setChannel hides again.
        if (ResourceUtils.getConfig().hasLounges() && ResourceUtils.isKoreanCafe()) {
            ToolbarView toolbarView = getToolbar();
            if (toolbarView != null) {
                toolbarView.channelName.setText("한국어");
                toolbarView.channelIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    public static void showBlackOverlay() {
        final ToolbarView toolbarView = getToolbar();
        if (toolbarView != null) {
            // Without a main fragment the overlay stays as it is.
            toolbarView.blackOverlay.setVisibility(View.VISIBLE);
        }
    }

    public static void hideBlackOverlay() {
        final ToolbarView toolbarView = getToolbar();
        if (toolbarView != null) {
            toolbarView.blackOverlay.setVisibility(View.GONE);
        }
    }

    public static MainFragmentView getMainFragment() {
        // Casting null is allowed, so a missing fragment yields null rather than an exception.
        return (MainFragmentView) PlugFragmentManager.getInstance().findByTag("plug.sdk.main");
    }

    private static ToolbarView getToolbar() {
        MainFragmentView fragment = getMainFragment();
        return fragment != null ? fragment.toolbar : null;
    }

    public static void refreshMainFragment() {
        MainFragmentView mainFragment = getMainFragment();
        if (mainFragment != null) {
            mainFragment.refresh();
        }
    }

    public static void openDefault() {
        openFromStart(null);
    }

    private static void openFromStart(StartTo startTo) {
        ResourceUtils.post(StartToRunnable.create(startTo));
    }

    public static void setCollapsed(boolean collapsed) {
        MainFragmentView fragment = getMainFragment();
        if (fragment != null) {
            fragment.setCollapsed(collapsed);
        }
    }

    public static void showImagePopup(Context context, int popupIndex) {
        if (isPopupShownToday(context, popupIndex))
            return;

        FragmentTransaction ft = beginDialogTransaction((Activity) context);
        GamePopupFragment.newInstance(popupIndex).show(ft, "dialog");
    }

    /**
     * Removes any earlier "dialog" fragment in the same transaction the caller then shows the new
     * dialog with, so the new dialog replaces it. Because the transaction joins the back stack, a
     * back press reverses all of it, including that removal.
     */
    private static FragmentTransaction beginDialogTransaction(Activity activity) {
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        Fragment prev = activity.getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        return ft;
    }

    public static boolean isCollapsed() {
        MainFragmentView fragment = getMainFragment();
        // Reports not collapsed when no main fragment exists.
        return fragment != null ? fragment.getCollapsed() : false;
    }

    public static void dismissMain() {
        // Always asks for the collapse state to be saved.
        dismissMainAndSave(true);
    }

    public static void dismissMainAndSave(boolean isAllowedToSaveCollapseState) {
        // The closing steps live in CollapseRunnable; this call only hands it to
        // ResourceUtils.post.
        ResourceUtils.post(CollapseRunnable.create(isAllowedToSaveCollapseState));
    }

    public static void setFullscreenVideo(PlugVideoView fullscreenVideo) {
        MainFragmentView fragment = getMainFragment();
        if (fragment != null) {
            fragment.setFullscreenVideoView(fullscreenVideo);
        }
    }

    public static void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        MainFragmentView fragment = getMainFragment();
        if (fragment != null) {
            fragment.showCustomView(view, callback);
        }
    }

    static void showChannelsDialog(final Context context) {
        LOG.debug("showChannelsDialog");
        JackpotLogger.log(JackpotEvent.SCENE_ENTER.POPUP_CHANNEL_CHANGE);

        // Only success is handled; the response is cast to the lounge response type, so any other
        // type would throw.
        ArticleRequests.forMootChannelsRequest.execute(context, new RequestListener() {
            private void handleLounges(MootResponses.MootLoungesResponse response) {
                List<String> items = new ArrayList<>();
                // Stays -1 when no lounge matches and the Korean cafe entry is not selected.
                int selectedIndex = -1;
                // One item per lounge in response order; if several lounges match the configured
                // lounge number, the last match sets the selection.
                for (Lounge lounge : response.data) {
                    items.add(lounge.regionName);
                    if (lounge.loungeNo == ResourceUtils.getConfig().getLoungeNo()) {
                        selectedIndex = response.data.indexOf(lounge);
                    }
                }
                if (ResourceUtils.getConfig().hasKoreanCafe()) {
                    items.add("한국어 - cafe");
                }
                // A lounge number of -1 with a Korean cafe selects the appended entry: with 3
                // lounges the items are indexes 0 to 2 plus the cafe entry at 3, so selectedIndex
                // becomes 3.
                if (ResourceUtils.getConfig().hasKoreanCafe() && ResourceUtils.getConfig().getLoungeNo() == -1) {
                    selectedIndex = response.data.size();
                }
                // Shows the list with the current channel preselected; nothing in this method
                // reacts to the choice.
                ItemsDialogFragmentView.show(
                        context,
                        "CHANNELS_DIALOG_TAG",
                        context.getString(R.string.select_channel_title),
                        items,
                        selectedIndex,
                        context.getResources().getDrawable(R.drawable.cf_icon_chanel_s));
            }

            @Override
            public void onSuccess(Response response) {
                handleLounges((MootResponses.MootLoungesResponse) response);
            }
        });
    }

    @SuppressLint("SetTextI18n")
    public static void setChannel(Lounge lounge) {
        // A null lounge changes neither the cover url nor the toolbar.
        if (lounge != null) {
            // The cover url is stored even when no toolbar exists to update.
            CafeSession.getInstance().setCoverUrl(lounge.coverUrl);
        }

        ToolbarView toolbarView = getToolbar();
        if (toolbarView != null && lounge != null) {
            // Hides the Korean-channel icon that showKoreanChannel shows and labels the channel
            // with the lounge's region.
            toolbarView.channelIcon.setVisibility(View.GONE);
            toolbarView.channelName.setText("" + lounge.regionName);
        }
    }
}
