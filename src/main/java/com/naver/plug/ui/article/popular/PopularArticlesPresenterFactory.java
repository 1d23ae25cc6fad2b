/*
 * Builds a stateless presenter over a popular articles fragment view. initView wires the back
 * button to pop the child tab and creates the adapter. It maps the adapter's load callback to the
 * view's error, empty or content state, then sets the adapter on the list. A row tap opens the
 * tapped article.
 */
package com.naver.plug.ui.article.popular;

import android.view.View;
import android.widget.ListView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.PopularArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;

/**
 * Builds the popular articles presenter: the popular list of the community, a tap opens the
 * article.
 */
public class PopularArticlesPresenterFactory {

    public static PopularArticlesPresenter create(final PopularArticlesFragmentView view) {
        return new PopularArticlesPresenter() {
            @Override
            public void initView() {
                view.findViewById(R.id.back).setOnClickListener(v -> TabNavigator.popLastChildTab());
                // No reference is kept here; after setListAdapter the list is the only holder of
                // the adapter.
                PopularArticlesAdapter adapter = new PopularArticlesAdapter(view.getContext(), false);
                adapter.setCallback(new PopularArticlesAdapter.PopularArticlesCallback() {
                    @Override
                    public void onLoaded(Responses.ArticleListResponse response, PlugError error) {
                        // An error takes precedence over content; a null response and an empty
                        // article list both show the empty message.
                        if (error != null) {
                            view.showError(error);
                        } else if (response == null || response.articles.isEmpty()) {
                            view.showMessage(R.string.article_empty);
                        } else {
                            view.showContent();
                        }
                    }
                });
                view.setListAdapter(adapter);
            }

            @Override
            public void onItemClick(ListView listView, View itemView, int position, long id) {
                Object item = listView.getItemAtPosition(position);
                // Rows that are not article items, and items carrying no article, are ignored.
                if (item instanceof PopularArticlesAdapter.Item && ((PopularArticlesAdapter.Item) item).article != null) {
                    TabNavigator.showArticle(((PopularArticlesAdapter.Item) item).article.articleId);
                }
            }
        };
    }
}
