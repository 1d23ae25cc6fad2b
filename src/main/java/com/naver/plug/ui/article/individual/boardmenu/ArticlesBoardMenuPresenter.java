/*
 * Drives a screen that lists the posts of one board, chosen by a menu id taken from the fragment
 * arguments. initView must run first: it reads the arguments, adds a header row, builds the
 * adapter wired to PostsResponseListener, and hooks up swipe-to-refresh. onResume then registers
 * the adapter and calls selectMenu, which sends a request through loadBoards. On success the
 * header and list are hidden and the adapter switches board, and PostsResponseListener shows them
 * again once posts arrive. The listener classes in this package read and write the presenter's
 * package-private fields directly, so those fields are shared state.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.ui.articles.ArticleListLoader;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;
import com.naver.plug.moot.ui.board.BoardSelector;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardPresenter;

public class ArticlesBoardMenuPresenter implements IndividualArticlesBoardPresenter {
    View headerView;
    /**
     * Board number for the current list. It stays 0 when the fragment has no arguments, and -1
     * makes a successful request show a no-menu message instead of loading.
     */
    int menuId;
    SwipeRefreshLayout swipeRefreshLayout;
    IndividualArticlesBoardFragmentView fragmentView;
    BoardArticlesAdapter boardAdapter;
    /**
     * Set by PostsResponseListener after the first successful load, so the header's menu button
     * and board lookup are wired only once.
     */
    boolean headerAdded;
    private boolean showBackButton;

    private ArticlesBoardMenuPresenter(IndividualArticlesBoardFragmentView view) {
        fragmentView = view;
    }

    public static IndividualArticlesBoardPresenter create(IndividualArticlesBoardFragmentView view) {
        return new ArticlesBoardMenuPresenter(view);
    }

    /**
     * Opens the board picker for the current menuId. Picking a board opens a new article list
     * through BoardOpenListener rather than changing this presenter.
     */
    final void showBoardPicker() {
        BoardSelector.showBoardPicker(fragmentView.getContext(), menuId, BoardOpenListener.getInstance());
    }

    @Override
    public void initView() {
        if (fragmentView.getArguments() != null) {
            menuId = fragmentView.getArguments().getInt("com.naver.glink.ARG_MENU_ID");
            showBackButton = fragmentView.getArguments().getBoolean("com.naver.glink.ARG_BACK_BUTTON");
        }

        // The list is passed as parent only for layout params; attachToRoot is false because
        // addHeaderView does the attaching, before the adapter is attached to the list.
        headerView = LayoutInflater.from(fragmentView.getContext()).inflate(R.layout.item_articles_header, fragmentView.getListView(), false);
        fragmentView.getListView().addHeaderView(headerView);

        boardAdapter = new BoardArticlesAdapter(fragmentView.getContext());
        boardAdapter.setBoardListener(PostsResponseListener.create(this));
        boardAdapter.attachTo(fragmentView.getListView());

        swipeRefreshLayout = (SwipeRefreshLayout) fragmentView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setColorSchemeColors(new int[]{ResourceUtils.getTheme().primaryColor});
        swipeRefreshLayout.setOnRefreshListener(RefreshListener.create(this));

        // Runs after the arguments are read, so the write button is bound to the menuId from the
        // arguments; fragmentView must also be a View for this cast.
        setupHeaderButtons((View) fragmentView);
    }

    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so the adapter is observed only while the screen
        // is resumed.
        AdapterObservers.register(boardAdapter);
        // On a return to the screen with the same menu and posts already loaded, selectMenu
        // returns early, so nothing is fetched again.
        selectMenu(menuId);
    }

    @Override
    public void onPause() {
        AdapterObservers.unregister(boardAdapter);
    }

    @Override
    public void loadBoards() {
        // When the view is detached no request is sent, but selectMenu has already stored the new
        // menuId, so a later call loads it.
        if (!fragmentView.isAttachedToWindow()) {
            return;
        }

        // The response body is not read; a successful request only allows the board switch below
        // to go ahead.
        RequestListener<Response> requestListener = new RequestListener<Response>(){
            @Override
            public void onFailure(PlugError error) {
                fragmentView.showError(error);
            }

            @Override
            public void onSuccess(Response result) {
                // -1 means no menu is configured
                if (menuId == -1) {
                    fragmentView.showMessage(R.string.no_menu_setting_message);
                    return;
                }
                // Header and list stay hidden until PostsResponseListener makes them visible after
                // the posts load.
                headerView.setVisibility(View.GONE);
                fragmentView.getListView().setVisibility(View.GONE);
                // Drops any selection left over from the previous board before the adapter changes
                // its contents.
                fragmentView.getListView().clearChoices();
                boardAdapter.changeBoard(menuId);
            }
        };

        ArticleRequests.request(fragmentView.getContext(), requestListener);
    }

    final void setupMenuButton(View view) {
        // Looks up the board for menuId so that BoardSelectedListener can put its name in this
        // header view.
        BoardSelector.selectBoardByNo(fragmentView.getContext(), menuId, BoardSelectedListener.create(this, view));
        view.findViewById(R.id.menu_list_button).setOnClickListener(MenuButtonClickListener.create(this));
    }

    @Override
    public void onItemClick(ListView l, View v, int position, long id) {
        // The header row is not a BoardArticlesAdapter.Item, so clicks on it are ignored; the post
        // number is narrowed to int for navigation.
        if (l.getItemAtPosition(position) instanceof BoardArticlesAdapter.Item) {
            TabNavigator.showArticle((int) ((BoardArticlesAdapter.Item) l.getItemAtPosition(position)).post.getPostNo());
        }
    }

    private void setupHeaderButtons(View view) {
        ArticleListLoader.setupBackButton(view.findViewById(R.id.back), showBackButton);

        View headerButton = view.findViewById(R.id.article_write);
        headerButton.setVisibility(View.VISIBLE);
        ArticleListLoader.setupWriteButton(headerButton, menuId, WriteButtonClickListener.getInstance());
    }

    public void selectMenu(int menuId) {
        // For example, with menuId 5 and 20 posts loaded, selectMenu(5) returns at once, while
        // selectMenu(7) or an empty adapter leads to a reload.
        if (boardAdapter.getCount() > 0 && this.menuId == menuId) {
            return;
        }

        this.menuId = menuId;

        loadBoards();
    }
}
