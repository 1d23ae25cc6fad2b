/*
 * Runs lounge post search on the shared search screen. initView must come first: it finds the
 * query box, hides the menu filter, shows the clear button, hooks the keyboard, sort, search and
 * clear actions to this presenter, and attaches a BoardArticlesAdapter whose results return
 * through onPostsLoaded. Every search path ends in reload, which hands the trimmed query and the
 * menu to the adapter and hides the keyboard. The classes in this package only forward into the
 * static methods here, which read the package-private fields.
 */
package com.naver.plug.ui.search.b;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;
import com.naver.plug.ui.search.SearchArticlesFragmentView;
import com.naver.plug.ui.search.SearchArticlesPresenter;

/**
 * Lounge post search over the whole lounge; the clear button empties the query and the results.
 */
public class MootSearchPresenter implements SearchArticlesPresenter {
    final SearchArticlesFragmentView view;
    /** The menu the search is made for; menu id 0 means the whole lounge. */
    Menu menu = new Menu(0, null, Menu.Type.BOARD);
    private BoardArticlesAdapter adapter;
    /**
     * Set in initView and read by reload, onClearClick and the editor listener.
     */
    private EditText query;

    private MootSearchPresenter(SearchArticlesFragmentView host) {
        this.view = host;
    }

    public static SearchArticlesPresenter create(SearchArticlesFragmentView host) {
        return new MootSearchPresenter(host);
    }

    @Override
    public void initView() {
        query = (EditText) view.findViewById(R.id.search_query);
        // Any editor action starts a search; only IME_ACTION_SEARCH is reported as handled.
        query.setOnEditorActionListener((v, actionId, event) -> {
            reload(menu);
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        TextView sort = (TextView) view.findViewById(R.id.search_sort);
        sort.setText(view.getString(R.string.search_recent));
        sort.setOnClickListener(new SortClickListener(this, sort));
        // With the menu filter hidden, menu keeps its id-0 default, so every search covers the
        // whole lounge.
        view.findViewById(R.id.search_menu).setVisibility(View.GONE);
        view.findViewById(R.id.search_button).setOnClickListener(SearchButtonClickListener.create(this));
        // The clear button is made visible here; the cafe presenter does not touch it.
        view.findViewById(R.id.search_clear).setVisibility(View.VISIBLE);
        view.findViewById(R.id.search_clear).setOnClickListener(ClearButtonClickListener.create(this));
        adapter = new BoardArticlesAdapter(view.getContext());
        adapter.setBoardListener(SearchLoadListener.create(this));
        // The adapter fills the fragment's list view and reports each load to onPostsLoaded
        // through SearchLoadListener.
        adapter.attachTo(view.getListView());
        view.post(ShowKeyboardRunnable.create(this, query));
    }

    @Override
    public void onItemClick(ListView listView, View view, int position, long id) {
        Object item = listView.getItemAtPosition(position);
        // Only Item rows that carry a post open an article. Other rows, and items whose post is
        // null, are ignored.
        if (item instanceof BoardArticlesAdapter.Item && ((BoardArticlesAdapter.Item) item).post != null) {
            // The post number is cast to int, the type showArticle takes.
            TabNavigator.showArticle((int) ((BoardArticlesAdapter.Item) item).post.getPostNo());
        }
    }

    /** An empty query searches nothing. */
    private void reload(Menu menu) {
        // Blank queries are dropped after trimming. For example, "   " leaves the list and the
        // keyboard as they are.
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        view.getListView().clearChoices();
        // No sort order is passed here; the adapter receives only the menu and the query text.
        adapter.setMenu(menu, text);
        ((InputMethodManager) query.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(query.getWindowToken(), 0);
    }

    /**
     * A static entry point that lets SortClickListener reach the private reload.
     */
    static void reload(MootSearchPresenter presenter, Menu menu) {
        presenter.reload(menu);
    }

    // The search button
    static void onSearchClick(MootSearchPresenter presenter, View view) {
        presenter.reload(presenter.menu);
    }

    // The clear button
    static void onClearClick(MootSearchPresenter presenter, View view) {
        // Emptying the box first means a later search press with no new text does nothing.
        presenter.query.setText("");
        presenter.adapter.clear();
        // showContent runs after clearing, so an earlier error or message state gives way to the
        // emptied list.
        presenter.view.showContent();
        // The keyboard comes back at once, so a new query can be typed straight away.
        showKeyboard(presenter, presenter.query);
    }

    /**
     * Any error shows the error state, and every other result shows content. Unlike the cafe
     * search, there is no separate message for an empty result.
     */
    static void onPostsLoaded(MootSearchPresenter presenter, MootResponses.MootBoardPostsResponse response, PlugError error) {
        if (error != null) {
            presenter.view.showError(error);
        } else {
            presenter.view.showContent();
        }
    }

    // Focuses the query box with the keyboard up
    static void showKeyboard(MootSearchPresenter presenter, EditText editText) {
        // Focus comes first, since showSoftInput targets the given view.
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
