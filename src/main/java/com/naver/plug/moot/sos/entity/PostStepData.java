package com.naver.plug.moot.sos.entity;

import com.naver.plug.moot.model.Post.Post;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A post being written: its videos by local path, each filled with its id and cover URL once
 * uploaded.
 */
public class PostStepData extends StepBaseData {
    private final String serviceUserId;
    /**
     * LinkedHashMap keeps the order videos were added; adding the same path again replaces its
     * entry.
     */
    private final Map<String, Post.Content.Video> videos = new LinkedHashMap<>();

    public PostStepData(String id, String serviceUserId) {
        super(id);
        this.serviceUserId = serviceUserId;
    }

    public Map<String, Post.Content.Video> getVideos() {
        return videos;
    }

    public String getServiceUserId() {
        return serviceUserId;
    }
}
