/*
 * Shows one entry of the session's popup list as a full-screen, dimmed image dialog. newInstance
 * stores the entry's position in the arguments, and onCreateView, bindPopupImage and the click
 * listeners all read that same entry through CafeSession. bindPopupImage shows the image view that
 * matches the current orientation and runs again on each configuration change. A tap on the image
 * goes through LandscapeClickListener or PortraitClickListener to handleItemAction, which starts
 * the item's action. onStart sizes the window to the display and sets the dim.
 */
package com.naver.plug.ui.popup;

import android.app.DialogFragment;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.naver.glink.android.sdk.Glink;
import com.naver.glink.android.sdk.MenuNavigator;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.LinkHandler;
import com.naver.plug.cafe.util.SystemBarUtils;
import com.naver.plug.cafe.util.image.ImageLoadUtils;

public class GamePopupFragment extends DialogFragment {
    /**
     * Both are found in onCreateView, and bindPopupImage shows one and hides the other.
     */
    ImageView portraitImage;
    ImageView landscapeImage;

    /**
     * index is a position in CafeSession's popup list and must still be valid whenever the view is
     * built or rebound.
     */
    public static GamePopupFragment newInstance(int index) {
        GamePopupFragment fragment = new GamePopupFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebinding on rotation loads the image for the new orientation and hides the other one.
        bindPopupImage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_game_popup, container, false);

        landscapeImage = (ImageView) v.findViewById(R.id.iv_game_popup_landscape);
        portraitImage = (ImageView) v.findViewById(R.id.iv_game_popup_portrait);
        // Must come after both lookups, because bindPopupImage writes to these fields and sets
        // their click listeners.
        bindPopupImage();

        // 닫기 버튼
        ImageView closeBtn = (ImageView) v.findViewById(R.id.iv_game_popup_close);
        closeBtn.setOnClickListener(CloseClickListener.create(this));

        // 다시 열지 않기 버튼
        CheckBox notAgainBtn = (CheckBox) v.findViewById(R.id.iv_game_popup_not_again);

        int index = getArguments().getInt("index");
        Responses.PopupList.PopupItem popupItem = CafeSession.getInstance().getPopupList().data.get(index);
        // The not-again box appears only for items with stopOption, but its listener is attached
        // either way.
        if (popupItem.stopOption) {
            notAgainBtn.setVisibility(View.VISIBLE);
        }

        notAgainBtn.setOnCheckedChangeListener(NotAgainCheckedListener.create(this, popupItem));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            int navigationBarHeight = SystemBarUtils.getNavigationBarHeight(getActivity());
            int width, height;
            WindowManager.LayoutParams params = window.getAttributes();
            // Dims the activity behind the window to 75 percent, and the flag below turns the dim
            // on.
            params.dimAmount = 0.75f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes((android.view.WindowManager.LayoutParams) params);
            // Landscape removes the navigation bar height from the display width and uses half of
            // the result as height, plus 35 dp. For example, a 1920 width with a 126 bar gives
            // 1794 by 897, plus the 35 dp.
            if (ResourceUtils.isLandscape()) {
                width = ResourceUtils.getDisplayInfo().getWidth() - navigationBarHeight;
                height = width / 2 + DisplayUtils.dpToPx(35.0f);
            } else {
                width = ResourceUtils.getDisplayInfo().getWidth();
                // Portrait uses the full width, so 1080 gives a height of 1677 (the product is
                // truncated) plus 35 dp.
                height = (int) (width * 1.552941176470588) + DisplayUtils.dpToPx(35.0f);
            }

            CafeSession.getInstance().log("Popup :" + width + ", " + height);
            window.setLayout(width, height);
            window.setWindowAnimations(R.style.GamePopupAnimation_Window);
        }
    }

    private void bindPopupImage() {
        // Read from the resources configuration, not from ResourceUtils.isLandscape as onStart
        // does.
        int orientation = getResources().getConfiguration().orientation;
        int index = getArguments().getInt("index");
        Responses.PopupList popups = CafeSession.getInstance().getPopupList();

        // The size suffix appears only in this log line; both loads below use the plain image URL.
        CafeSession.getInstance().log(popups.data.get(index).details.getImageUrl() + "?type=f1152_576");

        // Both orientations load the same URL. Each bind replaces the visible view's click
        // listener with a new one that holds the current list.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImageLoadUtils.load(landscapeImage, popups.data.get(index).details.getImageUrl());
            landscapeImage.setVisibility(View.VISIBLE);
            portraitImage.setVisibility(View.GONE);
            landscapeImage.setOnClickListener(LandscapeClickListener.create(this, index, popups));
        } else {
            ImageLoadUtils.load(portraitImage, popups.data.get(index).details.getImageUrl());
            portraitImage.setVisibility(View.VISIBLE);
            landscapeImage.setVisibility(View.GONE);
            portraitImage.setOnClickListener(PortraitClickListener.create(this, index, popups));
        }
    }

    final void handleItemAction(int index, Responses.PopupList popups) {
        String actionType = popups.data.get(index).details.getActionType();
        String actionValue = popups.data.get(index).details.getActionValue();

        // Action types other than post, menu and link match no case and do nothing. For post, the
        // value must parse as an integer article ID.
        switch (actionType) {
            case "post"://게시글로 이동
                Glink.startArticle(getActivity(), Integer.parseInt(actionValue));
                break;
            case "menu"://게시판메뉴로 이동
                MenuNavigator.openMenu(actionValue);
                break;
            case "link"://링크 주소로 이동(외부 링크 포함)
                LinkHandler.openLink(getActivity(), actionValue);
                break;
        }
    }
}
