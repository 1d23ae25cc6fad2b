/*
 * Builds the signed-out profile overlay from view_cafe_info. It labels the overlay with the cafe's
 * name when cafe info is cached and the SDK is in cafe mode. Its button runs the login flow and
 * hands the outcome to whichever listener is set at that moment.
 */
package com.naver.plug.cafe.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.util.OnSafeClickListener;

/** Shown over the profile while nobody is signed in: the cafe's name (in cafe mode) and a login button. */
public class CafeInfoView extends FrameLayout {

    public interface OnCafeInfoListener {
        void onLoginResult(boolean loggedIn);
    }

    private OnCafeInfoListener listener;

    public CafeInfoView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cafe_info, this, true);
        // The name comes from info already fetched. When there is none, or outside cafe mode, the
        // layout's own text stays.
        Responses.CafeInfo cafeInfo = ArticleRequests.getCafeInfo();
        if (cafeInfo != null && ResourceUtils.isCafeMode()) {
            ((TextView) findViewById(R.id.cafe_name)).setText(cafeInfo.cafeName);
        }
        findViewById(R.id.login).setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                LoginHelper.getInstance().builder(getContext(), new LoginHelper.LoginCallback() {
                    @Override
                    public void onLoginResult(boolean loggedIn) {
                        // The listener is read when the login finishes, not when the button is
                        // wired, so one set after construction still hears the result. With none
                        // set, the result is dropped.
                        if (listener != null) {
                            listener.onLoginResult(loggedIn);
                        }
                    }
                }).start();
            }
        });
    }

    public void setOnCafeInfoListener(OnCafeInfoListener listener) {
        this.listener = listener;
    }
}
