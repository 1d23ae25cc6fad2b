/*
 * Lists the current user's written, liked or commented posts in one lounge, loading them page by
 * page. setupView must run first: it reads the tab type, wires the refresh, header, adapter,
 * scroll and back listeners, and starts the first load only when cafe info arrives. loadArticles
 * keeps one request in flight via pendingRequest, and ProfileResponseListener writes results
 * straight into the package-private paging fields and adapter.
 */
package com.naver.plug.ui.article.profile.articles2;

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
import com.naver.plug.cafe.ui.profile.articles.ProfileTab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.board.item.PostViewHolder;
import com.naver.plug.ui.article.profile.ProfileArticlesContract;
import com.naver.plug.ui.article.profile.ProfileArticlesFragmentView;

import java.util.ArrayList;

public class ProfileArticlesPresenter implements ProfileArticlesContract {
    /**
     * Prefetch needs at least PAGE_SIZE rows in the list and the last visible row within
     * PREFETCH_THRESHOLD rows of the end; see the scroll listener in setupView.
     */
    private static final int PAGE_SIZE = 30;
    private static final int PREFETCH_THRESHOLD = 15;

    ArticleListAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Non-null while a page request is in flight; loadArticles refuses to start another until a
     * callback clears it or reload cancels it.
     */
    Request<MootResponses.MootBoardPostsResponse> pendingRequest;
    /**
     * Reset to 1 by reload; set to -1 by the response listener when no next page exists, which
     * stops the scroll listener from loading.
     */
    int nextPage = 1;
    ProfileArticlesFragmentView fragment;
    /**
     * Stays true until a response brings at least one post, so each response before that clears
     * the adapter first.
     */
    boolean firstPage = true;
    boolean lastPage = false;

    /**
     * Replaced by each non-empty response's paging, so the next loadArticles call sends that
     * response's next-page parameters.
     */
    Paging paging = Paging.FIRST_PAGE;
    private int articleCount = 0;
    private String cafeType;
    private View headerView;
    private ProfileTab.Type tabType;
    /**
     * List end at which the last load was triggered, so repeated onScroll callbacks at the same
     * bottom position do not load twice.
     */
    private int lastScrollEnd;

    private ProfileArticlesPresenter(ProfileArticlesFragmentView fragment) {
        this.fragment = fragment;
    }

    /**
     * Builds the lounge path for the current tab, takes the header count from the session's
     * per-tab total rather than from loaded rows, and sends the request for the page that paging
     * describes. Example: the LIKE tab uses /emotionPosts and adds emotionType=LIKE to the params.
     */
    private void loadArticles() {
        if (pendingRequest != null)
            return;

        if (paging.getNextPageParams() == null) {
            paging.initNext();
        }
        if (adapter != null && adapter.getCount() > 3) {
            Object lastItem = adapter.getItem(adapter.getCount() - 1);
        }

        String userId = String.valueOf(CafeSession.getInstance().getUserId());
        String urlPath = "";
        if (tabType == ProfileTab.Type.WRITE) {
            urlPath = "/users/" + userId + "/lounges/" + ResourceUtils.getConfig().getLoungeId() + "/posts";
            articleCount = CafeSession.getInstance().getWrittenArticleCount();
        } else if (tabType == ProfileTab.Type.LIKE) {
            paging.putCustomParams(true, "emotionType", "LIKE");
            urlPath = "/users/" + userId + "/lounges/" + ResourceUtils.getConfig().getLoungeId() + "/emotionPosts";
            articleCount = CafeSession.getInstance().getLikedArticleCount();
        } else if (tabType == ProfileTab.Type.COMMENT) {
            urlPath = "/users/" + userId + "/lounges/" + ResourceUtils.getConfig().getLoungeId() + "/commentPosts";
            articleCount = CafeSession.getInstance().getCommentedArticleCount();
        }
        pendingRequest = MootRequests.getPosts(urlPath, paging.getNextPageParams(), ProfileResponseListener.create(this),
                ProfileErrorListener.create(this));
    }

    /**
     * Called after every successful page, so headerView must already have been inflated by
     * setupView.
     */
    void showArticleCount() {
        TextView articleCountView = headerView.findViewById(R.id.profile_articles_count);
        articleCountView.setText(String.format(fragment.getString(R.string.article_count_message), articleCount));
        articleCountView.setVisibility(View.VISIBLE);
    }

