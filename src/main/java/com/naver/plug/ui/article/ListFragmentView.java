package com.naver.plug.ui.article;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.base.PlugFragmentView;
import com.squareup.otto.Subscribe;

/**
 * Screen made of a list (android.R.id.list), a loading indicator (loading) and a message line
 * (error_message) shown in place of the content on an error.
 */
public abstract class ListFragmentView extends PlugFragmentView {
    private ListView listView;
    private ListAdapter listAdapter;
    private View loadingRow;

    /**
     * Shows a loading row at the list's end from a LoadingEvent until the LoadedEvent; the board
     * screens register it on the bus while they are resumed.
     */
    protected final Object loadingRowSubscriber = new Object() {
        @Subscribe
        public void onLoading(ArticlesAdapter.LoadingEvent event) {
            // A second LoadingEvent adds no second row, because the row is inflated and added only
            // once.
            if (loadingRow == null) {
                loadingRow = LayoutInflater.from(getContext()).inflate(R.layout.item_loading_row, listView, false);
                // Added as a footer that cannot be selected, so taps on it never reach
                // onListItemClick.
                listView.addFooterView(loadingRow, null, false);
            }
        }

        @Subscribe
        public void onLoaded(IndividualArticlesBoardFragmentView.LoadedEvent event) {
            if (loadingRow != null) {
                listView.removeFooterView(loadingRow);
                // Reset to null so the next LoadingEvent builds a fresh row.
                loadingRow = null;
            }
        }
    };

    protected ListFragmentView(Context context) {
        super(context);
    }

    protected abstract int getLayoutId();

    protected void onListItemClick(ListView listView, View view, int position, long id) {
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (ListView) findViewById(android.R.id.list);
        // Passes the listView field, so overrides get the list itself rather than the parent
        // AdapterView.
        listView.setOnItemClickListener((parent, itemView, position, id) -> onListItemClick(listView, itemView, position, id));
    }

    /** Loads the list again when the tabs are refreshed; the board screens do. */
    public void reload() {
    }

    public ListView getListView() {
        return listView;
    }

    /** The adapter as given, not the header wrapper the list puts around it. */
    public ListAdapter getListAdapter() {
        return listAdapter;
    }

    public void setListAdapter(ListAdapter adapter) {
        listAdapter = adapter;
        // Needs onViewCreated to have run first; before it, listView is null.
        listView.setAdapter(adapter);
    }

    public void showError(PlugError error) {
        hideProgress();
        // Falls back to the network error string when the error or its message is null.
        showMessage(error != null && error.errorMessage != null ? error.errorMessage : getString(R.string.network_error));
    }

    public void showMessage(int resId) {
        showMessage(getString(resId));
    }

    public void showMessage(String message) {
        // The progress view is always hidden before a message shows, so the two are never on
        // screen together.
        hideProgress();
        TextView messageView = (TextView) findViewById(R.id.list_message);
        messageView.setText(message);
        messageView.setVisibility(VISIBLE);
    }

    public void showContent() {
        hideProgress();
        // Hides the message line, so content shown after an error is no longer covered.
        findViewById(R.id.list_message).setVisibility(GONE);
    }

    public void hideProgress() {
        findViewById(R.id.list_loading).setVisibility(GONE);
    }
}
