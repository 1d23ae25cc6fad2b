/*
 * Builds, per main list screen, an anonymous presenter whose state is the menu id, header view,
 * refresh layout and article adapter. initView reads the menu id, hides the scroll view, and wires
 * the header, adapter, pull-to-refresh and write button. It then requests the cafe info, and the
 * first article page loads only when that request succeeds. Each page result comes back to onLoad,
 * which stops the refresh spinner and, for page 1, fills the header and logs an occurrence.
 * onResume, onPause and onLoad use fields set in initView, so initView must run first.
 */
package com.naver.plug.ui.article.main.modern;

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
import com.naver.plug.cafe.ui.articles.MenuListDialog;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.main.ArticlesMainLifecycle;

/**
 * Builds the cafe's main list presenter: the articles of the menu (0: the whole cafe) with the menu
 * name as header; the list button opens another menu, pull-to-refresh reloads.
 */
public class ModernArticlesMainPresenterFactory {

    public static ArticlesMainLifecycle create(final ArticlesMainFragmentView view) {
        return new ArticlesMainLifecycle() {
            private int menuId;
            private View headerView;
            private SwipeRefreshLayout refreshLayout;
            private ArticlesAdapter adapter;

            @Override
            public void initView() {
                // A missing menu id argument falls back to 0, the whole cafe.
                menuId = view.getArguments().getInt("com.naver.glink.ARG_MENU_ID", 0);
                view.findViewById(R.id.article_list_scroll_view).setVisibility(View.GONE);
                // Inflated with the list as parent but not attached, so it gets list layout
                // params; it stays hidden until the first page arrives.
                headerView = LayoutInflater.from(view.getContext()).inflate(R.layout.item_articles_header, view.getListView(), false);
                headerView.setVisibility(View.GONE);
                view.getListView().addHeaderView(headerView);
                // The dialog opens at the current menu; picking a menu navigates through
                // TabNavigator to that menu's articles instead of reloading this list in place.
                headerView.findViewById(R.id.menu_list_button).setOnClickListener(v -> MenuListDialog.show(view.getContext(), menuId,
                        menu -> TabNavigator.showArticles(menu.getMenuId(), true, false)));

                adapter = new ArticlesAdapter(view.getContext());
                // Every page result reports back through onLoad, for both the first load and
                // pull-to-refresh.
                adapter.setOnLoadListener(this::onLoad);
                adapter.setListView(view.getListView());

                refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
                refreshLayout.setColorSchemeColors(ResourceUtils.getTheme().primaryColor);
                // Pull-to-refresh reloads the same menu with false as the second argument, where
                // the load after the cafe info passes true.
                refreshLayout.setOnRefreshListener(() -> adapter.loadArticles(menuId, false));
                ArticleListLoader.setupWriteButton(view.findViewById(R.id.article_write), menuId,
                        () -> JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_ALL_POST));
                loadCommunityInfo();
            }

            private void onLoad(int page, Responses.MenuArticles result, PlugError error) {
                // The spinner is stopped before the error check, so it ends on both success and
                // failure.
                refreshLayout.setRefreshing(false);
                if (error != null) {
                    view.showError(error);
                    return;
                }
                view.finishLoading();
                // Only the first page fills the header and logs, so later pages of the same list
                // do not log the occurrence again; a result with no menu leaves the name empty.
                if (page == 1) {
                    ((TextView) headerView.findViewById(R.id.menu_name)).setText(result.menu != null ? result.menu.getMenuName() : null);
                    headerView.setVisibility(View.VISIBLE);
                    // Null is enough here because this mode's onArticleOccur ignores its listener
                    // and only logs.
                    onArticleOccur(null);
                }
            }

            @Override
            public void onResume() {
                AdapterObservers.register(adapter);
                // Resuming counts as a scene entry too, so the log fires both on resume and on tab
                // reselect.
                onFocus();
            }

            @Override
            public void onPause() {
                AdapterObservers.unregister(adapter);
            }

            @Override
            public void onFocus() {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_ALL);
            }

            /** The articles load once the cafe info is known, as the rows show by the cafe type. */
            @Override
            public void loadCommunityInfo() {
                // A failed info request shows the error and loads no articles.
                ArticleRequests.requestCafeInfo(view.getContext(), new RequestListener<Response>() {
                    @Override
                    public void onSuccess(Response response) {
                        adapter.loadArticles(menuId, true);
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        view.showError(error);
                    }
                });
            }

            @Override
            public void onListItemClick(ListView listView, View itemView, int position, long id) {
                // The header row was added with no data, so it yields null here and the instanceof
                // check skips it along with any row that is not an article.
                if (listView.getItemAtPosition(position) instanceof ArticlesAdapter.ArticleItem) {
                    TabNavigator.showArticle(((ArticlesAdapter.ArticleItem) listView.getItemAtPosition(position)).article.articleId);
                }
            }

            @Override
            public void onArticleOccur(ArticlesAdapter.ArticleOccurListener occurListener) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_ALL);
            }
        };
    }
}
