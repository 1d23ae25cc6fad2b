/*
 * Drives the cafe image or video grid. setupView builds the header, adapter, data source and
 * pull-to-refresh. onShow registers loadCallback and loads when the list is empty, and reloadData
 * checks the cafe info before asking the data source to start over. Load results come back through
 * loadCallback, which updates the adapter or shows the error and stops the refresh spinner.
 * Tapping an item opens a MediaViewerDialog over the same data source, so pages loaded while
 * viewing also appear in the grid.
 */
package com.naver.plug.ui.media.cafe;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.api.response.ArticleMediaListResponse;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticleListLoader;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MediaViewerDialog;
import com.naver.plug.ui.media.AllMediaFragmentView;
import com.naver.plug.ui.media.AllMediaPresenter;
import com.naver.plug.ui.media.MediaListDataSource;

/**
 * Presenter for the cafe image or video list. dataSource and refreshLayout are set only in
 * setupView, so onShow, reloadData and the media actions must run after it.
 */
public class MediaListPresenter implements AllMediaPresenter {
    private AllMediaFragmentView view;
    private MediaListDataSource dataSource;
    private Menu menu;
    /**
     * Items per row: 3 on large screens and 2 otherwise. scrollToMedia uses it to turn an item
     * index into a list row.
     */
    private int columnCount;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Registered on the data source by onShow and removed by detachListener. A null response means
     * the first page failed.
     */
    private MediaDataSource.ResultCallback loadCallback = new MediaDataSource.ResultCallback() {
        @Override
        public void onResult(ArticleMediaListResponse response, PlugError error) {
            if (response != null) {
                ((MediaListAdapter) getListAdapter()).notifyDataSetChanged();
            } else {
                view.showError(error);
            }
            // Runs on both outcomes, so the spinner stops whether the load worked or failed.
            refreshLayout.setRefreshing(false);
        }
    };

    private MediaListPresenter(AllMediaFragmentView view, Menu menu) {
        columnCount = ResourceUtils.isLargeScreen() ? 3 : 2;
        this.view = view;
        this.menu = menu;
    }

    @Override
    public void refreshList() {
        view.refreshView();
        // Logs the scene again, because a refreshed list counts as a new entry.
        logSceneEnter();
    }

    @Override
    public ListView getListView() {
        return view.getListView();
    }

    @Override
    public ListAdapter getListAdapter() {
        return view.getListAdapter();
    }

