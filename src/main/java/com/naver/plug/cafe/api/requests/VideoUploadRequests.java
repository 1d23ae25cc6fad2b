/*
 * Builds the cafe video upload requests. Only create uses the static host, so setHost must have
 * been called first, and needsHost tells whether it has been. Create answers an uploadUri, and the
 * chunk, commit, thumbnail and complete requests are all sent against that uploadUri. Chunks are
 * sent, then committed by name with the list of chunks sent. After that the thumbnails are
 * fetched, and one of them is passed to complete, which answers the vid and logo image.
 */
package com.naver.plug.cafe.api.requests;

import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.Request;

import java.io.File;
import java.util.List;

/**
 * The cafe video host: create an upload, send the file (whole or in chunks), commit the chunks,
 * get thumbnails, complete. The host comes from ArticleRequests.connectionsRequest.
 */
public class VideoUploadRequests {
    /**
     * Shared by every caller; it stays null until setHost is called.
     */
    private static String host;

    public static boolean needsHost() {
        return host == null;
    }

    public static void setHost(String api) {
        host = api.startsWith("http://") ? api : "http://" + api;
    }

    public static Request<CreateResponse> create(long size, String name) {
        return new Request<>("POST", host + "/upload/create", CreateResponse.class).param("size", size)
                .param("name", name);
    }

    public static Request<ChunkUploadResponse> uploadFile(int chunkNum, long size, String uploadUri, File file) {
        // Sends the whole file as one chunk from offset 0; the long size is cast to int for the
        // chunk size.
        return uploadChunk(chunkNum, (int) size, uploadUri, file, 0);
    }

    public static Request<ChunkUploadResponse> uploadChunk(int chunkNum, int chunkSize, String uploadUri, File file, int offset) {
        // The body is chunkSize bytes read from the file at offset: chunk 2 of 5242880 bytes
        // starts at offset 5242880.
        return new Request<>("POST", uploadUri + "/chunk", ChunkUploadResponse.class).param("chunkNum", chunkNum)
                .param("chunkSize", chunkSize).body(file, offset, chunkSize, "application/octet-stream");
    }

    /** json: the chunks sent, [{"chunkNum":"1","chunkSize":"5242880"},...] */
    public static Request<ChunkInfoResponse> commitChunks(String uploadUri, String name, String json) {
        // The chunks JSON should list the chunks that were sent; the name ties this call to the
        // name given to create.
        return new Request<>("POST", uploadUri + "/commit", ChunkInfoResponse.class).param("name", name)
                .param("chunks", json);
    }

    public static Request<ThumbnailResponse> getThumbnails(String uploadUri, String name) {
        return new Request<>("GET", uploadUri + "/thumbnails", ThumbnailResponse.class).param("name", name);
    }

    /**
     * thumbnail is normally one of the ThumbnailResponse's thumbnailList entries.
     */
    public static Request<CompleteResponse> complete(String uploadUri, String name, String thumbnail) {
        return new Request<>("POST", uploadUri + "/complete", CompleteResponse.class).param("name", name)
                .param("thumbnail", thumbnail);
    }

    public static class CreateResponse extends Response {
        public String uploadUri;
    }

    public static class ChunkUploadResponse extends Response {
        public int chunkNum;
    }

    public static class ChunkInfoResponse extends Response {
        public boolean resultCode;
    }

    public static class ThumbnailResponse extends Response {
        public boolean resultCode;
        public Data data;

        public static class Data {
            public List<String> thumbnailList;
        }
    }

    /** The uploaded video: its id and logo image. */
    public static class CompleteResponse extends Response {
        public String vid;
        public String logoImage;
    }
}
