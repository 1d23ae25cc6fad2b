/*
 * Backs a paged ListView of lounge posts or search results by turning server pages into typed
 * rows. changeBoard and setMenu reset state and call requestPage, which sends either a board
 * request or a search request. The response listeners in this package write the shared paging,
 * reloading and endReached fields, append rows and call dispatchResult, which clears
 * pendingRequest. Scrolling to the end of a list of at least one page loads the next page while no
 * request is in flight. Otto subscriptions remove or refresh rows when posts are deleted, written,
 * commented on or updated elsewhere.
 */
package com.naver.plug.moot.ui.board;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.CommentRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.ui.articles.ArticlesAdapter;
import com.naver.plug.cafe.ui.input.CommentInputPresenter;
import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.api.request.TranslatePostRequest;
import com.naver.plug.moot.api.response.MootResponses.MootBoardPostsResponse;
import com.naver.plug.moot.model.Paging;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.board.item.NoticeViewHolder;
import com.naver.plug.moot.ui.board.item.PostViewHolder;
import com.naver.plug.ui.article.individual.IndividualArticlesBoardFragmentView;
import com.naver.plug.ui.article.write.task.WriteArticleTask;
import com.squareup.otto.Subscribe;

import common.util.text.builder.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class BoardArticlesAdapter extends ArrayAdapter<BoardArticlesAdapter.Item> {

    /**
     * These are the row kinds stored in Item.type. getViewTypeCount must cover all four, because
     * ListView recycles views by type.
     */
    private static final int TYPE_ARTICLE = 0;
    private static final int TYPE_NOTICE = 1;
    private static final int TYPE_EMPTY_SEARCH = 2;
    private static final int TYPE_EMPTY_MESSAGE = 3;
    /**
     * A list shorter than PAGE_SIZE rows never loads more on scroll, and toItems compares
     * lastVisibleIndex against this value to decide whether an empty page shows a placeholder.
     */
    private static final int PAGE_SIZE = 30;
    private static final int SCROLL_THRESHOLD = 15;

    /**
     * These fields are package-private so the response listeners can update them. reloading makes
     * the next reply clear the old rows first, endReached stops further page loads, and paging
     * holds the cursor for the next request.
     */
    boolean reloading = true;
    boolean endReached = false;
    Paging paging = Paging.FIRST_PAGE;

    private int boardId;
    /**
     * lastScrollEnd records the end position that was last handled, so repeated onScroll calls at
     * the same end do nothing. lastVisibleIndex is the index of the last row at that moment.
     */
    private int lastScrollEnd;
    private int lastVisibleIndex = 0;
    private BoardListener boardListener;
    private AbsListView.OnScrollListener scrollListener;
    /**
     * The field is non-null while a request is in flight. It blocks requestNextPageIfIdle and is
     * cancelled by changeBoard.
     */
    private TranslatePostRequest<MootBoardPostsResponse> pendingRequest;

    private Menu menu;
    private String searchQuery;

    public BoardArticlesAdapter(Context context) {
        // The resource id is 0 because getView inflates every row itself.
        super(context, 0);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case TYPE_ARTICLE:
                PostViewHolder postHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_article_moot, parent, false);
                }
                // A recycled view of this type keeps its holder in the tag, but a freshly inflated
                // view has none, so one is created and stored.
                postHolder = (PostViewHolder) convertView.getTag();
                if (postHolder == null) {
                    postHolder = new PostViewHolder(convertView);
                    convertView.setTag(postHolder);
                }
                postHolder.bind(getContext(), getItem(position).post, searchQuery);
                // This must run on every bind, because a recycled view may have been the last row
                // before.
                updateLastItemPadding(position, convertView);
                break;

            case TYPE_NOTICE:
                NoticeViewHolder noticeHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_articles_notice, parent, false);
                }
                noticeHolder = (NoticeViewHolder) convertView.getTag();
                if (noticeHolder == null) {
                    noticeHolder = new NoticeViewHolder(convertView);
                    convertView.setTag(noticeHolder);
                }
                noticeHolder.bind(getContext(), getItem(position).post);
                break;

            case TYPE_EMPTY_SEARCH:
                // One placeholder type serves both cases, and any non-null query, even an empty
                // one, picks the search message.
                if (searchQuery != null) {
                    return getEmptySearchView(parent, convertView);
                } else {
                    return getEmptyView(parent, convertView);
                }

            case TYPE_EMPTY_MESSAGE:
                // Padding is applied only when the view is inflated, and a recycled view keeps the
                // padding it already has.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_articles_empty, parent, false);

                    // 상하 패딩을 80dp 또는 40dp로 조정
                    int paddingDp = ResourceUtils.isLargeScreen() ? 80 : 40;
                    int padding = DisplayUtils.dpToPx(paddingDp);

                    convertView.setPadding(0, padding, 0, padding);
                }
                Item item = getItem(position);
                TextView message = convertView.findViewById(R.id.tv_no_article_error);
                // Rows of this type are expected to be MessageItem, and any other Item shows empty
                // text.
                message.setText(item instanceof MessageItem ? ((MessageItem) item).message : "");
                break;

            default:
                // This is reached only for a type outside the four constants.
                throw new IllegalStateException("지원하지 않는 view type 입니다.");
        }
        return convertView;
    }

    private void requestPage() {
        // Board id -1 requires a logged-in user. Without one, no request is sent and
        // pendingRequest stays null.
        if (boardId == -1 && !com.naver.plug.cafe.login.LoginHelper.getInstance().isLogin(ResourceUtils.getContext())) {
            return;
        }

        String url;
        // After a reset there may be no next-page parameters yet, so initNext prepares them for
        // the first request.
        if (paging.getNextPageParams() == null) {
            paging.initNext();
        }

        if (TextUtils.isEmpty(searchQuery)) {
            // Board 0 means the whole lounge and uses the lounge-wide posts path, while any other
            // id requests that board's posts. In both cases the session records the current board.
            if (boardId == 0) {
                CafeSession.getInstance().setCurrentBoardId(0);
                url = "/lounges/" + ResourceUtils.getConfig().getLoungeId() + "/posts";
            } else {
                CafeSession.getInstance().setCurrentBoardId(boardId);
                url = LogHelper.buildString(new StringBuilder().append("/lounges/").append(ResourceUtils.getConfig().getLoungeId()).append("/boards").append("/"), boardId, "/posts");
            }
            // Board loads report to RefreshResponseListener and PostsErrorListener, and both end
            // in dispatchResult.
            pendingRequest = MootRequests.getPosts(url, paging.getNextPageParams(), RefreshResponseListener.create(BoardArticlesAdapter.this), PostsErrorListener.create(BoardArticlesAdapter.this));
        } else {
            // Search ignores boardId and uses the fixed search endpoint with the same paging
            // parameters, reporting to NextPageResponseListener.
            pendingRequest = MootRequests.searchPosts("/v1.1/searchPosts", searchQuery, paging.getNextPageParams(), NextPageResponseListener.create(BoardArticlesAdapter.this), SearchErrorListener.create(BoardArticlesAdapter.this));
        }
    }

    private void requestNextPageIfIdle() {
        // This check prevents overlapping page requests, and dispatchResult clears the field when
        // a reply arrives.
        if (pendingRequest != null) {
            return;
        }

        // The loading event is posted before the request is sent, so observers hear of the load
        // first.
        AdapterObservers.post(new ArticlesAdapter.LoadingEvent());
        requestPage();
    }

    public void attachTo(ListView listView) {
        listView.setAdapter(this);
        listView.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // Only the list with the standard android.R.id.list id drives paging.
                        if (view.getId() != android.R.id.list) {
                            return;
                        }

                        // Example: with first visible row 20, 10 visible rows and 30 in total, the
                        // value is 30, so the end is reached. lastScrollEnd becomes 30 and
                        // lastVisibleIndex 29, and because 30 >= PAGE_SIZE and more pages exist,
                        // the next page is requested. Later onScroll calls at 30 return early
                        // until more rows arrive.
                        int lastVisibleItem = firstVisibleItem + visibleItemCount;
                        if (lastVisibleItem == totalItemCount) {
                            if (lastScrollEnd == lastVisibleItem) {
                                return;
                            }

                            lastScrollEnd = lastVisibleItem;
                            lastVisibleIndex = totalItemCount - 1;
                            if (totalItemCount >= PAGE_SIZE) {
                                if (!endReached) {
                                    // Inside this branch lastVisibleItem equals totalItemCount, so
                                    // this test holds whenever it is reached.
                                    if (totalItemCount < lastVisibleItem + SCROLL_THRESHOLD) {
                                        requestNextPageIfIdle();
                                    }
                                    // The outer listener's onScroll is forwarded only in this
                                    // end-of-list case, not on every scroll.
                                    if (scrollListener != null) {
                                        scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                                    }
                                }
                            }
                        }
                    }

                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // Scroll state changes are always forwarded.
                        if (scrollListener != null) {
                            scrollListener.onScrollStateChanged(view, scrollState);
                        }
                    }
                });
    }

    public void changeBoard(int boardId) {
        // The old board's in-flight request is cancelled and forgotten so a new one can start.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }

        // Paging and the scroll markers are reset so the new board starts from its first page, and
        // reloading makes that first reply replace the current rows. menu is cleared, so callers
        // that need it must set it afterward, as setMenu does.
        paging.reset();
        this.boardId = boardId;
        reloading = true;
        lastScrollEnd = 0;
        lastVisibleIndex = 0;
        menu = null;
        requestPage();
    }

    private View getEmptySearchView(ViewGroup parent, View convertView) {
        if (convertView == null) {
            CafeSession session = CafeSession.getInstance();
            StringBuilder builder = new StringBuilder();
            LogHelper.appendTag(BoardArticlesAdapter.class, builder, ": ");
            // The query is logged to the session only when the view is first inflated, not on
            // every bind.
            session.log(builder.append(searchQuery).toString());
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_empty, parent, false);

            // 상하 패딩을 80dp 또는 40dp로 조정
            int paddingDp = ResourceUtils.isLargeScreen() ? 80 : 40;
            int padding = DisplayUtils.dpToPx(paddingDp);
            convertView.setPadding(0, padding, 0, padding);
        }
        ImageView emptyImage = convertView.findViewById(R.id.empty_image);
        emptyImage.setImageResource(R.drawable.cf_icon_error_info);

        TextView emptyMessage = convertView.findViewById(R.id.empty_message);
        emptyMessage.setText(R.string.empty_search_articles_message);
        return convertView;
    }

    public void setMenu(Menu menu, String searchQuery) {
        // The query is stored before changeBoard because requestPage reads it to choose search
        // over board loading.
        this.searchQuery = searchQuery;
        clear();
        // Only a non-empty query starts a load here, and otherwise the list is just cleared.
        if (!TextUtils.isEmpty(searchQuery)) {
            changeBoard(menu.getMenuId());
        }
        // menu is assigned after changeBoard, which sets it to null.
        this.menu = menu;
    }

    private Item findItemByPostNo(int articleNo) {
        for (int i = 0; i < getCount(); i++) {
            Item item = getItem(i);
            // Rows without a post, such as placeholders and messages, are skipped. The method
            // returns the first row whose post number matches, or null if none does.
            if (item != null && item.post == null) continue;
            if (item != null && item.post.getPostNo() == articleNo) {
                return item;
            }
        }
        return null;
    }

    void dispatchResult(MootBoardPostsResponse response, PlugError error) {
        // This runs on success and on error, and pendingRequest is cleared at the end so the next
        // scroll can start another page.
        AdapterObservers.post(new IndividualArticlesBoardFragmentView.LoadedEvent());
        if (boardListener != null) {
            boardListener.onLoaded(response, error);
        }
        this.pendingRequest = null;
    }

    List<Item> toItems(MootBoardPostsResponse boardPostsResponse) {
        List<Item> items = new ArrayList<>();
        // An empty reply yields one TYPE_EMPTY_SEARCH row only while lastVisibleIndex is below
        // PAGE_SIZE. Example: a first reply with no posts, at lastVisibleIndex 0, gives a single
        // placeholder, while at lastVisibleIndex 59 an empty reply adds no rows.
        if (boardPostsResponse.data.size() == 0 && lastVisibleIndex < PAGE_SIZE) {
            items.add(new Item(TYPE_EMPTY_SEARCH, null));
        } else {
            for (Post post : boardPostsResponse.data) {
                items.add(new Item(TYPE_ARTICLE, post));
            }
        }
        return items;
    }

    public void addEmptyMessage(String message) {
        // The message is appended as a TYPE_EMPTY_MESSAGE row and drawn with the given text.
        add(new MessageItem(TYPE_EMPTY_MESSAGE, message));
    }

    public Menu getMenu() {
        return menu;
    }

    private View getEmptyView(ViewGroup parent, View convertView) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_profile_articles_empty, parent, false);

            // 상하 패딩을 80dp 또는 40dp로 조정
            int paddingDp = ResourceUtils.isLargeScreen() ? 80 : 40;
            int padding = DisplayUtils.dpToPx(paddingDp);

            convertView.setPadding(0, padding, 0, padding);
        }
        TextView articleEmptyError = convertView.findViewById(R.id.tv_no_article_error);
        articleEmptyError.setText(R.string.article_empty);
        return convertView;
    }

    private void updateLastItemPadding(int position, View view) {
        int adjustedPadding = 0;
        // Only the final row gets a 5 dp bottom padding, and every other row is reset to 0 because
        // views are recycled.
        if (position == getCount() - 1) {
            adjustedPadding = DisplayUtils.dpToPx(5);
        }
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), adjustedPadding);
    }

    public void setBoardListener(BoardListener boardListener) {
        this.boardListener = boardListener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.scrollListener = onScrollListener;
    }

    @Subscribe
    public void onArticleDeleted(ArticleActions.ArticleDeletedEvent event) {
        Item itemToDelete = findItemByPostNo(event.articleNo);
        if (itemToDelete == null) return;

        remove(itemToDelete);
        notifyDataSetChanged();
    }

    @Subscribe
    public void onArticleWritten(WriteArticleTask.ArticleWrittenEvent event) {
        // Board 0 shows all lounge posts, so a post written to any board reloads it. A matching
        // board also reloads from its first page.
        if (boardId == event.boardId || boardId == 0) {
            changeBoard(boardId);
        }
    }

    @Subscribe
    public void onCommentPosted(CommentInputPresenter.CommentPostedEvent event) {
        CommentRequests.PostCommentResponse postCommentResponse = event.response;
        // Rows are refreshed only for a successful comment on a post that is in the list.
        if (postCommentResponse == null || !postCommentResponse.success) return;
        if (findItemByPostNo(event.comment.articleId) == null) return;

        notifyDataSetChanged();
    }

    @Subscribe
    public void onArticleUpdated(ArticleRequests.ArticleUpdateResponse event) {
        if (findItemByPostNo(event.articleId) == null) return;
        notifyDataSetChanged();
    }

    public interface BoardListener {
        void onLoaded(MootBoardPostsResponse response, PlugError error);
    }

    public static class MessageItem extends Item {
        /**
         * messageType holds the same value as type.
         */
        public final int messageType;
        public final String message;

        MessageItem(int type, String message) {
            super(type, null);
            this.messageType = type;
            this.message = message;
        }
    }

    public static class Item {
        public final int type;
        /**
         * post is null for placeholder and message rows.
         */
        public final Post post;

        Item(int type, Post post) {
            this.type = type;
            this.post = post;
        }
    }
}
