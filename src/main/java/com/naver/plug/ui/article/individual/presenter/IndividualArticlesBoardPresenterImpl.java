/*
 * Drives a board screen that lists the articles of one cafe menu, kept in menuId. Calls must come
 * in order: initView builds the adapter, header and refresh layout, and wires BoardLoadCallback
 * and BoardRefreshListener. onResume then goes through setMenuId into loadBoards, which fetches
 * cafe info before starting the article load. The package-level classes here reach into these
 * package-private fields. Tapping the menu title switches this board's menu through setMenuId. The
 * menu list button instead navigates to another articles tab.
 */
package com.naver.plug.ui.article.individual.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.ui.articles.ArticleListLoader;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardPresenter;

// presenter implementation
public class IndividualArticlesBoardPresenterImpl implements IndividualArticlesBoardPresenter {
    public static IndividualArticlesBoardPresenter create(IndividualArticlesBoardFragmentView articlesBoard) {
        return new IndividualArticlesBoardPresenterImpl(articlesBoard);
    }

    /**
     * Read from the fragment arguments, re-set by setMenuId, and read later inside async
     * callbacks. A value of -1 makes loadBoards show the no-menu message instead of loading.
     */
    int menuId;
    private boolean showBackButton;
    IndividualArticlesBoardFragmentView boardView;
    SwipeRefreshLayout refreshLayout;
    ArticlesAdapter adapter;
    View headerView;

    private IndividualArticlesBoardPresenterImpl(IndividualArticlesBoardFragmentView articlesBoardView) {
        this.boardView = articlesBoardView;
    }

    @Override
    public void initView() {
        // Without arguments, menuId stays 0 and showBackButton stays false.
        if (boardView.getArguments() != null) {
            menuId = boardView.getArguments().getInt("com.naver.glink.ARG_MENU_ID");
            showBackButton = boardView.getArguments().getBoolean("com.naver.glink.ARG_BACK_BUTTON");
        }
        headerView = LayoutInflater.from(boardView.getContext()).inflate(R.layout.item_articles_header, boardView.getListView(), false);
        boardView.getListView().addHeaderView(headerView);

        adapter = new ArticlesAdapter(boardView.getContext());
        adapter.setOnLoadListener(BoardLoadCallback.create(this));
        adapter.setListView(boardView.getListView());

        refreshLayout = (SwipeRefreshLayout) boardView.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(new int[]{ResourceUtils.getTheme().primaryColor});
        refreshLayout.setOnRefreshListener(BoardRefreshListener.create(this));
        // The fragment's own view is passed here, so the back and write buttons are looked up
        // there and not in the inflated list header.
        bindHeaderButtons((View) boardView);
    }

    /**
     * The adapter must be registered on each resume, matching the unregister in onPause. Calling
     * setMenuId with the current id reloads only when the adapter is still empty.
     */
    @Override
    public void onResume() {
        AdapterObservers.register(adapter);
        setMenuId(menuId);
    }

    @Override
    public void onPause() {
        AdapterObservers.unregister(adapter);
    }

    @Override
    public void loadBoards() {
        if (!boardView.isAttachedToWindow()) {
            return;
        }
        ArticleRequests.requestCafeInfo(boardView.getContext(), new RequestListener<Response>() {
            @Override
            public void onFailure(PlugError error) {
                boardView.showError(error);
            }

            @Override
            public void onSuccess(Response response) {
                if (menuId == -1) {
                    boardView.showMessage(R.string.no_menu_setting_message);
                    return;
                }
                Responses.CafeInfo menuInfo = (Responses.CafeInfo) response;
                // For the cafe's event or notice menu, the back button is hidden.
                if (menuId == menuInfo.eventMenuId || menuId == menuInfo.noticeMenuId) {
                    boardView.findViewById(R.id.back).setVisibility(View.GONE);
                }
                // Hiding the header and list until BoardLoadCallback reports page 1 keeps stale
                // content from showing during the reload.
                headerView.setVisibility(View.GONE);
                boardView.getListView().setVisibility(View.GONE);
                boardView.getListView().clearChoices();
                adapter.loadArticles(menuId, true);

                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_OTHERS);
            }
        });
    }

    @Override
    public void onItemClick(ListView articlesView, View temporaryView, int position, long rowId) {
        if (articlesView.getItemAtPosition(position) instanceof ArticlesAdapter.ArticleItem) {
            TabNavigator.showArticle(((ArticlesAdapter.ArticleItem) articlesView.getItemAtPosition(position)).article.articleId);
        }
    }

    private void bindHeaderButtons(View header) {
        ArticleListLoader.setupBackButton(header.findViewById(R.id.back), showBackButton);
        View writeButton = header.findViewById(R.id.article_write);
        writeButton.setVisibility(View.VISIBLE);
        // The write button is bound with the menuId known at initialize time; setMenuId binds it
        // again for a later menu.
        ArticleListLoader.setupWriteButton(writeButton, menuId, PostClickLogger.getInstance());
    }

    /**
     * Example: when 20 articles are loaded for menu 5, setMenuId(5) returns at once, while
     * setMenuId(7) rebinds the write button and reloads. The field is set before loadBoards
     * because its callback reads menuId.
     */
    public void setMenuId(int menuId) {
        // 이미 같은 메뉴의 글이 로드되어 있으면 다시 불러오지 않는다.
        boolean hasItems = adapter.getCount() > 0;
        if (hasItems && this.menuId == menuId) {
            return;
        }
        this.menuId = menuId;
        ArticleListLoader.setupWriteButton(boardView.findViewById(R.id.article_write), menuId, PostClickLogger.getInstance());
        loadBoards();
    }

    /**
     * Called from BoardLoadCallback with the first page's result. Listeners are re-created on each
     * page-1 load. The title becomes clickable with a down arrow only when the menu list feature
     * is enabled.
     */
    final void bindMenuName(View header, Responses.MenuArticles result) {
        TextView menuName = ((TextView) header.findViewById(R.id.menu_name));
        menuName.setText(result.menu.getMenuName());
        header.findViewById(R.id.menu_list_button).setOnClickListener(new MenuButtonClickListener(this));
        if (ResourceUtils.isMenuListEnabled()) {
            menuName.setCompoundDrawablePadding(DisplayUtils.dpToPx(6.0F));
            menuName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.cf_blt_arrow_down, 0);
            menuName.setOnClickListener(new MenuTitleClickListener(this));
        }
    }
}