    /**
     * Swipe refresh drops the post rows at once and shows no loading overlay, since the swipe
     * spinner already shows progress.
     */
    @Override
    public void refresh() {
        if (adapter != null) {
            adapter.reload(true, false);
        }
    }

    /**
     * Clearing pendingRequest lets a later scroll or refresh retry; rows already in the adapter
     * are left as they were.
     */
    void onLoadFailed(PlugError error) {
        pendingRequest = null;
        TabNavigator.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Holds Post items plus Integer marker items; getItemViewType maps each Post to TYPE_ARTICLE
     * and anything else to TYPE_EMPTY, which renders the empty-state message.
     */
    class ArticleListAdapter extends ArrayAdapter<Object> {
        private static final int TYPE_ARTICLE = 0;
        private static final int TYPE_EMPTY = 1;
        private static final int TYPE_PENDING = 2;
        private static final int TYPE_DELETED = 3;

        /**
         * Copied when the adapter is constructed, which is why setupView reads the tab type before
         * creating it; a missing or unknown type falls back to WRITE for the empty message.
         */
        private ProfileTab.Type tabType = ProfileArticlesPresenter.this.tabType;

        ArticleListAdapter(Context context) {
            super(context, 0, new ArrayList<>());
            if (ProfileTab.Type.WRITE.equals(tabType) ||
                ProfileTab.Type.COMMENT.equals(tabType) ||
                ProfileTab.Type.LIKE.equals(tabType)) {
                // no-op
            } else {
                tabType = ProfileTab.Type.WRITE;
            }
        }

        private View inflateEmptyView(View convertView, ViewGroup parent) {
            // Top padding is set only on inflation, from the list height at that moment: an 800 px
            // list gives 100 px in landscape and 200 px in portrait. A recycled view keeps its
            // earlier padding.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_profile_articles_empty, parent, false);

                if (ResourceUtils.isLandscape()) {
                    convertView.setPadding(0, parent.getHeight() / 8, 0, 0);
                } else {
                    convertView.setPadding(0, parent.getHeight() / 4, 0, 0);
                }
                convertView.invalidate();
            }

            final TextView tvNoArticleMessage = (TextView) convertView.findViewById(R.id.tv_no_article_error);
            switch (getTabType()) {
                case WRITE:
                    tvNoArticleMessage.setText(fragment.getString(R.string.error_no_article_wirte));
                    break;
                case COMMENT:
                    tvNoArticleMessage.setText(fragment.getString(R.string.error_no_article_comment));
                    break;
                case LIKE:
                    tvNoArticleMessage.setText(fragment.getString(R.string.error_no_article_like));
                    break;
            }
            return convertView;
        }

        private View inflateDeletedView(View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(
                        R.layout.item_articles_deleted_article, parent, false);
            }
            return convertView;
        }

        void clearPosts() {
            // Walks from the end so removals do not shift the indices still to be visited; marker
            // rows are kept.
            for (int i = getCount() - 1; i >= 0; i--) {
                if (getItem(i) instanceof Post) {
                    remove(getItem(i));
                }
            }
        }

        /**
         * add(TYPE_EMPTY) and this local both box 1 through the Integer cache, so the identity
         * check finds the marker that addLoadingFooter added.
         */
        void removeLoadingFooter() {
            Integer loadingFooter = TYPE_EMPTY;
            for (int i = getCount() - 1; i >= 0; i--) {
                if (getItem(i) instanceof Integer && getItem(i) == loadingFooter) {
                    remove(loadingFooter);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position) instanceof Post) {
                return TYPE_ARTICLE;
            } else {
                return TYPE_EMPTY;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            switch (getItemViewType(position)) {
                case TYPE_ARTICLE:
                    return getArticleView(position, convertView, parent);
                case TYPE_EMPTY:
                    return inflateEmptyView(convertView, parent);
                case TYPE_PENDING:
                    if (convertView == null) {
                        convertView = LayoutInflater.from(getContext()).inflate(
                                R.layout.item_profile_pending_message, parent, false);
                    }
                    return convertView;
                case TYPE_DELETED:
                    return inflateDeletedView(convertView, parent);
                default:
                    throw new IllegalStateException("지원하지 않는 view type 입니다.");
            }
        }

        /**
         * The response listener adds this marker only when the first page is also the last and
         * holds no posts, so it renders as the empty-state row.
         */
        void addLoadingFooter() {
            add(TYPE_EMPTY);
        }

        private View getArticleView(int position, View convertView, ViewGroup parent) {

            Post post = (Post) getItem(position);
            View view = null;
            if (convertView == null) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_article_moot, parent, false);
            } else
                view = convertView;

