/*
 * Drives a profile screen's list of articles for one tab (written, commented or liked), loading
 * them page by page from the cafe API into a list topped by a count header. setupView must run
 * first. It reads the arguments and wires the swipe-refresh, header, adapter and scroll listener,
 * then fetches cafe info, whose success starts the first reload. reload resets the paging state
 * and calls loadArticles, which sends one request at a time and builds its paging key and value
 * from the last loaded article. The result goes to handleArticles and then onRequestFinished. The
 * adapter holds Article rows mixed with Integer markers that stand for non-article rows such as
 * the empty message.
 */
package com.naver.plug.ui.article.profile.articles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.OffsetProfileArticleRequests;
import com.naver.plug.cafe.api.requests.ProfileArticleRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.rows.ArticleRowHolder;
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.profile.ProfileArticlesContract;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;

import java.util.ArrayList;

public class ProfileArticlesPresenter implements ProfileArticlesContract {
    /**
     * A new page starts once the last visible row is within this many rows of the end of the list;
     * see the scroll listener.
     */
    private static final int SCROLL_PREFETCH_OFFSET = 5;
    /**
     * A WRITE page, or a LIKE page outside offset mode, with fewer articles than this is treated
     * as the last page.
     */
    private static final int PAGE_SIZE = 10;
    ProfileArticlesFragmentView fragmentView;

    private ProfileArticlesPresenter(ProfileArticlesFragmentView fragmentView) {
        this.fragmentView = fragmentView;
    }

    public static ProfileArticlesContract create(ProfileArticlesFragmentView fragmentView) {
        return new ProfileArticlesPresenter(fragmentView);
    }

    private ProfileArticleAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    private View headerView;
    /**
     * Page counter starting at 1; -1 is the stop value that blocks scroll prefetch, and reload
     * sets it back to 1.
     */
    private int nextPage = 1;
    /**
     * Articles received since the last reload, summed across pages; while it is zero, scrolling
     * starts no load.
     */
    private int loadedCount = 0;
    private int totalCount = 0;
    private String cafeType;
    private String otherProfileId;
    private ProfileTab.Type tabType;
    /**
     * Non-null while a page request is in flight; loadArticles returns early while it is set, and
     * onRequestFinished or reload clears it.
     */
    private Request<Responses.ProfileArticles> request;
    /**
     * Latest page response, read by getPagingValue for the offset of liked articles.
     */
    private Responses.ProfileArticles lastResponse;

