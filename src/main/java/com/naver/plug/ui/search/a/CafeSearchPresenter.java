/*
 * Runs cafe article search on the search screen. initView must come first: it finds the query box,
 * hooks the keyboard action, sort label, search and menu buttons to this presenter, and attaches
 * an ArticlesAdapter whose results come back through onArticlesLoaded. Every search path (keyboard
 * action, search button, sort choice, menu choice) ends in reload, which passes the trimmed query,
 * the current menu id and the sort order to the adapter. The listener and runnable classes in this
 * package only forward into the static methods here, which reach the package-private fields.
 */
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
public class CafeSearchPresenter implements SearchArticlesPresenter {
    final SearchArticlesFragmentView view;
    /** The menu searched in; menu id 0 means every menu. */
    Menu menu = new Menu(0, null, Menu.Type.BOARD);
    /**
     * The sort order is kept across searches. It starts at NEWEST, matching the search_recent
     * label set in initView, and SortClickListener changes it.
     */
    ArticlesAdapter.SORT_BY sortBy = ArticlesAdapter.SORT_BY.NEWEST;
    private ArticlesAdapter adapter;
    /**
     * Assigned in initView. reload, hideKeyboard and the editor listener all read it, so initView
     * must run before any of them.
     */
    private EditText query;

    private CafeSearchPresenter(SearchArticlesFragmentView host) {
        this.view = host;
    }

    public static SearchArticlesPresenter create(SearchArticlesFragmentView host) {
        return new CafeSearchPresenter(host);
    }

    @Override
    public void initView() {
        query = (EditText) view.findViewById(R.id.search_query);
        // Any editor action starts a search, but only IME_ACTION_SEARCH is reported as handled.
        query.setOnEditorActionListener((v, actionId, event) -> {
            reload(menu, sortBy);
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        TextView sort = (TextView) view.findViewById(R.id.search_sort);
        sort.setText(view.getString(R.string.search_recent));
        sort.setOnClickListener(new SortClickListener(this, sort));
        view.findViewById(R.id.search_button).setOnClickListener(SearchButtonClickListener.create(this));
        view.findViewById(R.id.search_menu).setOnClickListener(MenuButtonClickListener.create(this));
        // The adapter is bound to the fragment's list view and reports each loaded page to
        // onArticlesLoaded through SearchLoadListener.
        adapter = new ArticlesAdapter(view.getContext());
        adapter.setOnLoadListener(SearchLoadListener.create(this));
        adapter.setListView(view.getListView());
        // Posted rather than run now, so the focus and keyboard request run on a later pass of the
        // UI thread, after the current setup has finished.
        view.post(ShowKeyboardRunnable.create(this, query));
    }

    @Override
    public void onItemClick(ListView listView, View view, int position, long id) {
        // Only ArticleItem rows open an article; clicks on any other row are ignored.
        if (listView.getItemAtPosition(position) instanceof ArticlesAdapter.ArticleItem) {
            TabNavigator.showArticle(((ArticlesAdapter.ArticleItem) listView.getItemAtPosition(position)).article.articleId);
        }
    }

    /** An empty query searches nothing. */
    private void reload(Menu menu, ArticlesAdapter.SORT_BY sort) {
        // Trimming makes a query of only spaces count as empty. For example, "   " returns without
        // touching the list or the keyboard.
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        // Clears any checked row left from the previous results before the new search starts.
        view.getListView().clearChoices();
        // The menu id is 0 under the default all-menus filter. Every search from this presenter
        // passes true as the last argument.
        adapter.searchArticles(text, menu.getMenuId(), sort, true);
        // Posted, so the keyboard is hidden after the current event has finished.
        view.post(HideKeyboardRunnable.create(this));
    }

    /**
     * A static entry point that lets SortClickListener reach the private reload.
     */
    static void reload(CafeSearchPresenter presenter, Menu menu, ArticlesAdapter.SORT_BY sort) {
        presenter.reload(menu, sort);
    }

    // The search button
    static void onSearchClick(CafeSearchPresenter presenter, View view) {
        presenter.reload(presenter.menu, presenter.sortBy);
    }

    // The menu filter
    static void onMenuClick(CafeSearchPresenter presenter, View view) {
        // The dialog gets the current menu id and reports the pick through MenuSelectedListener to
        // onMenuSelected.
        MenuListDialog.show(presenter.view.getContext(), presenter.menu.getMenuId(), MenuSelectedListener.create(presenter));
    }

    /**
     * Picks the screen state for a loaded page. An error wins. Otherwise an empty first page shows
     * the search_empty message, while a later page calls showContent even when it is empty; for
     * example, page 2 with no articles still calls showContent.
     */
    static void onArticlesLoaded(CafeSearchPresenter presenter, int page, Responses.MenuArticles result, PlugError error) {
        if (error != null) {
            presenter.view.showError(error);
        } else if (page == 1 && result.articles.isEmpty()) {
            presenter.view.showMessage(R.string.search_empty);
        } else {
            presenter.view.showContent();
        }
    }

    // Hides the keyboard once a search starts
    static void hideKeyboard(CafeSearchPresenter presenter) {
        ((InputMethodManager) presenter.query.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(presenter.query.getWindowToken(), 0);
    }

    // Focuses the query box with the keyboard up
    static void showKeyboard(CafeSearchPresenter presenter, EditText editText) {
        // The box must hold focus before showSoftInput, which targets the given view.
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    static void onMenuSelected(CafeSearchPresenter presenter, Menu menu) {
        // The chosen menu is stored first, so later searches and sort changes keep searching in
        // it.
        presenter.menu = menu;
        ((TextView) presenter.view.findViewById(R.id.search_menu)).setText(menu.getMenuName());
        // Searches at once in the new menu with the current sort. With a blank query nothing is
        // searched, and only the label changes.
        presenter.reload(menu, presenter.sortBy);
    }
}
