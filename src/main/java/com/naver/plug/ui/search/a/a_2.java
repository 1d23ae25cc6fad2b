package com.naver.plug.ui.search.a;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.articles.MenuListDialog;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.ui.search.SearchArticlesPresenter;

/**
 * Cafe article search: the query is searched in the chosen menu (all menus at first), newest or
 * most accurate first.
 */
public class a_2 implements SearchArticlesPresenter {
    final SearchArticlesFragmentView a;
    /** The menu searched in; menu id 0 means every menu. */
    Menu c = new Menu(0, null, Menu.Type.BOARD);
    ArticlesAdapter.SORT_BY h_3 = ArticlesAdapter.SORT_BY.NEWEST;
    private ArticlesAdapter adapter;
    private EditText query;

    private a_2(SearchArticlesFragmentView host) {
        this.a = host;
    }

    public static SearchArticlesPresenter create(SearchArticlesFragmentView host) {
        return new a_2(host);
    }

    @Override
    public void initView() {
        query = (EditText) a.findViewById(R.id.search_query);
        query.setOnEditorActionListener((v, actionId, event) -> {
            reload(c, h_3);
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        TextView sort = (TextView) a.findViewById(R.id.search_sort);
        sort.setText(a.c(R.string.search_recent));
        sort.setOnClickListener(new a_2$6(this, sort));
        a.findViewById(R.id.search_button).setOnClickListener(e.a(this));
        a.findViewById(R.id.search_menu).setOnClickListener(f.a(this));
        adapter = new ArticlesAdapter(a.getContext());
        adapter.setOnLoadListener(b_2.a(this));
        adapter.setListView(a.getListView());
        a.post(d_2.a(this, query));
    }

    @Override
    public void onItemClick(ListView listView, View view, int position, long id) {
        if (listView.getItemAtPosition(position) instanceof ArticlesAdapter.ArticleItem) {
            TabNavigator.showArticle(((ArticlesAdapter.ArticleItem) listView.getItemAtPosition(position)).article.articleId);
        }
    }

    /** An empty query searches nothing. */
    private void reload(Menu menu, ArticlesAdapter.SORT_BY sort) {
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        a.getListView().clearChoices();
        adapter.searchArticles(text, menu.getMenuId(), sort, true);
        a.post(c_2.a(this));
    }

    static void access$3300(a_2 fragment, Menu menu, ArticlesAdapter.SORT_BY sort) {
        fragment.reload(menu, sort);
    }

    // The search button
    static void access$3400(a_2 fragment, View view) {
        fragment.reload(fragment.c, fragment.h_3);
    }

    // The menu filter
    static void access$3500(a_2 fragment, View view) {
        MenuListDialog.show(fragment.a.getContext(), fragment.c.getMenuId(), i.a(fragment));
    }

    static void access$3600(a_2 fragment, int page, Responses.MenuArticles result, PlugError error) {
        if (error != null) {
            fragment.a.showError(error);
        } else if (page == 1 && result.articles.isEmpty()) {
            fragment.a.showMessage(R.string.search_empty);
        } else {
            fragment.a.showContent();
        }
    }

    // Hides the keyboard once a search starts
    static void access$3700(a_2 fragment) {
        ((InputMethodManager) fragment.query.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(fragment.query.getWindowToken(), 0);
    }

    // Focuses the query box with the keyboard up
    static void access$3800(a_2 fragment, EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    static void access$4100(a_2 fragment, Menu menu) {
        fragment.c = menu;
        ((TextView) fragment.a.findViewById(R.id.search_menu)).setText(menu.getMenuName());
        fragment.reload(menu, fragment.h_3);
    }
}
