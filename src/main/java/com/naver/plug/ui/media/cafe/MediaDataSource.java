/*
 * Keeps a growing list of cafe images or videos fetched page by page and tells registered
 * callbacks after each load. reload cancels any request in flight, clears the list and fetches the
 * first page. getItem then fetches further pages when a read comes near the end of the loaded
 * items, using the last response's metadata as the cursor. Only one request is tracked at a time
 * in pendingRequest, which is cleared when a request finishes. The menu type fixed at construction
 * decides whether the image or the video request is built.
 */
package com.naver.plug.ui.media.cafe;

import android.content.Context;

import com.naver.plug.cafe.api.requests.MediaRequests;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.api.response.ArticleMediaListResponse;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.ui.media.MediaListDataSource;

import java.util.ArrayList;
import java.util.List;

public class MediaDataSource implements MediaListDataSource<ArticleMedia, MediaDataSource.ResultCallback> {
    private final Context context;
    /**
     * Fixed at construction; it picks the request createRequest builds and answers isImagesMenu
     * and isVideosMenu.
     */
    public final Menu.Type menuType;
    /**
     * All items loaded since the last reload, in page order; each page is appended to the end.
     */
    private List<ArticleMedia> mediaList;
    /**
     * Callbacks told of each successful page and of a failed first page; addListener keeps
     * duplicates out.
     */
    private List<ResultCallback> listeners;
    /**
     * Most recent successful page, whose metadata is the cursor for the next one. It is null
     * before the first page arrives and again right after reload.
     */
    private ArticleMediaListResponse lastResponse;
    /**
     * Request in flight, or null. While it is set, no further page is started.
     */
    private Request<ArticleMediaListResponse> pendingRequest;
    private static final int PAGE_SIZE = 20;
    /**
     * Equals 10 with a page size of 20; getItem starts the next page when the read index plus this
     * value exceeds the loaded count.
     */
    private static final int PREFETCH_THRESHOLD = PAGE_SIZE / 2;

    MediaDataSource(Context context, Menu.Type type) {
        this.context = context;
        this.menuType = type;
        this.mediaList = new ArrayList<>();
        this.listeners = new ArrayList<>();
    }

    private void loadNextPageIfNeeded() {
        // Paging needs the previous page's metadata, so nothing is loaded before the first reload
        // completes.
        if (lastResponse == null || lastResponse.metadata == null)
            return;
        final ArticleMediaListResponse.Metadata metadata = lastResponse.metadata;
        // Stops if a request is already running, so a page is not fetched twice, and also stops
        // once the server has marked the last page.
        if (pendingRequest != null || metadata.isLast)
            return;

        // The previous page's last article and attachment ids tell the server where to continue.
        pendingRequest = createRequest(metadata);
        pendingRequest.execute(context, new RequestListener<ArticleMediaListResponse>() {
            @Override
            public void onSuccess(ArticleMediaListResponse response) {
                onMediaLoaded(response);
            }

            @Override
            public void onFinally(ArticleMediaListResponse response, PlugError error) {
                onFinished(response, error);
            }

            public void onMediaLoaded(ArticleMediaListResponse response) {
                // Replacing lastResponse advances the cursor, so the following call asks for the
                // page after this one.
                lastResponse = response;
                mediaList.addAll(lastResponse.getMediaList());
                notifyListeners(response, null);
            }

            public void onFinished(ArticleMediaListResponse response, PlugError error) {
                // Clearing pendingRequest when the request finishes lets a later getItem start the
                // next page. A failed next page is not passed to listeners; a later read near the
                // end asks for it again.
                pendingRequest = null;
            }
        });
    }

    public boolean isImagesMenu() {
        return menuType == Menu.Type.IMAGES;
    }

    public boolean isVideosMenu() {
        return menuType == Menu.Type.VIDEOS;
    }

    @Override
    public int getCount() {
        return mediaList.size();
    }

    @Override
    public ArticleMedia getItem(int index) {
        // With 20 items loaded, reading index 11 gives 20 < 21 and starts the next page, while
        // index 10 gives 20 < 20 and does not. The load runs asynchronously, so this read still
        // returns from the current list.
        if (getCount() < index + PREFETCH_THRESHOLD) {
            loadNextPageIfNeeded();
        }
        return mediaList.get(index);
    }

    public MootResponses.MootMediaResponse.Data getMootItem(int index) {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return mediaList.isEmpty();
    }

    @Override
    public int indexOf(ArticleMedia e) {
        return mediaList.indexOf(e);
    }

    public int indexOf(MootResponses.MootMediaResponse.Data data) {
        return 0;
    }

    @Override
    public boolean contains(ArticleMedia media) {
        return this.mediaList.contains(media);
    }

    @Override
    public void reload() {
        // Cancels and forgets any page or reload in flight, so the first-page request below
        // becomes the only tracked one.
        if (pendingRequest != null) {
            pendingRequest.cancel();
            pendingRequest = null;
        }
        // Clearing lastResponse also stops getItem from paging until the new first page arrives.
        lastResponse = null;
        mediaList.clear();
        pendingRequest = createRequest(null);
        pendingRequest.execute(context, new RequestListener<ArticleMediaListResponse>() {
            @Override
            public void onSuccess(ArticleMediaListResponse response) {
                onMediaLoaded(response);
            }

            @Override
            public void onFailure(PlugError error) {
                // Only a failed first page reaches listeners, as a null response with the error.
                notifyListeners((ArticleMediaListResponse) null, error);
            }

            @Override
            public void onFinally(ArticleMediaListResponse response, PlugError error) {
                onFinished(response, error);
            }

            public void onMediaLoaded(ArticleMediaListResponse response) {
                lastResponse = response;
                mediaList.addAll(response.getMediaList());
                notifyListeners(response, null);
            }

            public void onFinished(ArticleMediaListResponse response, PlugError error) {
                pendingRequest = null;
            }
        });
    }

    private Request<ArticleMediaListResponse> createRequest(ArticleMediaListResponse.Metadata metadata) {
        // When there is no metadata, which is the case for reload's first-page request, -1 is
        // passed for both cursor values.
        int afterId = metadata != null
                ? metadata.lastArticleId
                : -1;
        int lastAttachId = metadata != null
                ? metadata.lastAttachId
                : -1;
        switch (menuType) {
            case VIDEOS:
                return MediaRequests.videos(PAGE_SIZE, afterId, lastAttachId);
            case IMAGES:
                return MediaRequests.images(PAGE_SIZE, afterId, lastAttachId);
            // Any other menu type fails here, so this data source works only for IMAGES or VIDEOS.
            default:
                throw new IllegalStateException("지원하지 않는 메뉴 타입입니다.");
        }
    }

    @Override
    public void addListener(ResultCallback listener) {
        // Adding the same callback twice is ignored, so it is notified once per load.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(ResultCallback listener) {
        listeners.remove(listener);
    }

    public void notifyListeners(ArticleMediaListResponse response, PlugError error) {
        for (ResultCallback listener : listeners) {
            listener.onResult(response, error);
        }
    }

    @Override
    public void notifyListeners(MootResponses.MootMediaResponse response, PlugError error) {

    }

    public interface ResultCallback {
        void onResult(ArticleMediaListResponse response, PlugError error);
    }

    @Override
    public boolean isItemLoaded(MootResponses.MootMediaResponse.Data data) {
        return false;
    }
}
