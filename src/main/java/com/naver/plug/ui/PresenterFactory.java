/*
 * Maps each screen's view, or the article popup dialog, to the presenter that drives it, through
 * static methods that keep no state of their own. Some methods always hand off to one per-feature
 * factory or create method. Seven of them read ResourceUtils.isCafeMode() on every call and pick
 * one of two implementations, so the presenter a screen receives depends on the mode in effect
 * when it is created. Callers build the view first and pass it in, and the returned presenter is
 * tied to that view.
 */
package com.naver.plug.ui;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentImpl;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;
import com.naver.plug.ui.article.detail.ArticleDetailPresenter;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailFragmentImpl;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailFragmentView;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailPresenter;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentImpl;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailPresenter;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardPresenter;
import com.naver.plug.ui.article.individual.boardmenu.ArticlesBoardMenuPresenter;
import com.naver.plug.ui.article.individual.presenter.IndividualArticlesBoardPresenterImpl;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.main.ArticlesMainLifecycle;
import com.naver.plug.ui.article.main.modern.ModernArticlesMainPresenterFactory;
import com.naver.plug.ui.article.main.lounge.ArticlesMainPresenter;
import com.naver.plug.ui.article.popular.PopularArticlesFragmentView;
import com.naver.plug.ui.article.popular.PopularArticlesPresenter;
import com.naver.plug.ui.article.popular.PopularArticlesPresenterFactory;
import com.naver.plug.ui.article.profile.ProfileArticlesContract;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;
import com.naver.plug.ui.article.profile.ProfileArticlesTabFragmentView;
import com.naver.plug.ui.article.profile.ProfileArticlesTabPresenter;
import com.naver.plug.ui.article.profile.ProfileArticlesTabPresenterFactory;
import com.naver.plug.ui.article.profile.articles.ProfileArticlesPresenter;
import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.article.write.WritePresenter;
import com.naver.plug.ui.article.write.moot.LegacyWritePresenterFactory;
import com.naver.plug.ui.article.write.cafe.ModernWritePresenterFactory;
import com.naver.plug.ui.banner.BannersFragmentView;
import com.naver.plug.ui.banner.BannersPresenter;
import com.naver.plug.ui.banner.BannersPresenterFactory;
import com.naver.plug.ui.info.InfoFragmentView;
import com.naver.plug.ui.info.InfoPresenter;
import com.naver.plug.ui.info.InfoPresenterFactory;
import com.naver.plug.ui.media.AllMediaFragmentView;
import com.naver.plug.ui.media.AllMediaPresenter;
import com.naver.plug.ui.media.allmedia.AllMediaPresenterImpl;
import com.naver.plug.ui.media.cafe.MediaListPresenter;
import com.naver.plug.ui.media.tabs.MediaTabFragmentView;
import com.naver.plug.ui.media.tabs.MediaTabPresenter;
import com.naver.plug.ui.media.tabs.MediaTabPresenterFactory;
import com.naver.plug.ui.popup.ArticlePopupDialog;
import com.naver.plug.ui.popup.CafeWebViewArticleDetailPresenterImpl;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.profile.ProfileMainPresenter;
import com.naver.plug.ui.samsung.SamsungHomeFragmentView;
import com.naver.plug.ui.samsung.SamsungHomePresenter;
import com.naver.plug.ui.samsung.SamsungHomePresenterFactory;
import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.ui.search.SearchArticlesPresenter;
import com.naver.plug.ui.search.a.CafeSearchPresenter;
import com.naver.plug.ui.search.b.MootSearchPresenter;
import com.naver.plug.ui.tab.TabsFragmentView;
import com.naver.plug.ui.tab.TabsPresenter;
import com.naver.plug.ui.tab.TabsPresenterFactory;

/**
 * Factory class to create Presenter objects. This class determines correct instances to be
 * created for the presenter.
 */
public class PresenterFactory {

  /**
   * Same call in every mode; any choice of concrete type is left to SamsungHomePresenterFactory.
   */
  public static SamsungHomePresenter createSamsungHomePresenter(SamsungHomeFragmentView view) {
    return SamsungHomePresenterFactory.create(view);
  }

  /**
   * Delegates without a mode check, so BannersPresenterFactory alone decides the concrete type.
   */
  public static BannersPresenter createBannersPresenter(BannersFragmentView view) {
    return BannersPresenterFactory.create(view);
  }

  /**
   * Cafe mode gets MediaListPresenter from the media.cafe package and any other mode gets
   * AllMediaPresenterImpl. Both come back as AllMediaPresenter, so callers never see which one was
   * chosen.
   */
  public static AllMediaPresenter createAllMediaPresenter(AllMediaFragmentView view) {
    return ResourceUtils.isCafeMode() ? MediaListPresenter.create(view) : AllMediaPresenterImpl.create(view);
  }

