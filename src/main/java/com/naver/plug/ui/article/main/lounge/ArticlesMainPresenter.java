/*
 * Drives a lounge article list screen. initView reads the starting board number, builds a list
 * header that holds a horizontal popular strip and a menu radio group, and attaches a
 * BoardArticlesAdapter to the fragment's list. It then calls loadCommunityInfo, whose response
 * sets which menu buttons show, turns the checked button into menuId and makes the adapter load
 * that board. While the list scrolls, the menu view moves between the header and the scroll
 * layout. The small listener classes in this package write straight into the package-private
 * fields here: restorePending, scrollOffset, menuId and postsAdapter.
 */
package com.naver.plug.ui.article.main.lounge;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.model.Article;
import com.naver.plug.cafe.ui.articles.ArticleListLoader;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.articles.PopularArticlesAdapter;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.HorizontalListView;
import com.naver.plug.cafe.ui.widget.MenuRadioButton;
import com.naver.plug.cafe.ui.widget.ScrollListenerLayout;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;
import com.naver.plug.moot.ui.board.BoardSelector;
import com.naver.plug.ui.article.main.ArticlesMainFragmentView;
import com.naver.plug.ui.article.main.ArticlesMainLifecycle;

public class ArticlesMainPresenter implements ArticlesMainLifecycle {
    ViewGroup headerView;
    HorizontalListView popularList;
    private RadioGroup menuRadioGroup;
    private RadioGroup.OnCheckedChangeListener menuCheckListener;

    View menuView;
    View writeButton;
    ScrollListenerLayout scrollLayout;
    SwipeRefreshLayout refreshLayout;

    ArticlesMainFragmentView view;
    /**
     * Set by MenuCheckListener when the menu changes while the header is still the first visible
     * row. BoardPostsCallback reads it after the next load and then clears it.
     */
    boolean restorePending = false;
    /**
     * Board number of the selected menu, where 0 means all articles. It comes from the fragment
     * arguments and is then replaced by updateMenuId.
     */
    int menuId = 0;
    /**
     * Top of the header at the moment the menu changed, for example -30 when it is partly scrolled
     * off. BoardPostsCallback reapplies it with setSelectionFromTop.
     */
    int scrollOffset = 0;
    /**
     * Created in initView; onResume, onPause and the load callbacks all assume that has already
     * happened.
     */
    BoardArticlesAdapter postsAdapter;

    private ArticlesMainPresenter(ArticlesMainFragmentView view) {
        this.view = view;
    }

