/*
 * Drives a profile screen. setupViews binds the views, decides whether the profile is the viewer's
 * own or another member's, and starts a cafe request whose success calls reload. reload,
 * refreshData and pull-to-refresh all end in requestLoungeUser, whose listeners are built with
 * this presenter; the static helpers further down take the presenter explicitly and either fill in
 * the profile or cover the content with a cafe-info or cafe-join overlay. memberId and
 * isOtherMember are shared by the request code and the click handlers, which read them when
 * clicked, not when bound. cafeInfoView and cafeJoinView track the overlays so each is added at
 * most once until removeOverlays clears them.
 */
package com.naver.plug.ui.profile.main;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.SdkCallbacks;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.PlugResources;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.login.LoginStore;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.CafeInfoView;
import com.naver.plug.cafe.ui.profile.CafeJoinView;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.cafe.util.SessionNotifier;
import com.naver.plug.cafe.util.image.ImageLoadUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.api.response.MootResponses.MootLoungeUserResponse;
import com.naver.plug.moot.login.MootLoginManager;
import com.naver.plug.moot.ui.media.MediaViewer;
import com.naver.plug.moot.util.MootAccount;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;

public class ProfileMainPresenter implements com.naver.plug.ui.profile.ProfileMainPresenter {
    ProfileMainFragmentView fragmentView;
    private ViewGroup contentContainer;
    /**
     * True when showing someone else's profile; setupViews can reset it to false when the given id
     * is the viewer's own member number.
     */
    private boolean isOtherMember;
    private String otherMemberId;
    /**
     * Member whose data is requested and whose article lists the click handlers open; for the own
     * profile requestLoungeUser overwrites it on every request.
     */
    private int memberId;

    private CafeInfoView cafeInfoView;
    private CafeJoinView cafeJoinView;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Kept so the nickname dialog opens prefilled and the image viewer has a URL; both are set
     * only by the response helpers.
     */
    String nickName;
    String imageUrl;

    private View profileInfoLayout;
    private View articlesLayout;

    private TextView nicknameText;
    private TextView visitCountText;
    ImageView profileImage;

    TextView articleCountText;
    TextView commentCountText;
    TextView likeCountText;

    private View liveLayout;