            PostViewHolder holder = (PostViewHolder) view.getTag();
            if (holder == null) {
                holder = new PostViewHolder(view);
                view.setTag(holder);
            }
            holder.bind(getContext(), post, null);

            return view;
        }

        ProfileTab.Type getTabType() {
            return tabType;
        }

        /**
         * Restarts paging from the first page. With isHardRefresh the post rows go at once;
         * otherwise they stay until the first response clears the adapter, since firstPage is true
         * again. subPageForced shows the loading overlay, which the response or failure path
         * hides.
         */
        void reload(boolean isHardRefresh, boolean subPageForced) {
            if (isHardRefresh) {
                clearPosts();
            }
            nextPage = 1;
            firstPage = true;
            lastPage = false;
            paging = Paging.FIRST_PAGE;

            // Cancelling and clearing it keeps the pending guard in loadArticles from blocking the
            // fresh first-page request.
            if (pendingRequest != null) {
                pendingRequest.cancel();
                pendingRequest = null;
            }
            if (subPageForced) {
                TabNavigator.showLoading();
            }
            loadArticles();
        }
    }

    public static ProfileArticlesContract create(ProfileArticlesFragmentView view) {
        return new ProfileArticlesPresenter(view);
    }

    @Override
    public void setupView() {
        if (fragment.getArguments() != null) {
            tabType = (ProfileTab.Type) fragment.getArguments().getSerializable("com.naver.glink.TYPE");
        }

        refreshLayout = (SwipeRefreshLayout) fragment.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(new int[] {ResourceUtils.getTheme().primaryColor});
        refreshLayout.setOnRefreshListener(RefreshListener.create(this));
        refreshLayout.setProgressViewOffset(false, DisplayUtils.dpToPx(48f), DisplayUtils.dpToPx(112f));

        // Added before setListAdapter, an order older Android ListView versions require for header
        // views; inflating against the list only supplies layout params.
        headerView =
            LayoutInflater.from(fragment.getContext())
                .inflate(R.layout.item_profile_articles_header, fragment.getListView(), false);
        fragment.getListView().addHeaderView(headerView);

        adapter = new ArticleListAdapter(fragment.getContext());
        fragment.setListAdapter(adapter);
        fragment.getListView()
                .setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                            int totalItemCount) {
                        if (view.getId() == android.R.id.list) {
                            // Example: 30 posts plus the header give a total of 31; with first
                            // visible 26 and 5 visible, the end is 31, and last visible position
                            // 30 plus 15 exceeds 31, so loadArticles runs unless lastPage or a
                            // nextPage of -1 says no page remains. lastScrollEnd becomes 31, so
                            // the same bottom position does not trigger again.
                            final int currentScrollEnd = firstVisibleItem + visibleItemCount;
                            if ((currentScrollEnd == totalItemCount) && (lastScrollEnd != currentScrollEnd)) {
                                lastScrollEnd = currentScrollEnd;
                                if (totalItemCount >= PAGE_SIZE && !lastPage
                                    && (view.getLastVisiblePosition() + PREFETCH_THRESHOLD > totalItemCount)) {
                                    if (nextPage == -1)
                                        return;
                                    if (totalItemCount < currentScrollEnd + PREFETCH_THRESHOLD) {
                                        loadArticles();
                                    }
                                }
                            }
                        }
                    }
                });

        fragment.findViewById(R.id.back).setOnClickListener(BackClickListener.getInstance());

        // reload is called only from onSuccess, so the first page waits for cafe info and the
        // header's visibility is settled first.
        ArticleRequests.requestCafeInfo(fragment.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                if (response instanceof Responses.CafeInfo) {
                    cafeType = ((Responses.CafeInfo) response).cafeType;
                }
                // Cafes of type "R" keep the header space but hide the article count
                if ("R".equals(cafeType)) {
                    headerView.setVisibility(View.INVISIBLE);
                    headerView.getLayoutParams().height = DisplayUtils.dpToPx(48f);
                } else {
                    headerView.setVisibility(View.VISIBLE);
                }
                adapter.reload(false, true);
            }
        });
    }

    @Override
    public void onItemClick(ListView l, View v, int position, long id) {
        if (l.getItemAtPosition(position) instanceof Post) {
            TabNavigator.showArticle((int) ((Post) l.getItemAtPosition(position)).getPostNo());
        }

    }

}
