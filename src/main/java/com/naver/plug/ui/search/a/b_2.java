package com.naver.plug.ui.search.a;

import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.core.api.PlugError;

/**
 * Forwards article-load results (index, response, error) to the fragment's handler.
 */
final class b_2 implements ArticlesAdapter.OnLoadListener {
    private final a_2 a;

    private b_2(a_2 fragment) {
        this.a = fragment;
    }

    /**
     * Factory keeps the constructor private, so every instance is bound to one fragment.
     */
    public static ArticlesAdapter.OnLoadListener a(a_2 fragment) {
        return new b_2(fragment);
    }

    @Override
    public void onLoad(int i, Responses.MenuArticles response, PlugError error) {
        a_2.access$3600(this.a, i, response, error);
    }
}
