/*
 * Uploads a video file to a video host in stages that each start from the previous request's
 * callback. upload records the file and queues a create request in a static queue shared by all
 * instances, and executeNext runs the oldest queued request. uploadWhole then sends the file to
 * the given upload URI, either as one request of up to 5 MiB or as 5 MiB chunks sent strictly in
 * order. After the last piece, the chunk list is committed, the first thumbnail is fetched, and
 * the complete call reports onComplete and starts the next queued request. A failure goes to the
 * UploadListener and the chain stops there.
 */
package com.naver.plug.cafe.ui.write;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.naver.plug.cafe.api.ApiResponses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.api.requests.VideoUploadRequests;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;
import com.naver.plug.core.api.request.RequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ChunkedUploader {

    /**
     * 5 × 1024 × 1024 bytes. Every chunk except the last has this size, and it is also the largest
     * file that uploadWhole sends as a single request.
     */
    private static final int CHUNK_SIZE = 5242880;

    /**
     * Shared by every instance. It holds the create requests queued by upload, each with its
     * listener stored as its tag. executeNext takes them off one at a time, and cancelAll cancels
     * and empties the queue.
     */
    private static Vector<Request> pendingRequests = new Vector<>();

    /**
     * Chunk requests in upload order. uploadWhole creates this list, uploadInChunks fills it, and
     * it is emptied when completeUpload gets its response.
     */
    private Vector<Request> chunkRequests;

    /**
     * Number of chunks that have succeeded, which is also the index of the next chunk to send.
     * Nothing resets it, so each instance handles one chunked upload.
     */
    private int chunkIndex;

    private ChunkedUploader.UploadListener listener;

    private File file;

    private ChunkedUploader() {
    }

    /**
     * Sends the chunk numbers and sizes to commit the upload. A true resultCode moves on to
     * fetchThumbnail; otherwise the listener gets the response or the PlugError.
     */
    private void requestCompleteUpload(final Context context, final String uploadUri) {

        final Request<VideoUploadRequests.ChunkInfoResponse> request = VideoUploadRequests
                .commitChunks(uploadUri, file.getName(), buildChunkInfoJson());

        request.execute(context, new RequestListener<VideoUploadRequests.ChunkInfoResponse>() {
            @Override
            public void onSuccess(VideoUploadRequests.ChunkInfoResponse response) {
                if (response.resultCode) {
                    fetchThumbnail(context, uploadUri);
                } else if (listener != null) {
                    listener.onError(response, null, request);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                if (listener != null) {
                    listener.onError(null, error, request);
                }
            }
        });
    }

    private void fetchThumbnail(final Context context, final String uploadUri) {

        final Request<VideoUploadRequests.ThumbnailResponse> request = VideoUploadRequests.getThumbnails(uploadUri, file.getName());

        request.execute(context, new RequestListener<VideoUploadRequests.ThumbnailResponse>() {
            @Override
            public void onSuccess(VideoUploadRequests.ThumbnailResponse response) {
                // A thumbnail list with no entries is reported as an error; the first entry is
                // passed to completeUpload as its videoId.
                if (response.resultCode && response.data.thumbnailList.size() != 0) {
                    completeUpload(context, uploadUri, response.data.thumbnailList.get(0));
                } else if (listener != null) {
                    listener.onError(response, null, request);
                }
            }

            @Override
            public void onFailure(PlugError error) {
                if (listener != null) {
                    listener.onError(null, error, request);
                }
            }
        });
    }

    /**
     * Cancels only what is still in the static queue; requests that executeNext already took out,
     * and the chunk and commit requests, are not affected.
     */
    public static void cancelAll() {
        for (Request request : pendingRequests) {
            request.cancel();
        }

        pendingRequests.clear();
    }

    private void clearChunks() {
        chunkRequests.clear();
    }

    private String buildChunkInfoJson() {

        // The last chunk's size is the remainder, a whole chunk when the size is a multiple. For
        // example, 12 MiB gives 3 chunks of 5, 5 and 2 MiB, with chunkNum starting at 1.
        int tailChunkSize = (int) ((file.length() - 1) % CHUNK_SIZE + 1);
        int chunkCount = countChunks(file);

        List<Map<String, String>> list = new ArrayList<>();

        for (int i = 0; i < chunkCount; i++) {
            Map<String, String> chunk = new HashMap<>();
            chunk.put("chunkNum", String.valueOf(i + 1));
            chunk.put("chunkSize", String.valueOf((i == chunkCount - 1 ? tailChunkSize : CHUNK_SIZE)));
            list.add(chunk);
        }

        // Produces a JSON array of objects, each holding chunkNum and chunkSize as strings.
        return new GsonBuilder().create().toJson(list);
    }

    public static synchronized ChunkedUploader newInstance() {
        return new ChunkedUploader();
    }

    /**
     * Fetches the connection info and, if it lists video hosts, makes one of them the
     * VideoUploadRequests host; a null or empty list leaves the host unset.
     */
    public static void loadVideoApi(Context context) {
        ArticleRequests.connectionsRequest.execute(context, new RequestListener<ApiResponses.ConnectionsResponse>() {
            @Override
            public void onSuccess(ApiResponses.ConnectionsResponse response) {
                List<String> videoApis = response.optional.apis.video;
                if (videoApis == null || videoApis.size() == 0) {
                    return;
                }

                // Math.random() is in [0, 1), so the index runs from 0 to size − 1; with 3 hosts,
                // a random value of 0.7 picks index 2.
                String api = response.optional.apis.video.get((int) (Math.random() * response.optional.apis.video.size()));
                VideoUploadRequests.setHost(api);
            }
        });
    }

    /**
     * Runs the oldest queued create request with the RequestListener stored in its tag. An empty
     * queue does nothing.
     */
    public static void executeNext(Context context) {
        if (pendingRequests == null || pendingRequests.size() == 0) {
            return;
        }

        Request request = pendingRequests.get(0);

        if (request != null) {
            RequestListener listener = (RequestListener) request.getTag();
            request.execute(context, listener);
        }

        // The request is removed right after execute is called, so it leaves the queue while it
        // may still be running.
        pendingRequests.remove(0);
    }

    /**
     * Records the file for the later steps and queues a create request built from the file's
     * length and name. It returns the request without running it; executeNext starts it. Returns
     * null for a missing file, and also when no host is known yet, in which case only the host
     * lookup starts and nothing is queued.
     */
    public Request upload(final Context context, File file,
                          final RequestListener<VideoUploadRequests.CreateResponse> listener) {

        this.file = file;

        if (file == null || !file.exists()) {
            return null;
        }

        if (VideoUploadRequests.needsHost()) {
            ChunkedUploader.loadVideoApi(context);
            return null;
        } else {

            Request<VideoUploadRequests.CreateResponse> req = VideoUploadRequests.create(file.length(),
                    file.getName());
            req.setTag(listener);
            pendingRequests.add(req);

            return req;
        }
    }

    /**
     * Rounds up: 12 MiB gives 2 + 1 = 3 chunks, exactly 10 MiB gives 2 + 0 = 2, and an empty file
     * gives 0.
     */
    private int countChunks(File file) {
        return (int) (file.length() / CHUNK_SIZE) + (file.length() % CHUNK_SIZE == 0 ? 0 : 1);
    }

    /**
     * Last stage: reports the finished upload with the thumbnail-derived videoId. On success it
     * calls onComplete and then starts the next queued create request. Both success and failure
     * clear the chunk list.
     */
    private void completeUpload(final Context context, final String uploadUri, final String videoId) {
        final Request<VideoUploadRequests.CompleteResponse> request = VideoUploadRequests.complete(uploadUri, file.getName(), videoId);

        request.execute(context, new RequestListener<VideoUploadRequests.CompleteResponse>() {
            @Override
            public void onSuccess(VideoUploadRequests.CompleteResponse response) {
                if (listener != null) {
                    listener.onComplete(response, request);
                }
                executeNext(context);
                clearChunks();
            }

            @Override
            public void onFailure(PlugError error) {
                if (listener != null) {
                    listener.onError(null, error, request);
                }
                clearChunks();
            }
        });
    }

    /**
     * Builds one request per chunk with its 1-based number, size and byte offset, then starts only
     * the first chunk; uploadChunk chains the rest.
     */
    private void uploadInChunks(final Context context, final String uploadUri) {

        int totalChunks = countChunks(file);
        int offset = 0;

        for (int i = 0; i < totalChunks; i++) {
            // For 12 MiB, the sizes are 5, 5 and 2 MiB at offsets 0, 5242880 and 10485760.
            final int chunkSize = i == totalChunks - 1 ? ((int) ((file.length() - 1) % CHUNK_SIZE + 1))
                    : CHUNK_SIZE;

            Request<VideoUploadRequests.ChunkUploadResponse> request = VideoUploadRequests.uploadChunk(i + 1, chunkSize, uploadUri, file, offset);

            offset += i == totalChunks - 1 ? ((int) ((file.length() - 1) % CHUNK_SIZE + 1)) : CHUNK_SIZE;
            chunkRequests.add(request);
        }

        uploadChunk(context, uploadUri, 0);
    }

    /**
     * Sends the file recorded by upload to uploadUri. A file of up to CHUNK_SIZE bytes goes in one
     * request and is reported as progress 1 of 1; a larger file is split into chunks. Both paths
     * lead to requestCompleteUpload.
     */
    public void uploadWhole(final Context context, final String uploadUri) {

        // The list is created here, before either path, because completeUpload clears it on both
        // of its outcomes.
        chunkRequests = new Vector<Request>();

        if (file.length() <= CHUNK_SIZE) {
            final Request<VideoUploadRequests.ChunkUploadResponse> req = VideoUploadRequests.uploadFile(1,
                    file.length(), uploadUri, file);

            req.execute(context, new RequestListener<VideoUploadRequests.ChunkUploadResponse>() {
                @Override
                public void onSuccess(VideoUploadRequests.ChunkUploadResponse response) {
                    if (listener != null) {
                        listener.onProgress(1, 1);
                    }
                    requestCompleteUpload(context, uploadUri);
                }

                @Override
                public void onFailure(PlugError error) {
                    if (listener != null) {
                        listener.onError(null, error, req);
                    }
                }
            });
        } else {
            uploadInChunks(context, uploadUri);
        }
    }

    /**
     * Runs the chunk at position order. Only its success advances chunkIndex and starts the next
     * chunk, so chunks never overlap. An order past the end of the list does nothing.
     */
    private void uploadChunk(final Context context, final String uploadUri, int order) {

        if (chunkRequests == null || chunkRequests.size() <= order) {
            return;
        }

        final Request request = chunkRequests.get(order);

        request.execute(context, new RequestListener<VideoUploadRequests.ChunkUploadResponse>() {
            @Override
            public void onSuccess(VideoUploadRequests.ChunkUploadResponse response) {
                synchronized (this) {
                    chunkIndex++;

                    if (chunkRequests != null && chunkRequests.size() > chunkIndex) {
                        uploadChunk(context, uploadUri, chunkIndex);
                    }

                    if (listener != null) {
                        // Progress is reported after the next chunk has started; with 3 chunks,
                        // the first success reports 1 of 3.
                        listener.onProgress(chunkIndex, chunkRequests.size());
                    }
                }

                // The commit starts once chunkIndex reaches the chunk count, which for 3 chunks is
                // the third success.
                if (chunkIndex >= countChunks(file)) {
                    requestCompleteUpload(context, uploadUri);
                }
            }

            // A failed chunk does not start the next one, so the remaining chunks are never sent.
            @Override
            public void onFailure(PlugError error) {
                if (listener != null) {
                    listener.onError(null, error, request);
                }
            }
        });
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Reports progress as chunks done out of the total, errors that carry either a failed Response
     * or a PlugError together with the request involved, and the final completion.
     */
    public static interface UploadListener {
        void onProgress(int progress, int total);

        void onError(Response response, PlugError error, Request request);

        void onComplete(Response response, Request request);
    }
}
