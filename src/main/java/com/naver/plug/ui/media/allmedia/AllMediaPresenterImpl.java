/*
 * Drives the all-media grid screen: setupView builds the header, an AllMediaDataSource for the
 * menu's type, the grid adapter and the pull-to-refresh control. setupView must run first, because
 * onShow, reloadData and the data listener use the data source and refresh control it creates.
 * onShow registers the data listener and loads the first page when the list is empty. Each load
 * result refreshes the grid or shows the error, and stops the refresh spinner. Tapping an item
 * opens a media viewer dialog that reads the same data source, and scene and click events are
 * logged by menu type.
 */
package com.naver.plug.ui.media.allmedia;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.articles.ArticleListLoader;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;
import com.naver.plug.ui.media.AllMediaFragmentView;
import com.naver.plug.ui.media.AllMediaPresenter;
import com.naver.plug.ui.media.MediaListDataSource;

public class AllMediaPresenterImpl implements AllMediaPresenter {
    private AllMediaFragmentView fragmentView;
    private MediaListDataSource dataSource;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Rows per grid line: 3 on large screens, otherwise 2; scrollToItem divides by it.
     */
    private int columnCount = ResourceUtils.isLargeScreen() ? 3 : 2;
    private Menu menu;

    private AllMediaPresenterImpl(AllMediaFragmentView fragmentView, Menu menu) {
        this.fragmentView = fragmentView;
        this.menu = menu;
    }

    public static AllMediaPresenter create(AllMediaFragmentView fragmentView) {
        return new AllMediaPresenterImpl(fragmentView, fragmentView.getMenu());
    }

    @Override
    public void onShow() {
        // addListener skips a listener already registered, so repeated onShow calls do not double
        // the callbacks.
        dataSource.addListener(dataListener);
        if (dataSource.isEmpty()) {
            reloadData();
        }
        logSceneEnter();
    }

    /**
     * Set when the presenter is built, so it is ready before onShow registers it.
     */
    private AllMediaDataSource.MediaDataListener dataListener = new AllMediaDataSource.MediaDataListener() {
        @Override
        public void onResponse(MootResponses.MootMediaResponse response, PlugError error) {
            // A null response means the load failed, and the error is shown instead of the grid.
            if (response != null) {
                fragmentView.hideErrorView();
                ((MediaGridAdapter) getListAdapter()).notifyDataSetChanged();
            } else {
                fragmentView.showError(error);
            }
            // Stops the spinner after a success or a failure alike.
            swipeRefresh.setRefreshing(false);
        }
    };

    @Override
    public void reloadData() {
        dataSource.reload();
        // the reload has emptied the list
        ((MediaGridAdapter) getListAdapter()).notifyDataSetChanged();
    }

