package com.naver.plug.cafe.ui.sdkoverlay;

import android.app.Activity;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Lounge;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;
import com.squareup.otto.Subscribe;

/**
 * Switches the channel picked in the channels dialog: a lounge by its place in the lounge list,
 * or the Korean cafe after the lounges. The overlay opens again in the new channel's mode, and
 * each overlay that opens after shows the channel in its toolbar.
 */
public final class ChannelSelectListener {
    /**
     * Stays true across inits, so the bus gets one instance however often register runs.
     */
    private static boolean registered;
    /** Whether a channel was picked, and the lounge picked last: null for the Korean cafe. */
    private static boolean picked;
    private static Lounge pickedLounge;

    /** Called by each Glink.init: its new config forgets the channel picked before. */
    public static void register() {
        // A new init shows no pick until a channel is chosen again.
        picked = false;
        pickedLounge = null;
        if (!registered) {
            registered = true;
            AdapterObservers.register(new ChannelSelectListener());
        }
    }

    @Subscribe
    public void onItemSelected(final ItemsDialogFragmentView.ItemSelectedEvent event) {
        // Other item dialogs post the same event type; only the channels dialog is handled.
        if (!"CHANNELS_DIALOG_TAG".equals(event.tag)) {
            return;
        }
        ArticleRequests.forMootChannelsRequest.execute(ResourceUtils.getContext(),
                new RequestListener<MootResponses.MootLoungesResponse>() {
                    @Override
                    public void onSuccess(MootResponses.MootLoungesResponse response) {
                        // The lounge list is fetched again to resolve the position. Any position
                        // past its end is the Korean cafe; e.g. with 3 lounges, position 3.
                        switchTo(event.position < response.data.size() ? response.data.get(event.position) : null);
                    }
                });
    }

    private static void switchTo(Lounge lounge) {
        ResourceUtils.Config config = ResourceUtils.getConfig();
        config.cafeMode = lounge == null;
        if (lounge != null) {
            config.loungeNo = (int) lounge.loungeNo;
            config.loungeId = lounge.loungeId;
        }
        // The pick is recorded before the overlay restarts below.
        picked = true;
        pickedLounge = lounge;
        Activity activity = ResourceUtils.getActivity();
        // Stopping and starting again reopens the overlay in the mode just set on the config.
        ResourceUtils.stop(activity, false);
        Glink.start(activity);
    }

    /** Shows the picked channel in the toolbar of the overlay that opens, after a pick. */
    public static void showPicked() {
        // Nothing is shown unless a channel was picked since the last register.
        if (picked && pickedLounge != null) {
            MainFragmentController.setChannel(pickedLounge);
        } else if (picked) {
            MainFragmentController.showKoreanChannel();
        }
    }
}
