/*
 * Edits the profile nickname in a dialog. newInstance stores the current nickname, the image URL
 * and a result listener. onViewCreated fills in the field and the image and wires Cancel and Save.
 * Save checks the trimmed text locally, then POSTs it to a cafe or a lounge endpoint chosen by the
 * SDK mode. Every outcome that closes the dialog goes through finish, which dismisses and then
 * reports whether the nickname was changed.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.util.image.ImageLoadUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.login.MootLoginManager;
import com.naver.plug.ui.base.PlugFragmentView;

/**
 * The nickname dialog of the profile: saves the new nickname to the cafe or the lounge and
 * reports whether it changed.
 */
public class ProfileModifyDialogFragmentView extends PlugFragmentView {
    public interface OnResultListener {
        void onResult(boolean result);
    }

    /**
     * The starting value. save compares against it to skip requests that would change nothing.
     */
    private String nickname;
    private String imageUrl;
    /**
     * May be null, and finish checks for that.
     */
    private OnResultListener listener;
    private EditText input;
    private TextView error;

    public ProfileModifyDialogFragmentView(Context context) {
        super(context);
    }

    public static ProfileModifyDialogFragmentView newInstance(Context context, String nickname, String imageUrl,
                                                              OnResultListener listener) {
        ProfileModifyDialogFragmentView view = new ProfileModifyDialogFragmentView(context);
        view.nickname = nickname;
        view.imageUrl = imageUrl;
        view.listener = listener;
        return view;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plug_profile_modify, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        input = (EditText) view.findViewById(R.id.profile_nickname);
        error = (TextView) view.findViewById(R.id.profile_error);
        // The field starts with the current nickname.
        input.setText(nickname);
        ImageLoadUtils.loadProfileImage((ImageView) view.findViewById(R.id.profile_image), imageUrl);
        view.findViewById(R.id.profile_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish(false);
            }
        });
        view.findViewById(R.id.profile_save).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Surrounding spaces are dropped before checking, so "  abc  " is saved as "abc".
                save(input.getText().toString().trim());
            }
        });
    }

    private void save(String newNickname) {
        // Blank input shows an error and leaves the dialog open.
        if (TextUtils.isEmpty(newNickname)) {
            error.setText(R.string.profile_nickname_empty);
            error.setVisibility(View.VISIBLE);
            return;
        }
        // An unchanged name closes the dialog with false and sends no request.
        if (newNickname.equals(nickname)) {
            finish(false);
            return;
        }
        // The endpoint follows the SDK mode. In lounge mode the lounge id from the config goes
        // into the path.
        String url = ResourceUtils.isCafeMode() ? ArticleRequests.API + "/profile/nickname"
                : MootRequests.BASE_URL + "/lounges/" + ResourceUtils.getConfig().getLoungeId() + "/users/me/nickname";
        // The lounge user header is sent whichever endpoint is used.
        new Request<>("POST", url, Response.class).param("nickname", newNickname)
                .header("X-Lounge-User", String.valueOf(MootLoginManager.getUserNo()))
                .execute(getContext(), new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        // Only a successful request reports true.
                        finish(true);
                    }

                    @Override
                    public void onFailure(PlugError plugError) {
                        // On failure the server's message is shown and the dialog stays open, so
                        // the user can edit and try again.
                        error.setText(plugError.errorMessage);
                        error.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void finish(boolean modified) {
        // The dialog is dismissed before the listener runs, so the listener sees it closed.
        dismiss();
        if (listener != null) {
            listener.onResult(modified);
        }
    }
}
