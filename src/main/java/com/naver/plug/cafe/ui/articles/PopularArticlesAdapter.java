/*
 * Fetches the lounge's popular posts once, in the constructor, and shows them as rows. On success
 * the rows are replaced with the returned articles. When withMoreItem is set and at least one
 * article came back, a trailing item with a null article is added and is drawn as the "more"
 * label. The callback is read only when the request finishes, so it must be set before then to be
 * told of the result.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.rows.PopularRowHolder;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.request.MootRequests;

import java.util.ArrayList;
import java.util.List;

/**
 * The lounge's popular posts; loads itself when created. The strip ends with an item without an
 * article, which opens the popular articles screen.
 */
public class PopularArticlesAdapter extends BaseAdapter {

    public interface PopularArticlesCallback {
        void onLoaded(Responses.ArticleListResponse response, PlugError error);
    }

    public static class Item {
        public final Article article;

        Item(Article article) {
            this.article = article;
        }
    }

    private final Context context;
    private final List<Item> items = new ArrayList<>();
    private PopularArticlesCallback callback;

    public PopularArticlesAdapter(Context context) {
        // By default the strip ends with the "more" item.
        this(context, true);
    }

    public PopularArticlesAdapter(Context context, final boolean withMoreItem) {
        this.context = context;
        MootRequests.getPopularPosts().execute(context, new RequestListener<Responses.ArticleListResponse>() {
            @Override
            public void onSuccess(Responses.ArticleListResponse response) {
                items.clear();
                for (Article article : response.articles) {
                    items.add(new Item(article));
                }
                // With 5 articles the adapter holds 6 items; with 0 articles it holds none, so an
                // empty result shows no lone "more" item.
                if (withMoreItem && !items.isEmpty()) {
                    items.add(new Item(null));
                }
                notifyDataSetChanged();
            }

            @Override
            public void onFinally(Responses.ArticleListResponse response, PlugError error) {
                if (callback != null) {
                    // Called after success or failure, with the response and the error as the
                    // request reports them.
                    callback.onLoaded(response, error);
                }
            }
        });
    }

    public void setCallback(PopularArticlesCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        Article article = items.get(position).article;
        // The "more" item has no article, so its id is -1.
        return article == null ? -1 : article.articleId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popular_article, parent, false);
            convertView.setTag(new PopularRowHolder(convertView));
        }
        // For the "more" item the title text is set directly and the holder is not bound.
        if (getItem(position).article == null) {
            ((TextView) convertView.findViewById(R.id.popular_title_text)).setText(R.string.popular_more);
        } else {
            ((PopularRowHolder) convertView.getTag()).bind(getItem(position), true, position == items.size() - 1);
        }
        return convertView;
    }
}