    /**
     * Logs a scene-enter event for whichever menu button is checked. Nothing is logged before
     * initMenuView has run or when the checked id matches none of the four buttons.
     */
    final void logEnterScene() {
        if (menuRadioGroup != null) {

            if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_notice) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_NOTICE);

            } else if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_event) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_EVENT);

            } else if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_tip) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_TIP);

            } else if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_all_article) {

                JackpotLogger.log(JackpotEvent.SCENE_ENTER.ARTICLE_LIST_ALL);
            }
        }
    }

    public static ArticlesMainLifecycle create(ArticlesMainFragmentView view) {
        return new ArticlesMainPresenter(view);
    }

    /**
     * True when the list has no children or its first visible child sits exactly at the list's top
     * edge.
     */
    private boolean isListAtTop() {
        return view.getListView().getChildCount() == 0
                || view.getListView().getChildAt(0).getTop() == 0;
    }

    /**
     * Opens the board picker with the current menuId. The choice goes to the shared
     * BoardSelectListener, which opens that board's article tab.
     */
    final void openBoardSelector() {
        BoardSelector.showBoardPicker(view.getContext(), menuId, BoardSelectListener.getInstance());
    }

    /**
     * Unlike logEnterScene, this does not check menuRadioGroup for null, so it relies on
     * initMenuView having run first.
     */
    final void logWriteClick() {
        if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_notice) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_NOTICE_POST);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_event) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_EVENT_POST);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_tip) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_TIP_POST);
        } else if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_all_article) {
            JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_LIST_ALL_POST);
        }
    }

    @Override
    public void onResume() {
        // Registered on resume and unregistered on pause, so the adapter only gets observer events
        // while the screen is in the foreground.
        AdapterObservers.register(postsAdapter);
        logEnterScene();
    }

    @Override
    public void onPause() {
        AdapterObservers.unregister(postsAdapter);
    }


    @Override
    public void loadCommunityInfo() {
        // Also called by RefreshListener on pull-to-refresh. On failure the loading indicator is
        // hidden and the error is passed to the view.
        ArticleRequests.requestCommunityInfo(ResourceUtils.getContext(), new RequestListener<Response>() {
            @Override
            public void onFailure(PlugError error) {
                TabNavigator.hideLoading();
                view.showError(error);
            }

            @Override
            public void onSuccess(Response response) {
                TabNavigator.hideLoading();

                // A response that arrives after the view has left the window is dropped, but the
                // loading indicator has already been hidden.
                if (!view.isAttachedToWindow()) {
                    return;
                }
                if (menuView != null) {
                    // bindMenuVisibility may change menuId, so it must run before changeBoard
                    // below.
                    bindMenuVisibility((MootResponses.MootCommunityInfo) response);
                }
                // Clears the old selection so that no row stays checked while the adapter loads
                // the newly chosen board.
                view.getListView().clearChoices();
                postsAdapter.changeBoard(menuId);
            }
        });
    }
    @Override
    public void onFocus() {
        logEnterScene();
    }

    /**
     * 카페 글 리스트를 초기화한다.
     * 카페 메뉴 리스트도 함께 초기화한다.
     */

    @Override
    public void initView() {
        Bundle args = view.getArguments();
        if (args != null) {
            // Falls back to 0 (all articles) when the argument is missing.
            menuId = args.getInt("com.naver.glink.ARG_MENU_ID", 0);
        }
        writeButton = view.findViewById(com.naver.glink.android.sdk.R.id.article_write);

        // The list is passed as parent only for layout params. The view is attached false here and
        // added later as the list header.
        headerView = (ViewGroup) LayoutInflater
                .from(view.getContext())
                .inflate(com.naver.glink.android.sdk.R.layout.item_articles_main_header, view.getListView(), false);

        // The popular strip has to be found and wired inside the header before the header is added
        // to the list.
        initPopularList(headerView);
        view.getListView().addHeaderView(headerView);

        scrollLayout = (ScrollListenerLayout) view.findViewById(com.naver.glink.android.sdk.R.id.article_list_scroll_view);
        scrollLayout.setEnable(true);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(com.naver.glink.android.sdk.R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(ResourceUtils.getTheme().primaryColor);
        refreshLayout.setOnRefreshListener(RefreshListener.create(this));

        postsAdapter = new BoardArticlesAdapter(view.getContext());
        postsAdapter.setBoardListener(BoardPostsCallback.create(this));
        postsAdapter.attachTo(view.getListView());

        // Example: firstVisibleItem 2 means the header and the first row have scrolled away. The
        // menu is then lifted out of the header into the scroll layout so it stays on screen. This
        // is skipped while the scroll layout is locked.
        postsAdapter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                if (firstVisibleItem > 1 && !scrollLayout.isScrollLocked()) {
                    headerView.removeView(menuView);

                    // The parent check is needed because Android refuses to add a view that
                    // already has a parent.
                    if (menuView != null && menuView.getParent() == null) {
                        scrollLayout.attachToScroll(menuView);
                    }
                    scrollLayout.setEnable(true);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling settles with the list at the top, the menu goes back into the
                // header, and the scroll layout is disabled and reset.
                if (isListAtTop()) {
                    scrollLayout.detachFromScroll(menuView);

                    if (menuView != null && menuView.getParent() == null) {
                        headerView.addView(menuView);
                    }
                    scrollLayout.setEnable(false);
                    scrollLayout.resetScroll();
                }
            }
        });

        // Order matters: the menu must exist before loadCommunityInfo, because its success handler
        // binds the menu.
        ArticleListLoader.setupWriteButton(writeButton, menuId, WritePostClickListener.create(this));
        initMenuView(headerView);
        loadCommunityInfo();
    }


    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        // Header rows and any other item types are ignored. The post number is narrowed to int
        // before opening the article.
        if (listView.getItemAtPosition(position) instanceof BoardArticlesAdapter.Item) {
            TabNavigator.showArticle((int) ((BoardArticlesAdapter.Item) listView.getItemAtPosition(position)).post.getPostNo());
        }
    }

    @Override
    public void onArticleOccur(ArticlesAdapter.ArticleOccurListener occurListener) {
        // Logs an occurrence event for the checked menu. ARTICLE_LIST_OTHERS is used when the menu
        // has not been built yet.
        if (menuRadioGroup != null) {
            if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_notice) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_NOTICE);

            } else if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_event) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_EVENT);

            } else if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_tip) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_TIP);

            } else if (menuRadioGroup.getCheckedRadioButtonId() == com.naver.glink.android.sdk.R.id.articles_menu_all_article) {
                JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_ALL);
            }
        } else {
            JackpotLogger.log(JackpotEvent.OCCUR.ARTICLE_LIST_OTHERS);
        }
    }

    /**
     * 인기 게시물 리스트를 로드하고, 스크롤 동작을 지정함.
     */
    private void initPopularList(View header) {
        popularList = (HorizontalListView) header.findViewById(com.naver.glink.android.sdk.R.id.popular_list);
        // Kept hidden until PopularLoadCallback reports at least one article.
        popularList.setVisibility(View.GONE);
        popularList.requestLayout();
        popularList.setDividerWidth(DisplayUtils.dpToPx(2.0F));
        popularList.setOnItemClickListener(PopularItemClickListener.create(this));

        PopularArticlesAdapter adapter = new PopularArticlesAdapter(view.getContext());
        popularList.setAdapter(adapter);
        adapter.setCallback(PopularLoadCallback.create(this));

        // The scroll-state and touch listeners keep horizontal drags on the strip from starting a
        // pull-to-refresh or a vertical scroll.
        popularList.setOnScrollStateChangedListener(PopularScrollStateListener.create(this));
        popularList.setOnCustomTouchEvent(PopularTouchListener.create(this));
        ResourceUtils.getTheme().applyTint(popularList);
    }

    /**
     * An item that carries an article opens that article. An item whose article is null opens the
     * full popular list instead.
     */
    static void onPopularItemClick(ArticlesMainPresenter presenter, AdapterView<?> parent, View itemView, int position, long id) {
        if (presenter.popularList.getItemAtPosition(position) instanceof PopularArticlesAdapter.Item) {
            Article article = ((PopularArticlesAdapter.Item) presenter.popularList.getItemAtPosition(position)).article;
            if (article != null) {
                TabNavigator.showArticle(article.articleId);
            } else {
                TabNavigator.showPopularArticles(false);
            }
        }
    }

    // Pull-to-refresh is only allowed while the popular list is not scrolling
    static void onPopularScrollStateChanged(ArticlesMainPresenter presenter, HorizontalListView.OnScrollStateChangedListener.ScrollState state) {
        if (state == HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_IDLE) {
            presenter.refreshLayout.setEnabled(true);
        } else {
            presenter.refreshLayout.setEnabled(false);
        }
    }

    /**
     * 메뉴 뷰를 만들어 컨테이너에 추가함.
     */

    @SuppressLint("InflateParams")
    private void initMenuView(ViewGroup container) {
        // Inflated with no parent, which is why the lint warning is suppressed, because this view
        // later moves between the header and the scroll layout.
        menuView = LayoutInflater.from(view.getContext()).inflate(com.naver.glink.android.sdk.R.layout.item_articles_menu_selector, null, false);
        menuRadioGroup = (RadioGroup) menuView.findViewById(com.naver.glink.android.sdk.R.id.articles_menu_radio_group);

        RadioButton allButton = (RadioButton) menuView.findViewById(com.naver.glink.android.sdk.R.id.articles_menu_all_article);
        MenuRadioButton noticeButton = (MenuRadioButton) menuView.findViewById(com.naver.glink.android.sdk.R.id.articles_menu_notice);
        MenuRadioButton eventButton = (MenuRadioButton) menuView.findViewById(com.naver.glink.android.sdk.R.id.articles_menu_event);
        MenuRadioButton tipButton = (MenuRadioButton) menuView.findViewById(com.naver.glink.android.sdk.R.id.articles_menu_tip);

        ResourceUtils.getTheme().applyStyle(allButton, false);
        ResourceUtils.getTheme().applyStyle(noticeButton, false);
        ResourceUtils.getTheme().applyStyle(eventButton, false);
        ResourceUtils.getTheme().applyStyle(tipButton, false);

        menuView.findViewById(com.naver.glink.android.sdk.R.id.menu_list_button).setOnClickListener(MenuListClickListener.create(this));
        // Notice is checked before any change listener exists, so this call reaches no
        // MenuCheckListener. That listener is only attached in bindMenuVisibility.
        menuRadioGroup.check(com.naver.glink.android.sdk.R.id.articles_menu_notice);
        container.addView(menuView);
    }

    static void onMenuListButtonClick(ArticlesMainPresenter presenter, View view) {
        presenter.openBoardSelector();
    }

    /**
     * Opens the article tab for the picked board, with the board number narrowed to int.
     */
    static void onBoardSelected(Board board) {
        TabNavigator.showArticles((int) board.getBoardNo(), true, false);
    }

    /**
     * Hides the notice, event and tip buttons whose board number is 0 or less, and shows new-post
     * badges for notice and event only. The check listener is created once, with the first info
     * received, and reused on later refreshes.
     */
    private void bindMenuVisibility(MootResponses.MootCommunityInfo info) {
        if (info == null) {
            return;
        }
        if (menuView == null) {
            return;
        }
        final RadioGroup radioGroup = (RadioGroup) menuView.findViewById(com.naver.glink.android.sdk.R.id.articles_menu_radio_group);
        final MenuRadioButton noticeRadioButton = (MenuRadioButton) menuView.findViewById(com.naver.glink.android.sdk.R.id.articles_menu_notice);

        final MenuRadioButton eventRadioButton = (MenuRadioButton) menuView.findViewById(com.naver.glink.android.sdk.R.id.articles_menu_event);
        final MenuRadioButton tipRadioButton = (MenuRadioButton) menuView.findViewById(com.naver.glink.android.sdk.R.id.articles_menu_tip);

        noticeRadioButton.setVisibility(info.data.loungeDetail.boardInfo.noticeBoardNo > 0 ? View.VISIBLE : View.GONE);
        eventRadioButton.setVisibility(info.data.loungeDetail.boardInfo.eventBoardNo > 0 ? View.VISIBLE : View.GONE);
        tipRadioButton.setVisibility(info.data.loungeDetail.boardInfo.tipBoardNo > 0 ? View.VISIBLE : View.GONE);
        noticeRadioButton.setNewVisible(info.data.loungeDetail.news.hasNewNoticePost);
        eventRadioButton.setNewVisible(info.data.loungeDetail.news.hasNewEventPost);

        // Example: with notice checked and a noticeBoardNo of 12, menuId becomes 12.
        updateMenuId(radioGroup.getCheckedRadioButtonId(), info);

        if (menuCheckListener == null) {
            menuCheckListener = MenuCheckListener.create(this, info);
        }
        radioGroup.setOnCheckedChangeListener(menuCheckListener);
    }

    /**
     * Maps a radio button id to its board number. The all-articles button maps to 0, an unknown id
     * leaves menuId unchanged, and long board numbers are narrowed to int.
     */
    final void updateMenuId(int id, MootResponses.MootCommunityInfo info) {
        if (id == com.naver.glink.android.sdk.R.id.articles_menu_all_article) {
            menuId = 0;
        } else if (id == com.naver.glink.android.sdk.R.id.articles_menu_notice) {
            menuId = (int) info.data.loungeDetail.boardInfo.noticeBoardNo;
        } else if (id == com.naver.glink.android.sdk.R.id.articles_menu_event) {
            menuId = (int) info.data.loungeDetail.boardInfo.eventBoardNo;
        } else if (id == com.naver.glink.android.sdk.R.id.articles_menu_tip) {
            menuId = (int) info.data.loungeDetail.boardInfo.tipBoardNo;
        }
    }
}
