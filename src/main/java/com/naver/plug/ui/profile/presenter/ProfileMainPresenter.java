/*
 * Presenter for the member profile screen. It binds views inside the fragment view, chooses
 * between the profile, a cafe-info (login) view and a join view, and fills in the header and
 * activity counts. setupViews must run first, because it caches every view and posts the deferred
 * first load. Every load then follows one chain: cafe info, a membership check, then a 300 ms
 * delayed refresh that fetches cafe info again and then the member profile. The package's listener
 * classes share the cached views and call back into addCafeInfoView, removeCafeViews,
 * scheduleRefresh and requestMembership.
 */
package com.naver.plug.ui.profile.presenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.naver.glink.android.sdk.SdkCallbacks;
import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.CafeProfileRequests;
import com.naver.plug.cafe.api.requests.GlobalProfileRequests;
import com.naver.plug.cafe.login.LoginHelper;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.CafeInfoView;
import com.naver.plug.cafe.ui.profile.CafeJoinView;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.mediaviewer.ImageViewerLauncher;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.cafe.util.Preferences;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;
import com.naver.plug.ui.dialog.ProfileModifyDialogFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;

import common.util.text.builder.LogHelper;

public class ProfileMainPresenter
  implements com.naver.plug.ui.profile.ProfileMainPresenter
{
  /**
   * Copied from the fragment view in setupViews. It is passed to the articles screen and decides
   * whether the like row stays usable.
   */
  private boolean canViewArticles;
  /**
   * True when showing another member; it selects otherUserId over memberProfile.memberId for
   * profile requests and article links.
   */
  private boolean isOtherMember;
  /**
   * The fragment view itself, null until setupViews; addCafeInfoView and showJoinView use that
   * null as a guard.
   */
  private ViewGroup contentContainer;
  ProfileMainFragmentView fragmentView;
  View infoLayout;
  SwipeRefreshLayout refreshLayout;
  private String otherUserId;
  /**
   * Last profile delivered by a successful load, null before the first one; the profile image
   * click checks for that.
   */
  private Responses.MemberProfile memberProfile;
  private ImageView profileImageView;
  private TextView nicknameView;
  private TextView gradeView;
  private View visitTextView;
  private TextView visitCountView;
  View articlesLayout;
  private View likeLayout;
  private View liveLayout;
  private TextView articleCountView;
  private TextView commentCountView;
  private TextView likeCountView;
  private TextView liveCountView;
  /**
   * Each overlay field is non-null only while its view is attached to contentContainer. The add
   * methods refuse to create a second instance, and removeCafeViews nulls the field after removing
   * the view.
   */
  private CafeInfoView cafeInfoView;
  private CafeJoinView cafeJoinView;
  
  private ProfileMainPresenter(ProfileMainFragmentView view)
  {
    fragmentView = view;
  }
  
  @Override
  public void onResume()
  {
    logProfileScene();
  }
  
  /**
   * Adds the full-size cafe-info view shown when the user is not signed in. It does nothing before
   * setupViews or when one is already shown, so repeated login failures don't stack views.
   */
  final void addCafeInfoView()
  {
    if ((contentContainer == null) || (cafeInfoView != null)) {
      return;
    }
    cafeInfoView = new CafeInfoView(fragmentView.getContext());
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    cafeInfoView.setLayoutParams(layoutParams);
    cafeInfoView.setOnCafeInfoListener(CafeInfoCallback.create(this));
    contentContainer.addView(cafeInfoView);
  }
  
  /**
   * Removes whichever overlays are present and clears their fields so the add methods can create
   * fresh ones. With none present it does nothing.
   */
  final void removeCafeViews()
  {
    if (cafeInfoView != null)
    {
      contentContainer.removeView(cafeInfoView);
      cafeInfoView = null;
    }
    if (cafeJoinView != null)
    {
      contentContainer.removeView(cafeJoinView);
      cafeJoinView = null;
    }
  }
  
  /**
   * Logs a scene-enter event that tells a signed-in visit apart from one shown for login.
   */
  private void logProfileScene()
  {
    if (LoginHelper.getInstance().isLogin(fragmentView.getContext())) {
      JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_USER);
    } else {
      JackpotLogger.log(JackpotEvent.SCENE_ENTER.PROFILE_LOGIN);
    }
  }
  
  /**
   * Starts the membership check; the reply goes to MembershipRequestListener, which may schedule
   * the profile refresh.
   */
  final void requestMembership()
  {
    ArticleRequests.requestCafeInfo(fragmentView.getContext(), new MembershipRequestListener(this));
  }
  
  private void showNicknameDialog()
  {
    // The fixed tag "nickName" lets a second click find the open dialog and return instead of
    // adding another.
    if (PlugFragmentManager.getInstance().findByTag("nickName") != null) {
      return;
    }
    // The dialog receives the current nickname and image, so memberProfile must already be loaded.
    // The timestamp in the back-stack name keeps each entry's name distinct.
    PlugFragmentManager.getInstance().beginTransaction().add(ProfileModifyDialogFragmentView.newInstance(fragmentView.getContext(), memberProfile.nickname, memberProfile.profileImage, ProfileModifyCallback.create(this)), "nickName").addToBackStack(ProfileModifyDialogFragmentView.class.getName() + System.currentTimeMillis()).commit();
  }
  
  @Override
  public void refreshData()
  {
    // Re-runs the whole chain from the membership check, then logs the scene again.
    requestMembership();
    logProfileScene();
  }
  
  @Override
  public void hideSwipeRefresh()
  {
    // The null check covers calls made before setupViews has cached the layout.
    if (refreshLayout != null) {
      refreshLayout.setVisibility(View.GONE);
    }
  }
  
  final void applyLayoutSizes(View view)
  {
    View imageLayout = view.findViewById(R.id.profile_image_layout);
    View imageStroke = view.findViewById(R.id.profile_image_stroke);
    view = view.findViewById(R.id.copyright);
    ResourceUtils.sizes().resize(profileImageView, 70, 70);
    ResourceUtils.sizes().resize(imageLayout, 70, 70);
    ResourceUtils.sizes().resize(imageStroke, 70, 70);
    ResourceUtils.sizes().resize(view, ResourceUtils.isGlobalService() ? 56 : 86, ResourceUtils.isGlobalService() ? 14 : 18);
  }
  
  public static com.naver.plug.ui.profile.ProfileMainPresenter create(ProfileMainFragmentView view)
  {
    return new ProfileMainPresenter(view);
  }
  
  @Override
  public void setupViews()
  {
    CafeSession.getInstance().log(LogHelper.appendTag(ProfileMainPresenter.class, new StringBuilder(), ": setupViews").toString());
    // On another member's profile the back button shows, nickname editing is disabled, and
    // requests use otherUserId.
    isOtherMember = fragmentView.isOtherMember();
    canViewArticles = fragmentView.canViewArticles();
    otherUserId = fragmentView.getOtherMemberUserId();
    // The fragment view is itself the container, so every lookup below and every overlay add or
    // remove goes through it.
    contentContainer = fragmentView;
    infoLayout = contentContainer.findViewById(R.id.profile_info_layout);
    // The info and article sections start hidden and are shown only once a profile is bound.
    infoLayout.setVisibility(View.GONE);
    articlesLayout = contentContainer.findViewById(R.id.profile_articles_layout);
    articlesLayout.setVisibility(View.GONE);
    refreshLayout = ((SwipeRefreshLayout)contentContainer.findViewById(R.id.swipe_refresh_layout));
    refreshLayout.setColorSchemeColors(new int[] { ResourceUtils.getTheme().primaryColor });
    // A pull-to-refresh goes through scheduleRefresh, the same 300 ms delayed path as the other
    // refreshes.
    refreshLayout.setOnRefreshListener(ProfileRefreshListener.create(this));
    View view = contentContainer.findViewById(R.id.back);
    view.setVisibility(isOtherMember ? View.VISIBLE : View.GONE);
    view.setOnClickListener(BackClickListener.getInstance());
    contentContainer.findViewById(R.id.header_nickname_setting).setVisibility(isOtherMember ? View.GONE : View.VISIBLE);
    view = contentContainer.findViewById(R.id.header_mem_name_layout);
    view.setOnClickListener(new OnSafeClickListener()
    {
      @Override
      public void onSafeClick(View clicked)
      {
        showNicknameDialog();
      }
    });
    // Nickname editing is only possible on the viewer's own profile.
    view.setClickable(!isOtherMember);
    view.setEnabled(!isOtherMember);
    nicknameView = ((TextView)contentContainer.findViewById(R.id.header_nickname));
    gradeView = ((TextView)contentContainer.findViewById(R.id.header_grade));
    visitTextView = contentContainer.findViewById(R.id.header_visit_text);
    visitCountView = ((TextView)contentContainer.findViewById(R.id.header_visit_count));
    profileImageView = ((ImageView)contentContainer.findViewById(R.id.profile_image));
    profileImageView.setOnClickListener(new OnSafeClickListener()
    {
      @Override
      public void onSafeClick(View clicked)
      {
        // Clicks are ignored until a profile has loaded.
        if (memberProfile == null) {
          return;
        }
        StringBuilder builder = new StringBuilder();
        // Picks the viewer URL: a default image when there is none, the URL as is when it has no
        // "type" parameter, and otherwise everything before "type" plus a larger size. For example
        // "a.jpg?type=s80" becomes "a.jpg?type=ff960_960_q50", or uses type=wa1280 when the URL
        // contains "mcafethumb-phinf".
        if (TextUtils.isEmpty(memberProfile.profileImage)) {
          builder.append("https://ssl.pstatic.net/static/m/cafe/plug/default/gl_desktop_profile_dimg.png");
        } else if (!memberProfile.profileImage.contains("type")) {
          builder.append(memberProfile.profileImage);
        } else {
          // indexOf finds the first "type", so an earlier occurrence in the path would cut the URL
          // at that point.
          int typeIndex = memberProfile.profileImage.indexOf("type");
          builder.append(memberProfile.profileImage, 0, typeIndex);
          if (memberProfile.profileImage.contains("mcafethumb-phinf")) {
            builder.append("type=wa1280");
          } else {
            builder.append("type=ff960_960_q50");
          }
        }
        ImageViewerLauncher.showUrl(builder.toString());
      }
    });
    View postLayout = contentContainer.findViewById(R.id.profile_articles_post_layout);
    View commentLayout = contentContainer.findViewById(R.id.profile_articles_comment_layout);
    likeLayout = contentContainer.findViewById(R.id.profile_articles_like_layout);
    liveLayout = contentContainer.findViewById(R.id.profile_articles_live_layout);
    postLayout.setOnClickListener(new OnSafeClickListener()
    {
      @Override
      public void onSafeClick(View clicked)
      {
        // On the own profile the loaded memberId is used; on another member's profile the id comes
        // from the fragment view.
        String memberId = isOtherMember ? otherUserId : memberProfile.memberId;
        TabNavigator.showProfileArticles(memberId, canViewArticles, ProfileTab.Type.WRITE);
      }
    });
    commentLayout.setOnClickListener(new OnSafeClickListener()
    {
      @Override
      public void onSafeClick(View clicked)
      {
        String memberId = isOtherMember ? otherUserId : memberProfile.memberId;
        TabNavigator.showProfileArticles(memberId, canViewArticles, ProfileTab.Type.COMMENT);
      }
    });
    likeLayout.setOnClickListener(new OnSafeClickListener()
    {
      @Override
      public void onSafeClick(View clicked)
      {
        String memberId = isOtherMember ? otherUserId : memberProfile.memberId;
        TabNavigator.showProfileArticles(memberId, canViewArticles, ProfileTab.Type.LIKE);
      }
    });
    // The theme tints the four row arrow icons.
    ResourceUtils.getTheme().applyTint(contentContainer.findViewById(R.id.icon_post_go));
    ResourceUtils.getTheme().applyTint(contentContainer.findViewById(R.id.icon_comment_go));
    ResourceUtils.getTheme().applyTint(contentContainer.findViewById(R.id.icon_like_go));
    ResourceUtils.getTheme().applyTint(contentContainer.findViewById(R.id.icon_live_go));
    articleCountView = ((TextView)contentContainer.findViewById(R.id.article_count));
    commentCountView = ((TextView)contentContainer.findViewById(R.id.written_comment_count));
    likeCountView = ((TextView)contentContainer.findViewById(R.id.like_article_count));
    liveCountView = ((TextView)contentContainer.findViewById(R.id.live_article_count));
    // Counts start hidden, and bindCounts reveals them unless the cafe hides counts; the live
    // count view is not hidden here.
    articleCountView.setVisibility(View.GONE);
    commentCountView.setVisibility(View.GONE);
    likeCountView.setVisibility(View.GONE);
    // The first load is deferred by 300 ms on the main thread through LoadProfileImageRunnable.
    new Handler(Looper.getMainLooper()).postDelayed(LoadProfileImageRunnable.create(this), 300L);
  }
  
  /**
   * Posts a fresh RefreshProfileRunnable after 300 ms. Calls are not merged, so two quick calls
   * send two cafe-info requests and load the profile twice.
   */
  public void scheduleRefresh()
  {
    new Handler(Looper.getMainLooper()).postDelayed(RefreshProfileRunnable.create(this), 300L);
  }
  
  @SuppressLint({"DefaultLocale"})
  private void bindHeader(final Responses.MemberProfile profile, Responses.CafeInfo cafeInfo)
  {
    // With no profile, only the info section is hidden; the articles section keeps its current
    // state here.
    if (profile == null)
    {
      infoLayout.setVisibility(View.GONE);
      return;
    }
    infoLayout.setVisibility(View.VISIBLE);
    articlesLayout.setVisibility(View.VISIBLE);
    // Glide loads the image as a bitmap with a default placeholder and center-crops it; the target
    // below turns it into a circle.
    Glide.with(fragmentView.getContext()).load(profile.profileImage).asBitmap().placeholder(R.drawable.cf_img_pfdefault).centerCrop().into(new BitmapImageViewTarget(profileImageView)
    {
      @Override
      protected void setResource(Bitmap bitmap)
      {
        // Drawing is skipped when the view has no context.
        if (view.getContext() == null) {
          return;
        }
        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
        drawable.setCircular(true);
        setDrawable(drawable);
      }
    });
    nicknameView.setText(profile.nickname);
    gradeView.setText(profile.memberLevelName);
    // When the cafe hides counts, the visit label and number are hidden together. Otherwise the
    // count is grouped, so 12345 shows as 12,345 in an English locale.
    if (cafeInfo.isCountHidden())
    {
      visitTextView.setVisibility(View.GONE);
      visitCountView.setVisibility(View.GONE);
    }
    else
    {
      visitTextView.setVisibility(View.VISIBLE);
      visitCountView.setVisibility(View.VISIBLE);
      visitCountView.setText(String.format("%,d", profile.visitCount));
    }
  }
  
  @SuppressLint({"DefaultLocale", "SetTextI18n"})
  private void bindCounts(Responses.MemberProfile profile, Responses.CafeInfo cafeInfo)
  {
    if (profile == null) {
      articlesLayout.setVisibility(View.GONE);
    }
    if (cafeInfo.isCountHidden())
    {
      articleCountView.setVisibility(View.GONE);
      commentCountView.setVisibility(View.GONE);
      likeCountView.setVisibility(View.GONE);
    }
    else
    {
      articleCountView.setVisibility(View.VISIBLE);
      commentCountView.setVisibility(View.VISIBLE);
      likeCountView.setVisibility(View.VISIBLE);
    }
    if (profile != null)
    {
      articleCountView.setText(String.format("%,d", profile.count.write));
      commentCountView.setText(String.format("%,d", profile.count.comment));
      likeCountView.setText(String.format("%,d", profile.count.like));
      if (profile.live) {
        liveCountView.setText(String.format("%,d", profile.count.live));
      }
    }
  }
  
  static void onBackClick(View view)
  {
    TabNavigator.popLastChildTab();
  }
  
  /**
   * Returns the screen to its loading state: the swipe layout is shown, both sections are hidden,
   * the overlays are removed, and a delayed refresh is posted.
   */
  static void resetAndRefresh(ProfileMainPresenter presenter)
  {
    presenter.refreshLayout.setVisibility(View.VISIBLE);
    presenter.infoLayout.setVisibility(View.GONE);
    presenter.articlesLayout.setVisibility(View.GONE);
    presenter.removeCafeViews();
    presenter.scheduleRefresh();
  }
  
  /**
   * Adds the join view for errors that require joining or agreeing to terms. Like addCafeInfoView,
   * it does nothing before setupViews or when one is already shown.
   */
  private void showJoinView(PlugError error)
  {
    if ((contentContainer == null) || (cafeJoinView != null)) {
      return;
    }
    cafeJoinView = new CafeJoinView(fragmentView.getContext());
    cafeJoinView.setError(fragmentView.getContext(), error);
    // The view is bound with the cafe info cached by ArticleRequests and with whether the fragment
    // view is attached to a window.
    cafeJoinView.bind(fragmentView.getContext(), cafeJoinView, ArticleRequests.getCafeInfo(), fragmentView.isAttachedToWindow());
    ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
    cafeJoinView.setLayoutParams(layoutParams);
    cafeJoinView.setCafeJoinListener(new CafeJoinView.CafeJoinListener()
    {
      @Override
      public void onJoinSuccess(Response response)
      {
        // After a join, the swipe layout is shown again and the reload is queued. The join view is
        // removed right away, while the reload runs 300 ms later.
        refreshLayout.setVisibility(View.VISIBLE);
        scheduleRefresh();
        removeCafeViews();
        SdkCallbacks.onCafeJoined();
      }
      
      @Override
      public void onLogoutClick()
      {
        AlertDialogFragmentView.createConfirm(fragmentView.getContext(), fragmentView.getString(R.string.logout_confirm_message)).setConfirmListener(new AlertDialogFragmentView.ConfirmListener()
        {
          @Override
          public void onConfirm(DialogInterface dialog, int which)
          {
            // Signs out, switches to the banners tab and confirms with a toast before swapping the
            // overlays.
            LoginHelper.getInstance().logout(fragmentView.getContext());
            TabNavigator.selectTab(Tab.Type.BANNERS);
            Toast.makeText(fragmentView.getContext(), fragmentView.getString(R.string.logout_complete_message), Toast.LENGTH_SHORT).show();
            removeCafeViews();
            // signed out, the profile shows the login view
            addCafeInfoView();
          }
        }).show();
      }
      
      @Override
      public void onJoinFailure(PlugError joinError)
      {
        // A join failure only shows an alert; the join view stays in place.
        AlertDialogFragmentView.createAlert(fragmentView.getContext(), joinError.errorMessage).show();
      }
    });
    contentContainer.addView(cafeJoinView);
  }
  
  /**
   * Fetches the profile that goes with the given cafe info. It asks for the own profile or another
   * member's, through the cafe or the global profile API depending on the mode. If neither mode
   * applies, no request is sent. In every outcome onFinally hides the tab loading indicator.
   */
  void loadProfile(final Responses.CafeInfo cafeInfo)
  {
    RequestListener profileListener = new RequestListener()
    {
      public void handleProfile(Responses.MemberProfile profile)
      {
        // The loaded profile's memberId is saved to preferences before binding.
        Preferences.saveMemberId(fragmentView.getContext(), profile.memberId);
        applyProfile(profile, cafeInfo);
      }
      
      @Override
      public void onFailure(PlugError error)
      {
        // Errors are routed four ways. A pending join shows a waiting message. Needing to join or
        // agree to terms shows the join view. A login error logs out and shows the cafe-info view.
        // Anything else shows the error text.
        if (error.isPendingJoinError())
        {
          TabNavigator.hideLoading();
          fragmentView.showMessage(fragmentView.getString(R.string.waiting_join_apply_message));
        }
        else if ((!error.isNeedJoinError()) && (!error.isAgreeTermsError()))
        {
          if (error.isLoginError())
          {
            LoginHelper.getInstance().logout(fragmentView.getContext());
            TabNavigator.hideLoading();
            refreshLayout.setVisibility(View.GONE);
            addCafeInfoView();
          }
          else
          {
            fragmentView.showMessage(error.errorMessage);
          }
        }
        else
        {
          TabNavigator.hideLoading();
          refreshLayout.setVisibility(View.GONE);
          showJoinView(error);
        }
      }
      
      @Override
      public void onFinally(Response response, PlugError error) {
          this.handleFinally((Responses.MemberProfile)response, error);
      }
      
      @Override
      public void onSuccess(Response response) {
          this.handleProfile((Responses.MemberProfile)response);
      }
      
      public void handleFinally(Responses.MemberProfile profile, PlugError error)
      {
        TabNavigator.hideLoading();
      }
    };
    if (isOtherMember)
    {
      if (ResourceUtils.isCafeMode()) {
        // In cafe mode the request asks for the write-type profile of the other member's id.
        CafeProfileRequests.getMemberProfile(ProfileTab.Type.WRITE.getTypeName(), otherUserId).execute(fragmentView.getContext(), profileListener);
      } else if (ResourceUtils.isGlobalService()) {
        GlobalProfileRequests.getMemberProfile(otherUserId).execute(fragmentView.getContext(), profileListener);
      }
    }
    else if (ResourceUtils.isCafeMode()) {
      CafeProfileRequests.getMyProfile(ProfileTab.Type.WRITE.getTypeName()).execute(fragmentView.getContext(), profileListener);
    } else if (ResourceUtils.isGlobalService()) {
      GlobalProfileRequests.getMyProfile().execute(fragmentView.getContext(), profileListener);
    }
  }
  
  /**
   * Does nothing without a profile. When articles can be viewed, the like row stays clickable.
   * Otherwise the blank placeholder shows, and the like row is hidden and loses its listener. In
   * both branches the live row shows its blank view and has no click listener.
   */
  private void updateArticleButtons(Responses.MemberProfile profile)
  {
    if (profile == null) {
      return;
    }
    View blankView = articlesLayout.findViewById(R.id.profile_articles_blank);
    View liveBlankView = articlesLayout.findViewById(R.id.profile_articles_live_blank);
    if (canViewArticles)
    {
      blankView.setVisibility(View.GONE);
      likeLayout.setClickable(true);
      liveBlankView.setVisibility(View.VISIBLE);
      liveLayout.setOnClickListener(null);
    }
    else
    {
      blankView.setVisibility(View.VISIBLE);
      likeLayout.setOnClickListener(null);
      likeLayout.setVisibility(View.GONE);
      liveBlankView.setVisibility(View.VISIBLE);
      liveLayout.setOnClickListener(null);
    }
  }
  
  /**
   * Single entry point for a loaded profile. It stops both loading indicators and stores the
   * profile before binding so click handlers see it, then updates the buttons, header and counts
   * in that order.
   */
  private void applyProfile(Responses.MemberProfile profile, Responses.CafeInfo cafeInfo)
  {
    fragmentView.hideLoading();
    refreshLayout.setVisibility(View.VISIBLE);
    refreshLayout.setRefreshing(false);
    memberProfile = profile;
    updateArticleButtons(profile);
    bindHeader(profile, cafeInfo);
    bindCounts(profile, cafeInfo);
  }
  
  /**
   * Only a successful result schedules a refresh; a failure leaves the screen as it is.
   */
  static void onCafeInfoResult(ProfileMainPresenter presenter, boolean success)
  {
    if (success) {
      presenter.scheduleRefresh();
    }
  }
}
