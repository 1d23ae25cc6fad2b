/*
 * Shows one entry of the session's popup list, picked by the "index" argument, as a translucent
 * full-screen dialog with a close button and an optional stop-showing checkbox. A web-view article
 * detail presenter is created in onViewCreated. It then receives the dialog's resume, pause and
 * destroy calls. onStart dims the background and sizes the window from the display width.
 * getPopupDetails returns the article id of the same indexed entry.
 */
package com.naver.plug.ui.popup;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.Preferences;
import com.naver.plug.cafe.util.SystemBarUtils;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailPresenter;

public class ArticlePopupDialog extends DialogFragment {
    public static ArticlePopupDialog newInstance(int index) {
        ArticlePopupDialog f = new ArticlePopupDialog();

        // Supply input as an argument.
        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);

        return f;
    }

    private CafeWebViewArticleDetailPresenter boardPresenter;

    /**
     * Stays 0 until onCreateView copies the argument. getPopupDetails reads it.
     */
    int popupIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set in onCreate, before the dialog is built.
        int style = STYLE_NORMAL;
        int theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view_article_popup, null, false);

        ImageView closeImageView = (ImageView) view.findViewById(R.id.iv_game_popup_close);
        // Closing goes through the activity's back handling rather than dismissing the dialog
        // directly.
        closeImageView.setOnClickListener(v -> getActivity().onBackPressed());
        CheckBox stoplook = (CheckBox) view.findViewById(R.id.iv_game_popup_not_again);

        popupIndex = getArguments().getInt("index");
        // The same index is used again by getPopupDetails, so both read the same popup entry.
        final Responses.PopupList.PopupItem popup = CafeSession.getInstance().getPopupList().data.get(popupIndex);
        // 다시 보지 않기 옵션이 있는 팝업만 체크박스를 보여준다.
        if (popup.stopOption) {
            stoplook.setVisibility(View.VISIBLE);
        }
        // 체크한 시각을 저장하고, 해제하면 0으로 되돌린다.
        stoplook.setOnCheckedChangeListener((button, isChecked) -> {
            if (isChecked) {
                Preferences.putLong(getActivity(), "popup" + popup.id, System.currentTimeMillis());
            } else {
                Preferences.putLong(getActivity(), "popup" + popup.id, 0L);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        boardPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        boardPresenter.onPause();
    }

    @Override
    public void onResume() {
        boardPresenter.onResume();
        super.onResume();
    }

    /**
     * The window exists only once the dialog starts, so dimming and sizing happen here and not in
     * onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            int statusBarHeight = SystemBarUtils.getStatusBarHeight(getActivity());
            WindowManager.LayoutParams params = window.getAttributes();
            params.dimAmount = 0.75f;
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setAttributes(params);
            int width, height;
            // In landscape the status bar height is subtracted from the width, and the height is
            // half that width plus 35 dp. Example: a 2000 px width with an 80 px status bar gives
            // width 1920 and height 960 plus the 35 dp in pixels.
            if (ResourceUtils.isLandscape()) {
                width = ResourceUtils.getDisplayInfo().getWidth() - statusBarHeight;
                height = (int) (width / 2.0) + DisplayUtils.dpToPx(35.0F);
            } else {
                width = ResourceUtils.getDisplayInfo().getWidth();
                // In portrait the height is the full width times a fixed ratio, truncated, plus 35
                // dp. Example: width 1080 gives 1677 plus the 35 dp in pixels.
                height = (int)((double)width * 1.552941176470588) + DisplayUtils.dpToPx(35.0F);
            }
            CafeSession.getInstance().log("Popup :" + width  + ", " + height );
            window.setLayout(width, height);
            window.setWindowAnimations(R.style.GamePopupAnimation_Window);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CafeSession.getInstance().log(ArticlePopupDialog.class.getSimpleName() + ": onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created only after the view exists, and onResume, onPause and onDestroy
        // forward to it.
        boardPresenter = PresenterFactory.createCafeArticleDetailPresenter(this);
        boardPresenter.bindWebView();
    }

    /**
     * Looks the entry up in the session's popup list again each time rather than caching it.
     */
    public int getPopupDetails() {
        return CafeSession.getInstance().getPopupList().data.get(popupIndex).details.getArticleId();
    }
}