    @Override
    public void setupView() {
        // The arguments must be read before the adapter is built below, because its constructor
        // copies tabType.
        if (fragmentView.getArguments() != null){
            otherProfileId = fragmentView.getArguments().getString("com.naver.glink.OTHERPROFILE_ID");
            tabType = (ProfileTab.Type) fragmentView.getArguments().getSerializable("com.naver.glink.TYPE");
        }

        refreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(new int[]{ResourceUtils.getTheme().primaryColor});
        refreshLayout.setOnRefreshListener(ProfileRefreshListener.create(this));
        refreshLayout.setProgressViewOffset(false, DisplayUtils.dpToPx(48.f), DisplayUtils.dpToPx(112.f));

        headerView = LayoutInflater.from((fragmentView.getContext())).inflate(R.layout.item_profile_articles_header, fragmentView.getListView(), false);
        fragmentView.getListView().addHeaderView(headerView);
        adapter = new ProfileArticleAdapter(fragmentView.getContext());
        fragmentView.setListAdapter(adapter);
        fragmentView.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // No page has arrived since the last reload, so do nothing; the first page comes
                // from reload, not from scrolling.
                if (loadedCount == 0) {
                    return;
                }
                // totalItemCount includes the header. With the header plus 10 articles (11 items),
                // last visible position 7 gives 12 > 11 and loads, while position 6 gives 11 and
                // does not. Repeated scroll events are absorbed by the in-flight guard in
                // loadArticles.
                if (view.getLastVisiblePosition() + SCROLL_PREFETCH_OFFSET > totalItemCount && nextPage != -1) {
                    loadArticles();
                }
            }
        });
        fragmentView.findViewById(R.id.back).setOnClickListener(ProfileBackClickListener.getInstance());
        ArticleRequests.requestCafeInfo((fragmentView.getContext()), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response instanceof Responses.CafeInfo) {
                    cafeType = ((Responses.CafeInfo) response).cafeType;
                }
                // For type R the count header is hidden but kept 48dp tall, so it still takes up
                // space at the top.
                if ("R".equals(cafeType)) {
                    headerView.setVisibility(View.INVISIBLE);
                    headerView.getLayoutParams().height = DisplayUtils.dpToPx(48.f);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                // The first load runs only here, after cafe info arrives, with the loading
                // indicator shown and no articles removed.
                adapter.reload(false, true);
            }
        });
    }

    private void loadArticles() {
        // Only one request at a time; overlapping scroll events stop here.
        if (request != null) {
            return;
        }
        String value = String.valueOf(-1);
        String key = "lastArticleId";
        // The tab's own paging scheme is used only when there are more than three items and the
        // last one is an Article. A short list or a trailing Integer marker falls back to
        // lastArticleId = -1.
        if (adapter != null && adapter.getCount() > 3 && adapter.getItem(adapter.getCount() - 1) instanceof Article) {
            value = getPagingValue((Article) adapter.getItem(adapter.getCount() - 1));
            key = getPagingKey();
        }
        // Drops any empty-message row so it does not end up between old and new articles.
        if (null != adapter) adapter.removeEmptyMessages();

        if (ResourceUtils.isDefaultApiMode()) {
            request = ProfileArticleRequests.getProfileArticles(adapter.getTabType().getTypeName(), value, key, otherProfileId);
        } else if (ResourceUtils.isOffsetApiMode()) {
            request = OffsetProfileArticleRequests.getProfileArticles(adapter.getTabType().getTypeName(), value, key, otherProfileId);

        }

        // Success feeds handleArticles, failure goes to the fragment's error display, and
        // onFinally clears the in-flight request and the loading indicators.
        request.execute(fragmentView.getContext(), new RequestListener() {
            @Override
            public void onSuccess(Response response) {
                handleArticles((Responses.ProfileArticles) response);
            }

            @Override
            public void onFinally(Response response, PlugError error) {
                onRequestFinished((Responses.ProfileArticles) response, error);
            }

            @Override
            public void onFailure(PlugError error) {
                fragmentView.showError(error);
            }
        });
    }

    private void handleArticles(Responses.ProfileArticles response) {
        // Kept so the next getPagingValue call can read nextOffset.
        lastResponse = response;
        loadedCount += response.articles.size();

        // nextPage == -1 stops any further loading
        if (!ProfileTab.Type.LIKE.equals(adapter.getTabType()) && response.metadata.totalCount < loadedCount){
            nextPage = -1;
            return;
        }
        adapter.addAll(response.articles);
        ++nextPage;
        // A zero count at this point means the first page came back empty, so the empty-message
        // row is shown.
        if (loadedCount == 0) {
            adapter.addEmptyMessage();
        }

        if (isLastPage(response)) {
            nextPage = -1;
        }

        // The header shows the server total, not loadedCount.
        totalCount = response.metadata.totalCount;
        updateCountView();
        fragmentView.onArticlesLoaded();
    }

    public void onRequestFinished(Responses.ProfileArticles response, PlugError error) {
        // Clearing request is what lets the next scroll or reload start a new page.
        request = null;
        TabNavigator.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Picks the parameter name that matches getPagingValue for the same tab. LIKE pages by offset
     * in offset mode and by last liked time otherwise, WRITE by last article id, and COMMENT by
     * page number.
     */
    private String getPagingKey() {
        String key;
        switch (adapter.getTabType()) {
            case LIKE:
                if (ResourceUtils.isOffsetApiMode()) {
                    key = ProfileArticleAdapter.KEY_OFFSET;
                } else {
                    key = ProfileArticleAdapter.KEY_LAST_LIKED_DATE_TIME;
                }
                break;
            case WRITE:
                key = ProfileArticleAdapter.KEY_LAST_ARTICLE_ID;
                break;
            case COMMENT:
                key = ProfileArticleAdapter.KEY_PAGE;
                break;
            default:
                key = ProfileArticleAdapter.KEY_LAST_ARTICLE_ID;
                break;
        }
        return key;
    }

    private void updateCountView() {
        TextView tv = (TextView) headerView.findViewById(R.id.profile_articles_count);
        // The localized message is a format string filled with totalCount.
        tv.setText(String.format(fragmentView.getString(R.string.article_count_message), totalCount));
        tv.setVisibility(View.VISIBLE);
    }

    @Override
    public void refresh() {
        if (adapter != null) {
            // Loaded articles are removed before reloading, and isRefresh false skips the
            // TabNavigator loading indicator; the swipe spinner is stopped in onRequestFinished.
            adapter.reload(true, false);
        }
    }

    /**
     * Article items become article rows, or deleted rows when null or when articleId is -1. Boxed
     * Integer view-type constants become non-article rows such as the empty message.
     */
    public class ProfileArticleAdapter extends ArrayAdapter<Object> {
        private static final int VIEW_TYPE_ARTICLE = 0;
        private static final int VIEW_TYPE_EMPTY = 1;
        private static final int VIEW_TYPE_PENDING = 2;
        private static final int VIEW_TYPE_DELETED = 3;

        /**
         * Request parameter names; getPagingKey picks one per tab and API mode.
         */
        private static final String KEY_LAST_ARTICLE_ID = "lastArticleId";
        private static final String KEY_PAGE = "page";
        private static final String KEY_LAST_LIKED_DATE_TIME = "lastLikedItDateTime";
        private static final String KEY_OFFSET = "offset";

        private ProfileTab.Type tabType;

        ProfileArticleAdapter(Context context) {
            super(context, 0, new ArrayList<Object>());
            // Copies the presenter's tabType, so setupView must read the arguments before this
            // runs; a null or unknown type falls back to WRITE.
            tabType = ProfileArticlesPresenter.this.tabType;
            if (!ProfileTab.Type.WRITE.equals(tabType) && !ProfileTab.Type.COMMENT.equals(tabType) && !ProfileTab.Type.LIKE.equals(tabType)) {
                tabType = ProfileTab.Type.WRITE;
            }
        }

        void addEmptyMessage() {
            add(VIEW_TYPE_EMPTY);
        }

        void removeEmptyMessages() {
            int count = getCount();
            // Boxed 1 comes from the Integer cache, so the reference test below matches the object
            // that addEmptyMessage added; remove then drops the first equal item.
            Integer EMPTY = VIEW_TYPE_EMPTY;
            for (int i = count - 1; i >= 0; i--) {
                if (getItem(i) instanceof Integer && getItem(i) == EMPTY) {
                    remove(EMPTY);
                }
            }
        }

        void removeArticles() {
            // Walks backwards so removals do not shift indexes that are still to be visited.
            for (int i = getCount() - 1; i >= 0; i--) {
                if (getItem(i) instanceof Article) {
                    remove(getItem(i));
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must exceed the largest value getItemViewType returns, which is 3, so the ListView
            // can recycle rows by type.
            return 4;
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof Article) {
                Article a = (Article) getItem(position);
                if (a != null) {
                    if (a.articleId == -1) {
                        return VIEW_TYPE_DELETED;
                    } else {
                        return VIEW_TYPE_ARTICLE;
                    }
                } else {
                    return VIEW_TYPE_DELETED;
                }

            } else {
                // Non-Article items are Integer markers whose value is the view type itself.
                return (Integer) getItem(position);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            switch (type) {
                case VIEW_TYPE_ARTICLE:
                    return getArticleView(position, convertView, parent);
                case VIEW_TYPE_PENDING:
                    return getPendingView(convertView, parent);
                case VIEW_TYPE_EMPTY:
                    return bindEmptyView(convertView, parent);
                case VIEW_TYPE_DELETED:
                    return getDeletedView(convertView, parent);
                default:
                    // Any marker outside the four types throws.
                    throw new IllegalStateException("지원하지 않는 view type 입니다.");
            }
        }

        private View getDeletedView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_deleted_article, parent, false);
            }
            return convertView;
        }

        private View bindEmptyView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_articles_empty, parent, false);
                // Top padding is set once, at inflation: an eighth of the list height, or a
                // quarter on large screens. For an 800px list that is 100px or 200px.
                if (!ResourceUtils.isLargeScreen()) {
                    convertView.setPadding(0, parent.getHeight() / 8, 0, 0);
                } else {
                    convertView.setPadding(0, parent.getHeight() / 4, 0, 0);
                }
                convertView.invalidate();
            }
            TextView errorView = (TextView) convertView.findViewById(R.id.tv_no_article_error);
            switch (getTabType()) {
                case WRITE:
                    errorView.setText(fragmentView.getString(R.string.error_no_article_wirte));
                    break;
                case COMMENT:
                    errorView.setText(fragmentView.getString(R.string.error_no_article_comment));
                    break;
                case LIKE:
                    errorView.setText(fragmentView.getString(R.string.error_no_article_like));
                    break;
            }
            return convertView;
        }

        private View getPendingView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_pending_message, parent, false);
            }
            return convertView;
        }

        private View getArticleView(int position, View convertView, ViewGroup parent) {
            Article article = (Article) getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_article, parent, false);
            }
            // The row holder is cached in the view tag so recycled rows reuse it; cafeType from
            // the cafe info request is passed to bind.
            ArticleRowHolder holder = (ArticleRowHolder) convertView.getTag();
            if (holder == null) {
                holder = new ArticleRowHolder(convertView);
                convertView.setTag(holder);
            }
            holder.bind(getContext(), article, null, cafeType);
            return convertView;
        }

        ProfileTab.Type getTabType() {
            return tabType;
        }

        void reload(boolean isLeave, boolean isRefresh) {
            // isLeave removes articles but keeps markers; loadArticles then removes any empty
            // message.
            if (isLeave) {
                removeArticles();
            }
            loadedCount = 0;
            nextPage = 1;
            // Cancelling and clearing the in-flight request lets the guard in loadArticles pass
            // the new first-page request.
            if (request != null) {
                request.cancel();
                request = null;
            }
            // The indicator shown here is hidden again in onRequestFinished.
            if (isRefresh) TabNavigator.showLoading();
            loadArticles();
        }
    }

    @Override
    public void onItemClick(ListView l, View v, int position, long id) {
        // getItemAtPosition counts the header, whose item is null, so the header and marker rows
        // fail this check and only articles open.
        if (l.getItemAtPosition(position) instanceof Article) {
            Article a = (Article) l.getItemAtPosition(position);
            TabNavigator.showArticle(a.articleId);
        }
    }

    /**
     * Value paired with getPagingKey. For LIKE in offset mode it is nextOffset from the last
     * response, or otherwise the last article's liked time; for WRITE the last article id; for
     * COMMENT the current nextPage, which is 2 after the first page.
     */
    private String getPagingValue(Article item) {
        String value;
        switch (adapter.getTabType()) {
            case LIKE:
                if (ResourceUtils.isOffsetApiMode()) {
                    if(null != lastResponse) {
                        value = String.valueOf(lastResponse.metadata.nextOffset);
                    } else {
                        value = item.likedItDateTime;
                    }
                } else {
                    value = item.likedItDateTime;
                }
                break;
            case WRITE:
                value = String.valueOf(item.articleId);
                break;
            case COMMENT:
                value = String.valueOf(nextPage);
                break;
            default:
                value = String.valueOf(-1);
                break;
        }
        return value;
    }

    /**
     * LIKE in offset mode ends when the server flags the last page or nextOffset is -1. LIKE
     * otherwise and WRITE end on a short page, so 7 articles under PAGE_SIZE 10 ends paging.
     * COMMENT relies on metadata.isLastPage, and any other type returns false.
     */
    private boolean isLastPage(Responses.ProfileArticles response) {
        boolean isLastPage = false;
        switch (adapter.getTabType()) {
            case LIKE:
                if (ResourceUtils.isOffsetApiMode()) {
                    isLastPage = response.metadata.lastPage || response.metadata.nextOffset == -1;
                } else {
                    if (response.articles.size() < PAGE_SIZE) {
                        isLastPage = true;
                    }
                }
                break;
            case WRITE:
                isLastPage = response.articles.size() < PAGE_SIZE;
                break;
            case COMMENT:
                isLastPage = response.metadata.isLastPage;
                break;
        }
        return isLastPage;
    }
}