    @Override
    public void setupView() {
        final View header = LayoutInflater.from(fragmentView.getContext()).inflate(com.naver.glink.android.sdk.R.layout.item_media_header, getListView(), false);
        // Header height is 64 dp on large screens and 56 dp otherwise.
        header.getLayoutParams().height = DisplayUtils.dpToPx(ResourceUtils.isLargeScreen() ? 64.0F : 56.0F);
        getListView().addHeaderView(header);
        getListView().getEmptyView().setVisibility(View.INVISIBLE);
        int columnCount = ResourceUtils.isLargeScreen() ? 3 : 2;
        // A new data source on each call, so calling setupView again starts from an empty list.
        dataSource = new AllMediaDataSource(menu.getType());
        MediaGridAdapter adapter = new MediaGridAdapter(fragmentView.getContext(), columnCount, dataSource);
        adapter.setOnMediaClickListener(this::openMediaViewer);
        fragmentView.setListAdapter(adapter);

        swipeRefresh = (SwipeRefreshLayout) fragmentView.findViewById(com.naver.glink.android.sdk.R.id.swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(new int[] { ResourceUtils.getTheme().primaryColor });
        swipeRefresh.setOnRefreshListener(AllMediaRefreshListener.create(this));
        // The spinner appears between 48 dp and 112 dp from the top, below the header.
        swipeRefresh.setProgressViewOffset(false, DisplayUtils.dpToPx(48.0F), DisplayUtils.dpToPx(112.0F));
        fragmentView.setEmptyMessage(R.drawable.cf_icon_error_info, R.string.article_empty);
        ArticleListLoader.setupBackButton(fragmentView.findViewById(R.id.back), false);
        ArticleListLoader.setupWriteButton(fragmentView.findViewById(R.id.article_write), -1, AllMediaWriteClickListener.create(this));
    }

    @Override
    public void refreshList() {
        fragmentView.refreshView();
        logSceneEnter();
    }

    @Override
    public void detachListener() {
        dataSource.removeListener(dataListener);
    }

    public void onDataUpdated(MootResponses.MootMediaResponse.Data data) {
        // Scrolls only when the data source reports the item as loaded.
        if (dataSource.isItemLoaded(data)) {
            scrollToItem(data);
        }
    }

    public void onArticleMediaAdded(ArticleMedia articleMedia) {

    }

    public void onArticleMediaRemoved(ArticleMedia articleMedia) {

    }

    public void onArticleMediaChanged(ArticleMedia articleMedia) {

    }

    private void scrollToItem(MootResponses.MootMediaResponse.Data data) {
        if (data == null) {
            return;
        }
        // Returns when the item is already selected, so the list does not jump to the same row
        // again.
        if (data.equals(((MediaGridAdapter) getListAdapter()).getSelectedItem())) {
            return;
        }
        ((MediaGridAdapter) getListAdapter()).setSelectedItem(data);
        // each list row holds columnCount items
        int index = dataSource.indexOf(data) / columnCount;
        index = index + fragmentView.getListView().getHeaderViewsCount();
        fragmentView.getListView().setSelection(index);
    }

    @Override
    public ListView getListView() {
        return fragmentView.getListView();
    }

    @Override
    public ListAdapter getListAdapter() {
        return fragmentView.getListAdapter();
    }

    public void openPost(MootResponses.MootMediaResponse.Data data) {
        if (data.isPhotoItem()) {
            // postNo is narrowed to int before it is passed on.
            TabNavigator.showArticle((int) data.postImage.postNo);
        }
        if (data.isVideoItem()) {
            TabNavigator.showArticle((int) data.postVideo.postNo);
        }
    }

    @Override
    public void logSceneEnter() {
        if (menu == null) {
            return;
        }
        // A menu type other than IMAGES or VIDEOS logs nothing.
        if (menu.getType() == Menu.Type.IMAGES) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.MEDIA_IMAGE_LIST);
        } else if (menu.getType() == Menu.Type.VIDEOS) {
            JackpotLogger.log(JackpotEvent.SCENE_ENTER.MEDIA_VIDEO_LIST);
        }
    }

    @Override
    public void logPostClick() {
        if (menu == null) {
            return;
        }
        if (menu.getType() == Menu.Type.IMAGES) {
            JackpotLogger.log(JackpotEvent.CLICK.MEDIA_IMAGE_LIST_POST);
        } else if (menu.getType() == Menu.Type.VIDEOS) {
            JackpotLogger.log(JackpotEvent.CLICK.MEDIA_VIDEO_LIST_POST);
        }
    }

    public void openMediaViewer(MootResponses.MootMediaResponse.Data mediaData) {
        int index = dataSource.indexOf(mediaData);
        // An item missing from the list has nowhere to open, so no viewer is shown.
        if (index == -1) {
            return;
        }

        // The viewer reads the shared data source, so paging through it can load more pages into
        // the grid too.
        MediaViewerDataProvider dataProvider = new MediaViewerDataProvider(dataSource);
        MootMediaViewerDialog.newInstance(fragmentView.getContext(), MootMediaViewerDialog.From.ALL_MEDIA, dataProvider, index)
                .show("com.naver.glink.image-viewer");
    }
}
