/*
 * Static facade that mounts the tab container view and pushes content views into it through the
 * shared PlugFragmentManager. showTabs must run first: it adds the container under the tag
 * "plug.sdk.tabs", and every later lookup, selection and show call finds the container by that
 * tag. While the container is absent, the query methods do nothing or return null. Content views
 * are added under tags prefixed "plug.sdk.child.", which is how the pop methods later find and
 * remove them. The tab list itself comes from the current TabProvider, which setProvider can swap
 * at any time.
 */
package com.naver.plug.cafe.ui.tabs;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.api.model.ArticleDetail;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;
import com.naver.plug.ui.article.detail.cafe.CafeWebViewArticleDetailFragmentView;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.popular.PopularArticlesFragmentView;
import com.naver.plug.ui.article.profile.ProfileArticlesTabFragmentView;
import com.naver.plug.ui.article.write.WriteFragmentView;
import com.naver.plug.ui.base.FragmentView;
import com.naver.plug.ui.info.InfoFragmentView;
import com.naver.plug.ui.media.AllMediaFragmentView;
import com.naver.plug.ui.profile.ProfileMainFragmentView;
import com.naver.plug.ui.tab.TabsFragmentView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static entry point for tab navigation. The tabs come from DefaultTabProvider unless setProvider
 * gives another.
 */
public class TabNavigator {

    /**
     * Process-wide; every static tab query delegates here, so replacing it affects all later
     * getTabTypes, getTabs and createTabs calls.
     */
    private static TabProvider provider = new TabProvider.DefaultTabProvider();

    public static void setProvider(TabProvider provider_) {
        provider = provider_;
    }

    public static List<Tab.Type> getTabTypes(boolean isLoggedIn) {
        return provider.getTabTypes(isLoggedIn);
    }

    public static List<Tab> getTabs() {
        return provider.getTabs();
    }

    public static List<Tab> createTabs(List<Tab.Type> tabTypes) {
        return provider.buildTabs(tabTypes);
    }

    /**
     * Adds the container into rootview's tabs_container slot; rootview is cast to ViewGroup, so a
     * view that is not a ViewGroup throws ClassCastException. Unlike the child views, the
     * container is not added to the back stack.
     */
    public static void showTabs(Context context, View rootview, StartTo to) {

        TabsFragmentView tabsFragmentView = TabsFragmentView.newInstance(context, to);

        getPluginFragmentManager()
                .beginTransaction()
                .add(tabsFragmentView, "plug.sdk.tabs", (ViewGroup) rootview, R.id.tabs_container)
                .commit();
    }

    private static PlugFragmentManager getPluginFragmentManager() {
        return PlugFragmentManager.getInstance();
    }

    /**
     * Returns null when showTabs has not added the container or it was removed; the methods below
     * treat null as nothing to do.
     */
    public static TabsFragmentView getTabsView() {
        return (TabsFragmentView) getPluginFragmentManager().findByTag("plug.sdk.tabs");
    }

    private static void removeChildTab(String tag) {
        getPluginFragmentManager().removeFragmentView(tag);
    }

    public static void refreshTabs() {
        TabsFragmentView tab = getTabsView();
        if (tab == null) {
            return;
        }
        tab.refreshTabs();
    }


    /**
     * Removes the first child view in the order PlugFragmentManager.getFragmentTags reports; does
     * nothing when there are none.
     */
    public static void popFirstChildTab() {
        List<String> tags = getChildTags();
        if (tags.isEmpty()) {
            return;
        }
        removeChildTab(tags.get(0));
    }

    /**
     * Same as popFirstChildTab but takes the last tag in that order.
     */
    public static void popLastChildTab() {
        List<String> tags = getChildTags();
        if (tags.isEmpty()) {
            return;
        }
        removeChildTab(tags.get(tags.size() - 1));
    }

    /**
     * Iterates a freshly built list of filtered tags, so removing views during the loop does not
     * change the list being walked.
     */
    public static void popAllChildTabs() {
        for (String tag : getChildTags()) {
            removeChildTab(tag);
        }
    }

