/*
 * Feeds a ListView with article rows fetched page by page: a board listing while query is null,
 * otherwise a search. All loads go through load, which cancels any request in flight and builds a
 * new one from the current menuId, query and sortBy. On success, page 1 replaces the rows and
 * later pages are appended, then page and hasNext are recorded. The scroll listener installed by
 * setListView calls loadNextPage once the last row is visible, and pendingRequest stops a second
 * page from loading while one is running. Every finished load, with or without an error, posts a
 * LoadedEvent and calls the OnLoadListener.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.ui.articles.rows.ArticleRowHolder;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * The article rows of one board, or of a search, page by page: the next page loads when the list
 * is scrolled to its end.
 */
public class ArticlesAdapter extends BaseAdapter {
    /**
     * Sent as the per-page count with every board and search request.
     */
    static final int PER_PAGE = 20;

    public enum SORT_BY {
        NEWEST, ACC
    }

    public interface OnLoadListener {
        void onLoad(int page, Responses.MenuArticles result, PlugError error);
    }

    /** Handed to the list screens' onArticleOccur when rows were shown. */
    public interface ArticleOccurListener {
    }

    /** Posted on the bus while a list starts loading; a LoadedEvent follows when it has loaded. */
    public static class LoadingEvent {
    }

    public static class ArticleItem {
        public final Article article;

        ArticleItem(Article article) {
            this.article = article;
        }
    }

    private final Context context;
    private final List<ArticleItem> items = new ArrayList<>();
    private OnLoadListener onLoadListener;
    private Request<Responses.MenuArticles> pendingRequest;

    private int menuId;
    private String query;
    private SORT_BY sortBy = SORT_BY.NEWEST;
    /**
     * Read once at construction from the cached cafe info; null when none is cached. It is handed
     * to every row binding.
     */
    private String cafeType;
    /**
     * The last page that loaded successfully; starts at 0.
     */
    private int page;
    /**
     * Taken from the last successful response; while it is false, loadNextPage does nothing,
     * including before any load has succeeded.
     */
    private boolean hasNext;

    public ArticlesAdapter(Context context) {
        this.context = context;
        Responses.CafeInfo cafeInfo = ArticleRequests.getCafeInfo();
        cafeType = cafeInfo == null ? null : cafeInfo.cafeType;
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setListView(ListView listView) {
        listView.setAdapter(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires on every scroll callback while the end is in view, so the guard in
                // loadNextPage keeps this to one request at a time. totalItemCount > 0 keeps an
                // empty list from loading.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNextPage();
                }
            }
        });
    }

    /** Shows the first page of the board (0: the whole cafe). */
    public void loadArticles(int menuId, boolean showLoading) {
        this.menuId = menuId;
        // A null query makes load use the board listing request.
        this.query = null;
        load(1, showLoading);
    }

    /** Shows the first page of a search in menuId (0: every board). */
    public void searchArticles(String query, int menuId, SORT_BY sortBy, boolean showLoading) {
        this.query = query;
        this.menuId = menuId;
        // sortBy is kept after this search; a later loadArticles does not reset it, and the board
        // listing request does not use it.
        this.sortBy = sortBy;
        load(1, showLoading);
    }

    public void loadNextPage() {
        if (hasNext && pendingRequest == null) {
            load(page + 1, true);
        }
    }

    public int getMenuId() {
        return menuId;
    }

    private void load(final int targetPage, boolean showLoading) {
        // A new load, such as a search started while page 2 of a board is loading, cancels the
        // earlier request so that pendingRequest tracks only this one.
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        if (showLoading) {
            AdapterObservers.post(new LoadingEvent());
        }
        pendingRequest = query == null ? ArticleRequests.articles(menuId, targetPage, PER_PAGE)
                : ArticleRequests.search(query, menuId, sortBy.name(), targetPage, PER_PAGE);
        pendingRequest.execute(context, new RequestListener<Responses.MenuArticles>() {
            @Override
            public void onSuccess(Responses.MenuArticles response) {
                // Rows are cleared only when page 1 succeeds, so a failed reload keeps the old
                // rows on screen.
                if (targetPage == 1) {
                    items.clear();
                }
                for (Article article : response.articles) {
                    items.add(new ArticleItem(article));
                }
                // Set only on success: if page 3 fails, page stays 2, and the next scroll to the
                // end requests page 3 again.
                page = targetPage;
                hasNext = response.hasNext;
                notifyDataSetChanged();
            }

            @Override
            public void onFinally(Responses.MenuArticles response, PlugError error) {
                // Cleared on success and on failure alike, so loadNextPage can run again.
                pendingRequest = null;
                AdapterObservers.post(new IndividualArticlesBoardFragmentView.LoadedEvent());
                if (onLoadListener != null) {
                    onLoadListener.onLoad(targetPage, response, error);
                }
            }
        });
    }

    @Subscribe
    public void onArticleDeleted(ArticleActions.ArticleDeletedEvent event) {
        // Removes the first row with the matching id, then returns at once, so the loop never
        // continues over the list it has just changed.
        for (ArticleItem item : items) {
            if (item.article.articleId == event.articleNo) {
                items.remove(item);
                notifyDataSetChanged();
                return;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ArticleItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Each row's id is its article id.
        return items.get(position).article.articleId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows keep the holder created when they were first inflated; the query is passed
        // with each article so the row can use the search keyword.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_articles_article, parent, false);
            convertView.setTag(new ArticleRowHolder(convertView));
        }
        ((ArticleRowHolder) convertView.getTag()).bind(context, getItem(position).article, query, cafeType);
        return convertView;
    }
}
