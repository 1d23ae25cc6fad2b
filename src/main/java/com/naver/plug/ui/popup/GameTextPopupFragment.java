/*
 * Shows one popup list entry as a title and a text body in a full-screen, dimmed dialog.
 * newInstance stores the entry's position. onCreateView fills both text views from that entry,
 * marks the popup as shown in CafeSession, shows the not-again box when the item allows it and
 * applies dark colors when the item asks for them. onStart sizes the window exactly as the image
 * popup does. The static onCloseClicked and onNotAgainChecked take the fragment as an argument
 * instead of working on an instance.
 */
package com.naver.plug.ui.popup;

import android.app.DialogFragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.Preferences;
import com.naver.plug.cafe.util.SystemBarUtils;

public class GameTextPopupFragment extends DialogFragment {
    /**
     * The theme value that switches on dark colors. The three colors are parsed by
     * Color.parseColor in applyTheme.
     */
    public static final String DARK_THEME = "dark";
    public static final String TITLE_BACKGROUND_DARK = "#2b2f3c";
    public static final String CONTENT_BACKGROUND_DARK = "#1c212c";
    public static final String TEXT_COLOR_LIGHT = "#ffffff";

    public static GameTextPopupFragment newInstance(int index) {
        GameTextPopupFragment fragment = new GameTextPopupFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_game_text_popup, container, false);

        ImageView closeBtn = (ImageView) v.findViewById(R.id.iv_game_popup_close);
        closeBtn.setOnClickListener(TextPopupCloseClickListener.create(this));

        CheckBox stopShowPopup = (CheckBox) v.findViewById(R.id.iv_game_popup_not_again);

        TextView title = (TextView) v.findViewById(R.id.tv_title);
        TextView content = (TextView) v.findViewById(R.id.tv_content);

        // Same index contract as the image popup: a position in the session's popup list.
        int index = getArguments().getInt("index");
        Responses.PopupList popups = CafeSession.getInstance().getPopupList();
        Responses.PopupList.PopupItem popupItem = popups.data.get(index);

        title.setText(popupItem.details.getTitle());
        content.setText(popupItem.details.getContent());

        // Set every time the view is built, including after the fragment is recreated.
        CafeSession.getInstance().setPopupShown(true);

        // Stays hidden unless stopOption is set, while its listener is always attached below.
        if (popupItem.stopOption) {
            stopShowPopup.setVisibility(View.VISIBLE);
        }

        applyTheme(v, popups, title, content, index);

        stopShowPopup.setOnCheckedChangeListener(TextPopupNotAgainCheckedListener.create(this, popupItem));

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
            params.dimAmount = 0.75f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes((android.view.WindowManager.LayoutParams) params);
            // Same size rule as the image popup. In landscape the height is half of the width less
            // the navigation bar, plus 35 dp. In portrait the height is the full width times
            // 1.552941176470588, truncated, plus 35 dp.
            if (ResourceUtils.isLandscape()) {
                width = ResourceUtils.getDisplayInfo().getWidth() - navigationBarHeight;
                height = width / 2 + DisplayUtils.dpToPx(35.0f);
            } else {
                width = ResourceUtils.getDisplayInfo().getWidth();
                height = (int) (width * 1.552941176470588) + DisplayUtils.dpToPx(35.0f);
            }

            CafeSession.getInstance().log("Popup :" + width + ", " + height);
            window.setLayout(width, height);
            window.setWindowAnimations(R.style.GamePopupAnimation_Window);
        }
    }

    static void onCloseClicked(GameTextPopupFragment fragment, View v) {
        // Closes the dialog by sending a back press to the host activity.
        fragment.getActivity().onBackPressed();
    }

    // remembers when the user chose not to see this popup again (0 clears it)
    static void onNotAgainChecked(GameTextPopupFragment fragment, Responses.PopupList.PopupItem popupItem,
                                  CompoundButton buttonView, boolean isChecked) {
        // The key is popup followed by the item id, so id 42 uses popup42, the same key that the
        // image popup's NotAgainCheckedListener writes. Checking the box stores the current time
        // in milliseconds.
        if (isChecked) {
            Preferences.putLong(fragment.getActivity(), new StringBuilder().append("popup").append(popupItem.id).toString(),
                    System.currentTimeMillis());
        } else {
            Preferences.putLong(fragment.getActivity(), new StringBuilder().append("popup").append(popupItem.id).toString(), 0L);
        }
    }

    private void applyTheme(View view, Responses.PopupList popups, TextView title, TextView content, int index) {
        // Only an exact, case-sensitive match on dark recolors the views, and any other theme
        // keeps the layout's colors.
        if (popups.data.get(index).details.getTheme().equals(DARK_THEME)) {
            title.setTextColor(Color.parseColor(TEXT_COLOR_LIGHT));
            title.setBackgroundColor(Color.parseColor(TITLE_BACKGROUND_DARK));

            content.setTextColor(Color.parseColor(TEXT_COLOR_LIGHT));
            content.setBackgroundColor(Color.parseColor(CONTENT_BACKGROUND_DARK));

            // The scroll view gets the content color too, so the space below short text matches
            // the body.
            ScrollView scrollView = (ScrollView) view.findViewById(R.id.sv_content);
            scrollView.setBackgroundColor(Color.parseColor(CONTENT_BACKGROUND_DARK));
        }
    }
}
