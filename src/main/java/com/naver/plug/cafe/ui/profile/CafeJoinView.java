/*
 * Builds the not-a-member overlay from view_cafe_join. setError fills in the reason and decides
 * whether a join is offered, and bind labels a view with the cafe name and wires its join button
 * to the join request. Every button ends in the one listener held by this view, which is read when
 * the click or the response arrives.
 */
package com.naver.plug.cafe.ui.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;

/**
 * Shown over the profile when the signed-in member has not joined the cafe (or the join waits for
 * approval): the reason, a join button and a logout link.
 */
public class CafeJoinView extends FrameLayout {

    public interface CafeJoinListener {
        void onJoinSuccess(Response response);

        void onJoinFailure(PlugError error);

        void onLogoutClick();
    }

    private CafeJoinListener listener;

    public CafeJoinView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_cafe_join, this, true);
        findViewById(R.id.logout).setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (listener != null) {
                    listener.onLogoutClick();
                }
            }
        });
    }

    /** The reason the profile could not be shown; a pending join can't be joined again. */
    public void setError(Context context, PlugError error) {
        ((TextView) findViewById(R.id.join_message)).setText(error == null ? null : error.errorMessage);
        // A null error clears the message and shows the button. Only a pending-join error hides
        // it, because that member has already asked to join.
        findViewById(R.id.join).setVisibility(error != null && error.isPendingJoinError() ? View.GONE : View.VISIBLE);
    }

    /**
     * Works on the view passed in rather than on this one, while success and failure still go to
     * this instance's listener.
     */
    public void bind(final Context context, CafeJoinView view, Responses.CafeInfo cafeInfo, boolean attached) {
        if (cafeInfo != null) {
            ((TextView) view.findViewById(R.id.cafe_name)).setText(cafeInfo.cafeName);
        }
        view.findViewById(R.id.join).setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The join call shows a progress indicator while it runs. The response or error is
                // passed on as it is, so the listener decides how to refresh the profile.
                ArticleRequests.join().showProgress(true).execute(context, new RequestListener<Responses.CafeInfo>() {
                    @Override
                    public void onSuccess(Responses.CafeInfo response) {
                        if (listener != null) {
                            listener.onJoinSuccess(response);
                        }
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        if (listener != null) {
                            listener.onJoinFailure(error);
                        }
                    }
                });
            }
        });
    }

    public void setCafeJoinListener(CafeJoinListener listener) {
        this.listener = listener;
    }
}