    @Override
    public void logSceneEnter() {
        // Logs nothing when menu is null or of any type other than IMAGES or VIDEOS.
        if (menu != null) {
            if (menu.getType() == Menu.Type.IMAGES) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.MEDIA_IMAGE_LIST);
            } else if (menu.getType() == Menu.Type.VIDEOS) {
                JackpotLogger.log(JackpotEvent.SCENE_ENTER.MEDIA_VIDEO_LIST);
            }
        }
    }

    @Override
    public void logPostClick() {
        if (menu != null) {
            if (menu.getType() == Menu.Type.IMAGES) {
                JackpotLogger.log(JackpotEvent.CLICK.MEDIA_IMAGE_LIST_POST);
            } else if (menu.getType() == Menu.Type.VIDEOS) {
                JackpotLogger.log(JackpotEvent.CLICK.MEDIA_VIDEO_LIST_POST);
            }
        }
    }

    /**
     * The menu is read from the view once, here, and kept for the presenter's lifetime.
     */
    public static AllMediaPresenter create(AllMediaFragmentView view) {
        return new MediaListPresenter(view, view.getMenu());
    }

    @Override
    public void onShow() {
        // MediaDataSource ignores duplicate listeners, so showing the screen again does not double
        // the notifications.
        dataSource.addListener(loadCallback);
        // Loads only when nothing is loaded yet, so returning to the screen keeps the current
        // list.
        if (dataSource.isEmpty()) {
            reloadData();
        }
        logSceneEnter();
    }

    @Override
    public void detachListener() {
        dataSource.removeListener(loadCallback);
    }

    @Override
    public void reloadData() {
        // The media list is reloaded only after the cafe info request succeeds. A failure shows
        // the error and stops the spinner, leaving the list as it was.
        ArticleRequests.requestCafeInfo(view.getContext(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                view.hideErrorView();
                dataSource.reload();
                // the reload has emptied the list
                ((MediaListAdapter) getListAdapter()).notifyDataSetChanged();
            }

            @Override
            public void onFailure(PlugError error) {
                view.showError(error);
                refreshLayout.setRefreshing(false);
            }
        });

        // Fills in a missing menu name from the menus response, using the all-photos title for
        // IMAGES and the all-videos title otherwise. This request runs alongside the cafe info
        // request.
        if (TextUtils.isEmpty(menu.getMenuName())) {
            ArticleRequests.menusRequest.execute(view.getContext(), new RequestListener<Responses.MenusResponse>() {
                @Override
                public void onSuccess(Responses.MenusResponse menuResponse) {
                    menu.setMenuName(menu.getType() == Menu.Type.IMAGES
                            ? menuResponse.metadata.allPhotos
                            : menuResponse.metadata.allVideos);
                }
            });
        }
    }

    @Override
    public void setupView() {
        View mediaHeader = LayoutInflater.from(view.getContext()).inflate(R.layout.item_media_header, getListView(), false);
        // The header is 64dp tall on large screens and 56dp otherwise.
        mediaHeader.getLayoutParams().height = DisplayUtils.dpToPx(ResourceUtils.isLargeScreen() ? 64.0F : 56.0F);
        getListView().addHeaderView(mediaHeader);
        // The empty view starts hidden, so no empty message shows before the first load.
        getListView().getEmptyView().setVisibility(View.INVISIBLE);

        // Same rule as columnCount, so the adapter's layout and scrollToMedia's row math agree.
        int columns = ResourceUtils.isLargeScreen() ? 3 : 2;
        dataSource = new MediaDataSource(view.getContext(), menu.getType());
        MediaListAdapter adapter = new MediaListAdapter(view.getContext(), columns, dataSource);
        // Item taps open the viewer at the tapped item.
        adapter.setOnMediaClickListener(this::openMediaViewer);
        view.setListAdapter(adapter);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setColorSchemeColors(new int[]{ResourceUtils.getTheme().primaryColor});
        refreshLayout.setOnRefreshListener(RefreshListener.create(this));
        // The spinner moves from 48dp to 112dp, below the header.
        refreshLayout.setProgressViewOffset(false, DisplayUtils.dpToPx(48.0F), DisplayUtils.dpToPx(112.0F));
        view.setEmptyMessage(R.drawable.cf_icon_error_info, R.string.article_empty);
        ArticleListLoader.setupBackButton(view.findViewById(R.id.back), false);
        ArticleListLoader.setupWriteButton(view.findViewById(R.id.article_write), -1, WriteButtonListener.create(this));
    }

    /**
     * Only scrolls to media already in the loaded list; anything else is ignored.
     */
    public void showMedia(ArticleMedia media) {
        if (dataSource.contains(media)) {
            scrollToMedia(media);
        }
    }

    private void scrollToMedia(ArticleMedia selectedMedia) {
        // Skips null and the media already selected, so repeated calls do not scroll again.
        if (selectedMedia != null && !selectedMedia.equals(((MediaListAdapter) view.getListAdapter()).getSelectedMedia())) {
            ((MediaListAdapter) view.getListAdapter()).setSelectedMedia(selectedMedia);
            // With 2 columns, item index 5 is in row 2 (5 / 2). One header view makes that list
            // position 3.
            int selectedRow = dataSource.indexOf(selectedMedia) / columnCount;
            int visibleRow = selectedRow + view.getListView().getHeaderViewsCount();
            view.getListView().setSelection(visibleRow);
        }
    }

    public void openArticle(ArticleMedia media) {
        // Media that reports itself as unavailable is not opened.
        if (dataSource.contains(media) && !media.isUnavailable(true)) {
            TabNavigator.showArticle(media.articleId);
        }
    }

    public void openMediaViewer(ArticleMedia media) {
        if (dataSource.contains(media) && !media.isUnavailable(false)) {
            // The provider wraps this same data source, so paging in the viewer also grows the
            // grid's list.
            int pos = dataSource.indexOf(media);
            MediaItemProvider provider = new MediaItemProvider(dataSource);
            MediaViewerDialog.newInstance(view.getContext(), MediaViewerDialog.From.ALL_MEDIA, provider, pos)
                    .show("com.naver.glink.image-viewer");
        }
    }

    public void onMootDataLoaded(MootResponses.MootMediaResponse.Data data) {

    }

    public void onMootDataUpdated(MootResponses.MootMediaResponse.Data data) {

    }

    public void onMootDataRemoved(MootResponses.MootMediaResponse.Data data) {
    }
}
