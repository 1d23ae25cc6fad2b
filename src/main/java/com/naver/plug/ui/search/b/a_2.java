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
public class a_2 implements SearchArticlesPresenter {
    final SearchArticlesFragmentView h_3;
    /** The menu the search is made for; menu id 0 means the whole lounge. */
    Menu i_3 = new Menu(0, null, Menu.Type.BOARD);
    private BoardArticlesAdapter adapter;
    private EditText query;

    private a_2(SearchArticlesFragmentView host) {
        this.h_3 = host;
    }

    public static SearchArticlesPresenter create(SearchArticlesFragmentView host) {
        return new a_2(host);
    }

    @Override
    public void initView() {
        query = (EditText) h_3.findViewById(R.id.search_query);
        query.setOnEditorActionListener((v, actionId, event) -> {
            reload(i_3);
            return actionId == EditorInfo.IME_ACTION_SEARCH;
        });
        TextView sort = (TextView) h_3.findViewById(R.id.search_sort);
        sort.setText(h_3.c(R.string.search_recent));
        sort.setOnClickListener(new a_2$6(this, sort));
        h_3.findViewById(R.id.search_menu).setVisibility(View.GONE);
        h_3.findViewById(R.id.search_button).setOnClickListener(d_2.a(this));
        h_3.findViewById(R.id.search_clear).setVisibility(View.VISIBLE);
        h_3.findViewById(R.id.search_clear).setOnClickListener(e.a(this));
        adapter = new BoardArticlesAdapter(h_3.getContext());
        adapter.setBoardListener(b_2.a(this));
        adapter.attachTo(h_3.getListView());
        h_3.post(c_2.a(this, query));
    }

    @Override
    public void onItemClick(ListView listView, View view, int position, long id) {
        Object item = listView.getItemAtPosition(position);
        if (item instanceof BoardArticlesAdapter.Item && ((BoardArticlesAdapter.Item) item).post != null) {
            TabNavigator.showArticle((int) ((BoardArticlesAdapter.Item) item).post.getPostNo());
        }
    }

    /** An empty query searches nothing. */
    private void reload(Menu menu) {
        String text = query.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        h_3.getListView().clearChoices();
        adapter.setMenu(menu, text);
        ((InputMethodManager) query.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(query.getWindowToken(), 0);
    }

    static void access$3000(a_2 fragment, Menu menu) {
        fragment.reload(menu);
    }

    // The search button
    static void access$3300(a_2 fragment, View view) {
        fragment.reload(fragment.i_3);
    }

    // The clear button
    static void access$3400(a_2 fragment, View view) {
        fragment.query.setText("");
        fragment.adapter.clear();
        fragment.h_3.showContent();
        access$3600(fragment, fragment.query);
    }

    static void access$3500(a_2 fragment, MootResponses.MootBoardPostsResponse response, PlugError error) {
        if (error != null) {
            fragment.h_3.showError(error);
        } else {
            fragment.h_3.showContent();
        }
    }

    // Focuses the query box with the keyboard up
    static void access$3600(a_2 fragment, EditText editText) {
        editText.requestFocus();
        ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