  /**
   * One SearchArticlesFragmentView type serves both search presenters, and only the mode at call
   * time decides which one is wired to it.
   */
  public static SearchArticlesPresenter createSearchArticlesPresenter(SearchArticlesFragmentView view) {
    // The search presenter comes from the search classes themselves: cafe mode uses search.a,
    // and every other mode uses search.b.
    return ResourceUtils.isCafeMode() ? CafeSearchPresenter.create(view) : MootSearchPresenter.create(view);
  }

  /**
   * Two classes named ProfileMainPresenter exist beside the imported one, so both are written with
   * full package names. The profile.presenter class serves cafe mode and the profile.main class
   * serves every other mode.
   */
  public static ProfileMainPresenter createProfileMainPresenter(ProfileMainFragmentView view) {
    return ResourceUtils.isCafeMode() ? com.naver.plug.ui.profile.presenter.ProfileMainPresenter.create(view)
        : com.naver.plug.ui.profile.main.ProfileMainPresenter.create(view);
  }

  /**
   * Mode-independent hand-off to TabsPresenterFactory.
   */
  public static TabsPresenter createTabsPresenter(TabsFragmentView view) {
    return TabsPresenterFactory.create(view);
  }

  /**
   * Mode-independent hand-off to MediaTabPresenterFactory.
   */
  public static MediaTabPresenter createMediaTabPresenter(MediaTabFragmentView view) {
    return MediaTabPresenterFactory.create(view);
  }

  /**
   * Mode-independent hand-off to InfoPresenterFactory.
   */
  public static InfoPresenter createInfoPresenter(InfoFragmentView view) {
    return InfoPresenterFactory.create(view);
  }

  /**
   * Returns whatever ArticleDetailFragmentImpl.create builds and uses it as the
   * ArticleDetailPresenter. No mode check is made.
   */
  public static ArticleDetailPresenter createArticleDetailPresenter(ArticleDetailFragmentView view) {
    return ArticleDetailFragmentImpl.create(view);
  }

  /**
   * The moot detail screen always uses MootArticleDetailFragmentImpl.create, whatever the current
   * mode.
   */
  public static MootArticleDetailPresenter createMootArticleDetailPresenter(MootArticleDetailFragmentView view) {
    return MootArticleDetailFragmentImpl.create(view);
  }

  /**
   * Fragment-based web view detail. The dialog-based variant is createCafeArticleDetailPresenter
   * below.
   */
  public static CafeWebViewArticleDetailPresenter createCafeWebViewArticleDetailPresenter(CafeWebViewArticleDetailFragmentView view) {
    return CafeWebViewArticleDetailFragmentImpl.create(view);
  }

  /**
   * Takes the popup dialog instead of a fragment view. The returned presenter looks up its web
   * view in the dialog's view during bindWebView, so the dialog must have its view before that
   * call.
   */
  public static CafeWebViewArticleDetailPresenter createCafeArticleDetailPresenter(ArticlePopupDialog dialog) {
    return CafeWebViewArticleDetailPresenterImpl.createPresenter(dialog);
  }

  public static ProfileArticlesTabPresenter createProfileArticlesTabPresenter(ProfileArticlesTabFragmentView view) {
    return ProfileArticlesTabPresenterFactory.create(view);
  }

  /**
   * Cafe mode writes through ModernWritePresenterFactory, and every other mode goes through
   * LegacyWritePresenterFactory.
   */
  public static WritePresenter createWritePresenter(WriteFragmentView view) {
    return ResourceUtils.isCafeMode() ? ModernWritePresenterFactory.create(view) : LegacyWritePresenterFactory.create(view);
  }

  public static PopularArticlesPresenter createPopularArticlesPresenter(PopularArticlesFragmentView view) {
    return PopularArticlesPresenterFactory.create(view);
  }

  /**
   * The result is typed only as ArticlesMainLifecycle. Cafe mode builds it through
   * ModernArticlesMainPresenterFactory, and other modes use the lounge ArticlesMainPresenter.
   */
  public static ArticlesMainLifecycle createArticlesMainPresenter(ArticlesMainFragmentView view) {
    return ResourceUtils.isCafeMode() ? ModernArticlesMainPresenterFactory.create(view) : ArticlesMainPresenter.create(view);
  }

  /**
   * Cafe mode uses IndividualArticlesBoardPresenterImpl and other modes use
   * ArticlesBoardMenuPresenter. The return type requires both to be
   * IndividualArticlesBoardPresenter.
   */
  public static IndividualArticlesBoardPresenter createIndividualArticlesBoardPresenter(IndividualArticlesBoardFragmentView view) {
    return ResourceUtils.isCafeMode() ? IndividualArticlesBoardPresenterImpl.create(view) : ArticlesBoardMenuPresenter.create(view);
  }

  /**
   * The imported ProfileArticlesPresenter from the articles package serves cafe mode. The
   * articles2 class of the same name is spelled out in full for other modes, and both are returned
   * as ProfileArticlesContract.
   */
  public static ProfileArticlesContract createProfileArticlesPresenter(ProfileArticlesFragmentView view) {
    return ResourceUtils.isCafeMode() ? ProfileArticlesPresenter.create(view)
        : com.naver.plug.ui.article.profile.articles2.ProfileArticlesPresenter.create(view);
  }
}