    private ProfileMainPresenter(ProfileMainFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    public static com.naver.plug.ui.profile.ProfileMainPresenter create(ProfileMainFragmentView fragmentView) {
        return new ProfileMainPresenter(fragmentView);
    }

    /**
     * Reads profileImage, so it must run after setupViews has assigned that field.
     */
    private void bindScaledViews(View rootView) {
        View profileImageLayout = rootView.findViewById(R.id.profile_image_layout);
        View profileImageStroke = rootView.findViewById(R.id.profile_image_stroke);
        View copyRight = rootView.findViewById(R.id.copyright);

        ResourceUtils.sizes().resize(
                profileImage, 70, 70);

        ResourceUtils.sizes().resize(
                profileImageLayout, 70, 70);

        ResourceUtils.sizes().resize(
                profileImageStroke, 70, 70);

        ResourceUtils.sizes().resize(
                copyRight, !ResourceUtils.isLargeScreen() ? 56 : 86, !ResourceUtils.isLargeScreen() ? 14 : 18);
    }

    /**
     * For the own profile with an empty stored user id, the reload is deferred by 300 ms instead
     * of requesting with no login; new Handler() binds to the calling thread's looper, so this
     * must be called on a looper thread.
     */
    void reload() {
        if (isUserIdEmpty() && !isOtherMember) {
            new Handler().postDelayed(DelayedReloadRunnable.create(this), 300);
            return;
        }

        // Overlays are removed before the request so a stale info or join view does not stay over
        // the refreshed content; a failing request can add a fresh one.
        removeOverlays();
        refreshData();
    }

    private boolean isUserIdEmpty() {
        return LoginStore.getUserId(ResourceUtils.getContext()).equals("");
    }

    private void showNicknameDialog() {
        // The "nickName" tag doubles as a guard: a second tap while the dialog is open finds it
        // and returns, so dialogs never stack.
        PlugFragmentManager fragmentWrapper = PlugFragmentManager.getInstance();

        if (fragmentWrapper.findByTag("nickName") != null) {
            return;
        }

        // The back-stack entry name has the current time appended so repeated openings get
        // distinct names.
        fragmentWrapper.beginTransaction()
                        .add(ProfileModifyDialogFragmentView.newInstance(fragmentView.getContext(),
                                                                         nickName,
                                                                         imageUrl,
                                                                         NicknameModifyCallback.create(this)),
                             "nickName")
                        .addToBackStack(ProfileModifyDialogFragmentView.class.getName() + System.currentTimeMillis())
                        .commit();
    }

    @Override
    public void refreshData() {
        requestLoungeUser();
    }

    /**
     * Does nothing before setupViews has set contentContainer or while an info view is already
     * shown.
     */
    final void addCafeInfoView() {
        if (contentContainer == null || cafeInfoView != null) {
            return;
        }

        cafeInfoView = new CafeInfoView(fragmentView.getContext());

        ViewGroup.LayoutParams layoutParams =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                          ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
        cafeInfoView.setLayoutParams(layoutParams);
        // Full-size overlay added last, so it draws above the profile content in the container.
        cafeInfoView.setOnCafeInfoListener(CafeInfoListener.create(this));
        contentContainer.addView(cafeInfoView);
    }

    private void requestLoungeUser() {
        // For the own profile the id comes from the Moot login on each request, narrowed to int,
        // and replaces the value setupViews took from LoginStore.
        if (!isOtherMember) {
            memberId = (int) MootLoginManager.getUserNo();
        }

        MootRequests.getLoungeUser(memberId,
                                 ProfileSuccessListener.create(this),
                                 ProfileErrorListener.create(this));
    }

    /**
     * Marks the live section as empty and drops its click handler, so tapping it does nothing.
     */
    private void showLiveBlankState() {
        articlesLayout.findViewById(R.id.profile_articles_live_blank).setVisibility(View.VISIBLE);
        liveLayout.setOnClickListener(null);
    }

    @Override
    public void setupViews() {
        isOtherMember = this.fragmentView.isOtherMember();
        if (isOtherMember) {
            otherMemberId = fragmentView.getOtherMemberUserId();
        }

        // The fragment view itself is the container that overlays are added to and removed from.
        contentContainer = fragmentView;

        // Both content sections start hidden; bindUserInfo makes them visible once a user response
        // arrives.
        profileInfoLayout = contentContainer.findViewById(R.id.profile_info_layout);
        profileInfoLayout.setVisibility(View.GONE);

        articlesLayout = fragmentView.findViewById(R.id.profile_articles_layout);
        articlesLayout.setVisibility(View.GONE);

        // Pull-to-refresh calls refreshData through ProfileRefreshListener.
        swipeRefresh = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(ResourceUtils.getTheme().primaryColor);
        swipeRefresh.setOnRefreshListener(ProfileRefreshListener.create(this));

        View backView = fragmentView.findViewById(R.id.back);
        // The back button shows only on another member's profile, where the page is a child tab
        // that BackClickListener pops.
        backView.setVisibility(isOtherMember ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(BackClickListener.getInstance());

        fragmentView.findViewById(R.id.header_nickname_setting).setVisibility(
                isOtherMember ? View.GONE : View.VISIBLE);

        View nicknameAreaLayout = fragmentView.findViewById(R.id.header_mem_name_layout);
        nicknameAreaLayout.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showNicknameDialog();
            }
        });
        // Nickname editing is disabled for other members; the listener stays attached but cannot
        // fire while disabled.
        nicknameAreaLayout.setClickable(!isOtherMember);
        nicknameAreaLayout.setEnabled(!isOtherMember);

        nicknameText = (TextView) fragmentView.findViewById(R.id.header_nickname);
        TextView visitText = (TextView) fragmentView.findViewById(R.id.header_visit_text);
        visitCountText = (TextView) fragmentView.findViewById(R.id.header_visit_count);
        visitText.setVisibility(View.GONE);

