/*
 * Keeps the list of lounge photo or video items loaded from the server one page at a time, for the
 * media grid and the media viewer. reload clears the list and asks MootRequests for the first
 * page, passing itself to listener factories that lead back to the static onMediaLoaded and
 * onMediaLoadError methods. getItem asks for the next page when the last loaded item is read, and
 * onNextPageLoaded appends it. lastResponse holds the paging state that both paths read. Every
 * registered listener hears of each load result.
 */
package com.naver.plug.ui.media.allmedia;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.api.response.ArticleMediaListResponse;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.moot.api.request.MootRequests;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.media.MediaListDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AllMediaDataSource implements MediaListDataSource<MootResponses.MootMediaResponse.Data, AllMediaDataSource.MediaDataListener> {
    /**
     * Chooses the API path and is fixed for the life of the source.
     */
    final private Menu.Type menuType;

    /**
     * Replaced by the first page's own list in onMediaLoaded, so later pages are appended to that
     * same list object.
     */
    List<MootResponses.MootMediaResponse.Data> mediaList;

    /**
     * Paging state of the most recent page; it is null until the first page arrives, and getItem
     * reads it.
     */
    MootResponses.MootMediaResponse lastResponse;
    private Request<ArticleMediaListResponse> request;
    private List<AllMediaDataSource.MediaDataListener> listeners;

    public interface MediaDataListener {
        void onResponse(MootResponses.MootMediaResponse response, PlugError error);
    }

    AllMediaDataSource(Menu.Type menuType) {
        this.menuType = menuType;
        this.mediaList = new ArrayList<>();
        this.listeners = new ArrayList<>();
    }

    /**
     * Returns "/photos" only for IMAGES; VIDEOS and every other menu type use "/videos".
     */
    private String getApiPath() {
        String path = "/videos";
        if (isImage()) {
            path = "/photos";
        }
        return path;
    }

    public boolean isVideo() {
        return menuType == Menu.Type.VIDEOS;
    }

    public boolean isImage() {
        return menuType == Menu.Type.IMAGES;
    }

    public boolean containsArticleMedia(ArticleMedia articleMedia) {
        return false;
    }

    @Override
    public boolean isItemLoaded(MootResponses.MootMediaResponse.Data item) {
        return false;
    }

    @Override
    public int indexOf(MootResponses.MootMediaResponse.Data item) {
        return mediaList.indexOf(item);
    }

    public int indexOfArticleMedia(ArticleMedia articleMedia) {
        return 0;
    }

    @Override
    public MootResponses.MootMediaResponse.Data getItem(int position) {
        // A position of -1 stands for no item and returns null without touching the list.
        if (position == -1)
            return null;

        // requesting the last loaded item starts loading the next page
        if (getCount() <= position + 1 && lastResponse.paging.hasNextPage()) {
            MootRequests.requestMoreMediaList(
                    ResourceUtils.getConfig().getLoungeId(),
                    getApiPath(),
                    lastResponse.paging,
                    NextPageLoadedListener.create(this),
                    NextPageErrorListener.getInstance()
            );
        }
        return mediaList.get(position);
    }

    public ArticleMedia getArticleMedia(int position) {
        return null;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public boolean isEmpty() {
        return mediaList.isEmpty();
    }

    @Override
    public void reload() {
        if (request != null) {
            request.cancel();
            request = null;
        }
        // Observers are not notified of the clear; the presenter that asks for the reload
        // updates its grid.
        mediaList.clear();
        MootRequests.requestMediaList(
                ResourceUtils.getConfig().getLoungeId(),
                getApiPath(),
                MediaLoadedListener.create(this),
                MediaLoadErrorListener.create(this)
        );
    }

    @Override
    public boolean contains(MootResponses.MootMediaResponse.Data item) {
        return mediaList.contains(item);
    }

    /**
     * Only hides the loading indicator; listeners are not told, so the list keeps the pages it
     * already has.
     */
    static void onNextPageError(PlugError error) {
        TabNavigator.hideLoading();
    }

    /**
     * The first page replaces the list and the paging state before listeners are told, so they
     * read the new data.
     */
    static void onMediaLoaded(AllMediaDataSource dataSource, MootResponses.MootMediaResponse response) {
        TabNavigator.hideLoading();
        dataSource.lastResponse = response;
        dataSource.mediaList = response.data;
        dataSource.notifyListeners(response, null);
    }

    static void onNextPageLoaded(AllMediaDataSource dataSource, MootResponses.MootMediaResponse response) {
        TabNavigator.hideLoading();
        // Null when the new page is the last one, which sends it straight to the append branch.
        Map<String, String> nextPageParams = response.paging.getNextPageParams();
        // a response pointing to the same next page as the current one, or a final page after the
        // final page, is not appended again
        if (dataSource.lastResponse.paging.hasNextPage() && (nextPageParams == null
                || !nextPageParams.get("mediaNo").equals(dataSource.lastResponse.paging.getNextPageParams().get("mediaNo")))) {
            dataSource.mediaList.addAll(response.data);
            dataSource.notifyListeners(response, null);
        }
        // Must run after the check above, which compares against the previous response's paging.
        dataSource.lastResponse = response;
    }

    /**
     * A failed first page reaches listeners with a null response and the error.
     */
    static void onMediaLoadError(AllMediaDataSource dataSource, PlugError error) {
        TabNavigator.hideLoading();
        dataSource.notifyListeners(null, error);
    }

    @Override
    public void addListener(MediaDataListener listener) {
        // Adding the same listener twice is ignored, so each one hears a result only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(MediaDataListener listener) {
        listeners.remove(listener);
    }

    public void onArticleResponse(ArticleMediaListResponse response, PlugError error) {

    }

    @Override
    public void notifyListeners(MootResponses.MootMediaResponse response, PlugError error) {
        // Calls listeners in the order they were added.
        for (AllMediaDataSource.MediaDataListener listener : listeners) {
            listener.onResponse(response, error);
        }
    }
}