    /**
     * Keeps only tags starting with "plug.sdk.child.", which excludes the container tag
     * "plug.sdk.tabs" and any null or empty tag.
     */
    private static List<String> getChildTags() {
        List<String> tags = new ArrayList<String>();
        for (String tag : getTags(getPluginFragmentManager())) {
            if (isChildTag(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * A null manager yields an empty list, so the pop methods simply do nothing.
     */
    private static List<String> getTags(PlugFragmentManager manager) {
        if (manager == null) {
            return Collections.emptyList();
        }
        return manager.getFragmentTags();
    }

    private static boolean isChildTag(String tag) {
        return !TextUtils.isEmpty(tag) && tag.startsWith("plug.sdk.child.");
    }

    private static String toChildTag(String targetTabName) {
        return "plug.sdk.child." + targetTabName;
    }

    /**
     * Appends the current time in milliseconds: prefix "plug.sdk.child.article" and time 12345
     * give "plug.sdk.child.article12345". This lets several views of one kind sit on the stack at
     * once.
     */
    private static String makeUniqueTag(String prefix) {
        return prefix + System.currentTimeMillis();
    }


    /**
     * With isUnique the view gets a time-suffixed tag and stacks over any earlier one. Otherwise
     * the earlier view with the exact same tag is removed first, so at most one exists. Either way
     * the view goes into the container's tab_contents and onto the back stack under its final tag.
     * Because unique tags differ from the plain tag, a later non-unique call does not remove views
     * that were shown as unique.
     */
    private static void showFragment(final FragmentView fragmentView, String tag, boolean isUnique) {
        if (isUnique) {
            tag = makeUniqueTag(tag);
        } else {
            removeChildTab(tag);
        }

        getPluginFragmentManager()
                .beginTransaction()
                .add(fragmentView, tag, getTabsView(), R.id.tab_contents)
                .addToBackStack(tag)
                .commit();
    }


    /**
     * Forwards the response to the container; it is dropped silently when no container is shown.
     */
    public static void handleResponse(Response response) {
        TabsFragmentView tab = getTabsView();
        if (tab == null) {
            return;
        }
        tab.handleResponse(response);
    }

    /**
     * Ignored when no container is shown.
     */
    public static void selectTab(Tab.Type type) {
        TabsFragmentView tab = getTabsView();
        if (tab == null) {
            return;
        }
        tab.selectTab(type);
    }

    /**
     * Returns null when no container is shown; otherwise returns the container's current
     * selection.
     */
    public static Tab.Type getSelectedTabType() {
        TabsFragmentView tab = getTabsView();
        if (tab == null) {
            return null;
        }
        return tab.getSelectedTabType();
    }

    /**
     * Both loading calls are no-ops when no container is shown.
     */
    public static void showLoading() {
        TabsFragmentView tab = getTabsView();
        if (tab != null) {
            tab.showLoading();
        }
    }

    public static void hideLoading() {
        TabsFragmentView tab = getTabsView();
        if (tab != null) {
            tab.hideLoading();
        }
    }

    public static void resetTabs() {
        TabsFragmentView tab = getTabsView();
        if (tab == null) {
            return;
        }
        tab.resetTabs();
    }

    /**
     * Unlike showFragment, this neither removes an earlier info view nor makes the tag unique, and
     * it targets glink_contents instead of tab_contents. Repeated calls therefore stack views that
     * share one tag.
     */
    public static void showInfo() {
        final String tag = toChildTag("cafeInfo");
        final InfoFragmentView fragmentView = InfoFragmentView.newInstance(ResourceUtils.getContext());
        getPluginFragmentManager()
                .beginTransaction()
                .add(fragmentView, tag, getTabsView(), R.id.glink_contents)
                .addToBackStack(tag)
                .commit();
    }

    /**
     * Cafe mode gets the web-view detail and other modes get the moot detail. The tag is made
     * unique, so each call stacks a new detail view.
     */
    public static void showArticle(int articleId) {
        final String tag = toChildTag("article");
        final FragmentView fragmentView;

        if (ResourceUtils.isCafeMode()) {
            fragmentView = CafeWebViewArticleDetailFragmentView.newInstance(ResourceUtils.getContext(), articleId);
        } else {
            fragmentView = MootArticleDetailFragmentView.newInstance(ResourceUtils.getContext(), articleId);
        }

        showFragment(fragmentView, tag, true);
    }

    /**
     * Always uses the web-view detail regardless of mode. It is non-unique, so it replaces any
     * earlier view opened this way.
     */
    public static void showArticleWebView(int articleId) {
        final String tag = toChildTag("link.article");
        final CafeWebViewArticleDetailFragmentView fragmentView = CafeWebViewArticleDetailFragmentView.newInstance(ResourceUtils.getContext(), articleId);
        showFragment(fragmentView, tag, false);
    }

    /**
     * Shares the "articles" tag with showPopularArticles, so a non-unique call replaces whichever
     * of the two boards was last shown with the plain tag.
     */
    public static void showArticles(int menuId, boolean backButton, boolean isUnique) {
        final String tag = toChildTag("articles");
        final FragmentView fragmentView = IndividualArticlesBoardFragmentView.newInstance(ResourceUtils.getContext(), menuId, backButton);
        showFragment(fragmentView, tag, isUnique);
    }

    public static void showPopularArticles(boolean isUnique) {
        final String tag = toChildTag("articles");
        final FragmentView fragmentView = PopularArticlesFragmentView.newInstance(ResourceUtils.getContext());
        showFragment(fragmentView, tag, isUnique);
    }

    /**
     * Non-unique, so opening all media again replaces the earlier view rather than stacking.
     */
    public static void showAllMedia(Menu targetMenu) {
        final String tag = toChildTag("allMedia");
        final FragmentView fragmentView = AllMediaFragmentView.newInstance(ResourceUtils.getContext(), targetMenu);
        showFragment(fragmentView, tag, false);
    }

    /**
     * Editing is allowed only in cafe mode; in other modes isEditable is ignored and false is
     * passed.
     */
    public static void showProfile(String targetUserId, boolean isEditable) {
        final String tag = toChildTag("profile");
        FragmentView fragmentView = ProfileMainFragmentView.newInstance(ResourceUtils.getContext(), true, targetUserId, ResourceUtils.isCafeMode() && isEditable);
        showFragment(fragmentView, tag, false);
    }

    /**
     * Non-unique, so only one profile-articles view exists at a time.
     */
    public static void showProfileArticles(String targetUserId, boolean isMe, ProfileTab.Type targetType) {
        final String tag = toChildTag("profileArticles");
        final FragmentView fragmentView = ProfileArticlesTabFragmentView.newInstance(ResourceUtils.getContext(), isMe, targetType, targetUserId);
        showFragment(fragmentView, tag, false);
    }

    /**
     * Shares the "replies" base tag with showMootReplies, but both make it unique, so reply views
     * stack.
     */
    public static void showReplies(int targetBoardId, ArticleDetail targetArticle,
								   CafeRequests.ArticleRequest.ArticleRequestParams parameters, boolean isNvingUser) {
        final String tag = toChildTag("replies");
        final FragmentView fragmentView = ArticleDetailFragmentView.newInstance(
                ResourceUtils.getContext(),
                targetBoardId,
                targetArticle,
                parameters,
                isNvingUser);
        showFragment(fragmentView, tag, true);
    }

    /**
     * Builds a moot detail in replies form for one comment; the unique tag lets nested reply views
     * stack.
     */
    public static void showMootReplies(int targetBoardId, int targetArticleId,
                                       Comment targetReply, boolean reply) {
        final String tag = toChildTag("replies");
        final FragmentView fragmentView = MootArticleDetailFragmentView.newRepliesInstance(
                ResourceUtils.getContext(),
                targetBoardId,
                targetArticleId,
                targetReply,
                reply);
        showFragment(fragmentView, tag, true);
    }

	/**
	 * Finds the editor because write views are added under the plain, non-unique tag; returns null
	 * when none is shown.
	 */
	public static WriteFragmentView getWriteView() {
		final String tag = toChildTag("write");
		return (WriteFragmentView) getPluginFragmentManager().findByTag(tag);
	}

	/**
	 * Adds the editor straight to the back stack without removing an earlier editor, so a second
	 * call stacks another view under the same tag.
	 */
	private static void showWriteView(WritingArticle article, boolean prevShowDraftList, boolean prevModifyArticle, String tag, int container) {
        final FragmentView fragmentView = WriteFragmentView.newInstance(ResourceUtils.getContext(),
                article,
                prevShowDraftList,
                prevModifyArticle);
        getPluginFragmentManager()
                .beginTransaction()
                .add(fragmentView, tag, getTabsView(), container)
                .addToBackStack(tag)
                .commit();
	}

	/**
	 * Starts an edit with both prev flags false.
	 */
	public static void writeArticle(WritingArticle article) {
		writeArticle(article, false, false);
	}

    /**
     * A null article does nothing. In cafe mode the editor opens at once; otherwise it opens only
     * after community info loads asynchronously.
     */
    public static void writeArticle(final WritingArticle article, final boolean prevShowDraftList, final boolean prevModifyArticle) {
        if (article == null) {
            return;
        }

        final String tag = toChildTag("write");
        if (ResourceUtils.isCafeMode()) {
            showWriteView(article, prevShowDraftList, prevModifyArticle, tag, R.id.glink_contents);
        } else {
            ArticleRequests.requestCommunityInfo(ResourceUtils.getContext(), new RequestListener<Response>() {
                @Override
                public void onSuccess(final Response response) {
                    // Treats this request's response as MootCommunityInfo; any other response type
                    // would throw ClassCastException here.
                    final MootResponses.MootCommunityInfo info = (MootResponses.MootCommunityInfo) response;
                    // The editor opens only when the boards pass validation. The article receives
                    // the fetched info first so the editor sees it; otherwise nothing is shown.
                    if (info.checkBoardsValidation()) {
                        article.setCommunityInfo(info);
                        showWriteView(article, prevShowDraftList, prevModifyArticle, tag, R.id.glink_contents);
                    }
                }

                // Failures are ignored: no editor opens and nothing is reported to the caller.
                @Override
                public void onFailure(final PlugError error) {
                }
            });
        }
    }
}