        profileImage = (ImageView) fragmentView.findViewById(R.id.profile_image);
        profileImage.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                MediaViewer.showProfileImage(imageUrl);
            }
        });

        ImageView copyRight = (ImageView) fragmentView.findViewById(R.id.copyright);
        Glide.with(fragmentView.getContext())
                        .load(PlugResources.COPYRIGHT_IMAGE)
                        .asBitmap()
                        .fitCenter()
                        .into(copyRight);

        View postLayout = fragmentView.findViewById(R.id.profile_articles_post_layout);
        View commentLayout = fragmentView.findViewById(R.id.profile_articles_comment_layout);
        View likeLayout = fragmentView.findViewById(R.id.profile_articles_like_layout);

        // otherMemberId must be a decimal integer string, or Integer.valueOf throws
        // NumberFormatException. The boxed value is unboxed for ==, so "42" matches a stored
        // member number 42 numerically.
        if (isOtherMember) {
            if (Integer.valueOf(otherMemberId) == LoginStore.getMemberNo(fragmentView.getContext())) {
                // Viewing your own id through the other-member path is treated as your own
                // profile: editing and the liked-article list are turned back on.
                isOtherMember = false;
                fragmentView.findViewById(R.id.header_nickname_setting).setVisibility(View.VISIBLE);
                nicknameAreaLayout.setClickable(true);
                nicknameAreaLayout.setEnabled(true);
                likeLayout.setVisibility(View.VISIBLE);
            } else {
                // For another member the blank marker is shown and the liked list is hidden with
                // its handler removed.
                fragmentView.findViewById(R.id.profile_articles_blank).setVisibility(View.VISIBLE);
                likeLayout.setOnClickListener(null);
                likeLayout.setVisibility(View.GONE);

            }

            memberId = Integer.valueOf(otherMemberId);

        } else {
            memberId = LoginStore.getMemberNo(fragmentView.getContext());
        }

        liveLayout = fragmentView.findViewById(R.id.profile_articles_live_layout);

        // Each list handler reads memberId and isOtherMember at click time, so later changes in
        // requestLoungeUser are picked up.
        postLayout.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The lists are those of the member whose profile this is.
                TabNavigator.showProfileArticles(
                                String.valueOf(memberId),
                                !isOtherMember,
                                ProfileTab.Type.WRITE);
            }
        });

        commentLayout.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabNavigator.showProfileArticles(
                                String.valueOf(memberId),
                                !isOtherMember,
                                ProfileTab.Type.COMMENT);
            }
        });

        likeLayout.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabNavigator.showProfileArticles(
                                String.valueOf(memberId),
                                !isOtherMember,
                                ProfileTab.Type.LIKE);
            }
        });

        View moreLayout = fragmentView.findViewById(R.id.icon_post_go);
        ResourceUtils.getTheme().applyTint(moreLayout);

        moreLayout = fragmentView.findViewById(R.id.icon_comment_go);
        ResourceUtils.getTheme().applyTint(moreLayout);

        moreLayout = fragmentView.findViewById(R.id.icon_like_go);
        ResourceUtils.getTheme().applyTint(moreLayout);

        moreLayout = fragmentView.findViewById(R.id.icon_live_go);
        ResourceUtils.getTheme().applyTint(moreLayout);

        articleCountText = (TextView) fragmentView.findViewById(R.id.article_count);
        commentCountText = (TextView) fragmentView.findViewById(R.id.written_comment_count);
        likeCountText = (TextView) fragmentView.findViewById(R.id.like_article_count);

        // Runs after profileImage has been found above.
        bindScaledViews(fragmentView);

        // Screen data loads only after this cafe request succeeds; failure shows the error and
        // requests no lounge user.
        CafeRequests.request(
                fragmentView.getContext(), new RequestListener<Response>() {
                    @Override
                    public void onFailure(PlugError error) {
                        fragmentView.showError(error);
                    }

                    @Override
                    public void onSuccess(Response response) {
                        reload();
                    }
                });
    }

    @Override
    public void onResume() {
        // Every resume reloads; the scene event then depends on whether the user is logged in at
        // this moment.
        reload();

        if (LoginHelper.getInstance().isLogin(fragmentView.getContext())) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_USER);

        } else {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_LOGIN);
        }
    }

    @Override
    public void hideSwipeRefresh() {
        // Null before setupViews has run.
        if (swipeRefresh != null) {
            swipeRefresh.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing the fields lets addCafeInfoView and showCafeJoinView add a new overlay later;
     * contentContainer is set whenever an overlay exists, because both add methods require it.
     */
    public void removeOverlays() {
        if (cafeInfoView != null) {
            contentContainer.removeView(cafeInfoView);
            cafeInfoView = null;
        }

        if (cafeJoinView != null) {
            contentContainer.removeView(cafeJoinView);
            cafeJoinView = null;
        }
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void handleLoungeResponse(MootLoungeUserResponse data) {
        // A null response hides the article section; a non-null one requests the lounge user again
        // for the same member, with LoungeResponseListener handling the data and errors ignored.
        if (data == null) {
            articlesLayout.setVisibility(View.GONE);
        }

        if (data != null) {
            MootRequests.getLoungeUser(
                            isOtherMember ? Integer.valueOf(otherMemberId) : LoginStore.getMemberNo(fragmentView.getContext()),
                            LoungeResponseListener.create(this),
                            IgnoreErrorCallback.getInstance());
        }
    }

    // Reloads on the main thread after a short delay.
    static void postDelayedReload(ProfileMainPresenter presenter) {
        new Handler(Looper.getMainLooper()).postDelayed(ReloadRunnable.create(presenter), 300L);
    }

    private void showCafeJoinView(PlugError data) {
        // Shown at most once, and only after setupViews has set the container.
        if (contentContainer != null && cafeJoinView == null) {
            cafeJoinView = new CafeJoinView(fragmentView.getContext());
            cafeJoinView.setError(fragmentView.getContext(), data);

            // Bound with the last cached cafe response and whether the screen is currently
            // attached to a window.
            cafeJoinView.bind(fragmentView.getContext(),
                                  cafeJoinView,
                                  CafeRequests.getCachedResponse(),
                                  fragmentView.isAttachedToWindow());
            ViewGroup.LayoutParams layoutParams =
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                              ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            cafeJoinView.setLayoutParams(layoutParams);
            cafeJoinView.setCafeJoinListener(new CafeJoinView.CafeJoinListener() {
                @Override
                public void onJoinSuccess(Response data1) {
                    // Order: the list comes back and a new request starts before the overlay is
                    // removed, then the host SDK is told the cafe was joined.
                    swipeRefresh.setVisibility(View.VISIBLE);
                    refreshData();
                    removeOverlays();

                    SdkCallbacks.onCafeJoined();
                }

                @Override
                public void onJoinFailure(PlugError error) {
                    (AlertDialogFragmentView.createAlert(fragmentView.getContext(), error.errorMessage)).show();
                }

                @Override
                public void onLogoutClick() {
                    // Logout needs confirming; on confirm the stored user id is emptied, the
                    // banners tab is selected, a toast is shown, overlays are removed and
                    // listeners are told the session ended.
                    AlertDialogFragmentView.createConfirm(fragmentView.getContext(),
                                                    fragmentView.getString(R.string.logout_confirm_message))
                                    .setConfirmListener(new AlertDialogFragmentView.ConfirmListener() {
                                        @Override
                                        public void onConfirm(DialogInterface dialog, int which) {
                                            LoginHelper.getInstance().logout(fragmentView.getContext());

                                            LoginStore.setUserId(fragmentView.getContext(), "");
                                            TabNavigator.selectTab(Tab.Type.BANNERS);

                                            Toast toast = Toast.makeText(
                                                            fragmentView.getContext(),
                                                            fragmentView.getString(R.string.logout_complete_message),
                                                            Toast.LENGTH_SHORT);
                                            toast.show();

                                            removeOverlays();
                                            SessionNotifier.notifyLoggedOut();
                                        }
                                    })

                                    .show();
                }
            });
            contentContainer.addView(cafeJoinView);
        }
    }

    // Shows the profile when the user has a name, otherwise falls back to the logged-out state.
    static void onLoungeUserLoaded(ProfileMainPresenter presenter, MootLoungeUserResponse response) {
        // Every level is null-checked; a response without a current user name is treated like a
        // logged-out user.
        if (response != null) {
            MootLoungeUserResponse.LoungeUserResponse data = response.data;
            if (data != null) {
                String currentUserName = data.currentUserName;
                if (currentUserName != null) {
                    // Stored before showProfile so the nickname dialog opens with this name.
                    presenter.nickName = currentUserName;
                    presenter.showProfile(response);
                    return;
                }
            }
        }
        // Fallback, also used by showLoggedOutState and the login-error branch: log out, stop the
        // loading view, hide the content and show the cafe-info overlay.
        LoginHelper.getInstance().logout(presenter.fragmentView.getContext());
        TabNavigator.hideLoading();
        presenter.swipeRefresh.setVisibility(View.GONE);
        presenter.addCafeInfoView();
    }

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    private void bindUserInfo(MootLoungeUserResponse data) {
        if (data == null) {
            profileInfoLayout.setVisibility(View.GONE);
            return;
        }

        profileInfoLayout.setVisibility(View.VISIBLE);

        articlesLayout.setVisibility(View.VISIBLE);

        nicknameText.setText(data.data.currentUserName);

        // With displayLevel true, level 5 and title "Member" the line reads "Lv5 Member";
        // otherwise only the title is shown.
        if (data.data.displayLevel) {
            visitCountText.setText(new StringBuilder().append("Lv").append(data.data.level).append(" ").append(data.data.userTitle).toString());

        } else {
            visitCountText.setText(data.data.userTitle);
        }
    }

    /**
     * Pending join is checked first, so it wins even if other flags are set. Need-join and
     * agree-terms errors show the join overlay, login errors fall back to the logged-out state,
     * and any other error stops the spinner and shows the error text while the content stays.
     */
    static void onLoungeUserFailed(ProfileMainPresenter presenter, PlugError error) {
        if (error.isPendingJoinError()) {
            TabNavigator.hideLoading();
            ProfileMainFragmentView view = presenter.fragmentView;
            view.showMessage(view.getString(R.string.waiting_join_apply_message));
        } else if (!error.isNeedJoinError() && !error.isAgreeTermsError()) {
            if (error.isLoginError()) {
                LoginHelper.getInstance().logout(presenter.fragmentView.getContext());
                TabNavigator.hideLoading();
                presenter.swipeRefresh.setVisibility(View.GONE);
                presenter.addCafeInfoView();
            } else {
                TabNavigator.hideLoading();
                presenter.swipeRefresh.setRefreshing(false);
                presenter.fragmentView.showMessage(error.errorMessage);
            }
        } else {
            TabNavigator.hideLoading();
            presenter.swipeRefresh.setVisibility(View.GONE);
            presenter.showCafeJoinView(error);
        }
    }

    /**
     * The content and spinner state are reset first; the live section is marked blank before the
     * user info is bound, and the follow-up request is issued last.
     */
    private void showProfile(MootLoungeUserResponse data) {
        fragmentView.showContent();
        swipeRefresh.setVisibility(View.VISIBLE);
        swipeRefresh.setRefreshing(false);

        showLiveBlankState();
        bindUserInfo(data);
        handleLoungeResponse(data);
    }

    /**
     * response and response.data must be non-null, as both are dereferenced; the counts fill the
     * labels and are copied into the shared CafeSession for other screens.
     */
    static void bindProfileStats(ProfileMainPresenter presenter, MootLoungeUserResponse response) {
        MootLoungeUserResponse.LoungeUserResponse data = response.data;
        presenter.imageUrl = data.currentImageUrl;
        presenter.articleCountText.setText(String.valueOf(data.postCount));
        presenter.commentCountText.setText(String.valueOf(response.data.commentPostCount));
        presenter.likeCountText.setText(String.valueOf(response.data.likePostCount));
        CafeSession.getInstance().setUserId(response.data.userNo);
        CafeSession.getInstance().setWrittenArticleCount(response.data.postCount);
        CafeSession.getInstance().setCommentedArticleCount(response.data.commentPostCount);
        CafeSession.getInstance().setLikedArticleCount(response.data.likePostCount);
        if (ImageLoadUtils.isCafeImageUrl(presenter.imageUrl)) {
            // Cafe-hosted images get the "?type=sa150" size suffix. Other URLs are resolved
            // through ImageUrlUtils.
            ImageLoadUtils.load(presenter.profileImage, presenter.imageUrl + "?type=sa150");
        } else {
            String url = ImageUrlUtils.getResizedUrl(presenter.imageUrl, MootAccount.USER_PROFILE);
            ImageLoadUtils.load(presenter.profileImage, url);
        }
    }

    static void showLoggedOutState(ProfileMainPresenter presenter) {
        LoginHelper.getInstance().logout(presenter.fragmentView.getContext());
        TabNavigator.hideLoading();
        presenter.swipeRefresh.setVisibility(View.GONE);
        presenter.addCafeInfoView();
    }

    public void onDestroyView() {
    }
}
