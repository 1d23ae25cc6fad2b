/*
 * Wraps one board post response and turns its content blocks into adapter list items, keeping an
 * original set and an optional translated set. The constructor converts the original contents at
 * once. setTranslation converts a translated post later, and applyTranslation swaps one set for
 * the other inside a list made by buildItems. It records which set is shown in a flag that
 * getTitle also reads. The other getters read author and post fields from the response, some with
 * fallbacks for missing author data and one caching the formatted date.
 */
package com.naver.plug.moot.ui.article;

import android.net.Uri;
import android.util.Log;

import com.naver.plug.cafe.util.DateFormatUtils;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.login.MootLoginManager;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.model.User.BaseUserProfile;
import com.naver.plug.moot.ui.write.model.MootGiphy;
import com.naver.plug.moot.ui.write.model.MootMeme;
import com.naver.plug.moot.ui.write.model.MootPhoto;
import com.naver.plug.moot.ui.write.model.MootPoll;
import com.naver.plug.moot.ui.write.model.MootSnippet;
import com.naver.plug.moot.ui.write.model.MootText;
import com.naver.plug.moot.ui.write.model.MootVideo;

import java.util.ArrayList;
import java.util.List;

public class ArticleViewData {

    private static final String TAG = "MootViewArticle";

    private static final String UNKNOWN_USER = "Unknown User";

    /**
     * Only the constructor and the author-related getters check data for null; the other getters
     * assume it is present.
     */
    private final MootResponses.MootBoardPostResponse response;

    /**
     * These same instances are put in by buildItems and applyTranslation and taken out again by
     * applyTranslation, so they are built once and kept.
     */
    private List<ArticleDetailAdapter.ListItem> contentItems;

    /**
     * Stays null until setTranslation runs.
     */
    private List<ArticleDetailAdapter.ListItem> translatedItems;

    /**
     * Changed only by applyTranslation, and only when it finds a header item; getTitle reads it to
     * pick which title to return.
     */
    private boolean translated;

    private MootResponses.MootTranslatePost translatePost;

    private String formattedDate;

    /**
     * With no data or no contents the item list is empty, so buildItems then returns just a header
     * and a footer.
     */
    ArticleViewData(MootResponses.MootBoardPostResponse response) {
        this.response = response;

        if (response.data != null && response.data.getContents() != null) {
            contentItems = toListItems(response.data.getContents());
        } else {
            contentItems = new ArrayList<>();
        }
    }

    /**
     * Converts the translated contents with the same mapping as the original and keeps the post
     * for its title. It does not change what is shown until applyTranslation runs.
     * translatePost.data and its contents must be non-null, because toListItems iterates them
     * directly.
     */
    void setTranslation(MootResponses.MootTranslatePost translatePost) {
        this.translatePost = translatePost;
        this.translatedItems = toListItems(translatePost.data.getContents());
    }

    public boolean isTranslated() {
        return translated;
    }

    public String getTitle() {
        return translated ? translatePost.data.getTitle() : response.data.getTitle();
    }

    /**
     * Builds a new list on each call: a header with no payload, the original content items in
     * order, then a footer. For three content blocks that makes five entries. It uses the original
     * items even when the translated flag is set.
     */
    List<ArticleDetailAdapter.ListItem> buildItems() {
        List<ArticleDetailAdapter.ListItem> items = new ArrayList<>();

        items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_HEADER, null));
        items.addAll(contentItems);
        items.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_FOOTER, null));

        return items;
    }

    public String getBoardName() {
        return response.data.getBoardName();
    }

    public int getBoardNo() {
        return (int) response.data.getBoardNo();
    }

    public long getPostNo() {
        return response.data.getPostNo();
    }

    /**
     * Returns null instead of throwing when data, author or the image URL is missing.
     */
    public String getProfileImageUrl() {
        if (response.data != null && response.data.getAuthor() != null
                && response.data.getAuthor().getProfileImageUrl() != null) {
            return response.data.getAuthor().getProfileImageUrl();
        } else {
            return null;
        }
    }

    public String getUserNo() {
        return String.valueOf(response.data.getAuthor().getUserNo());
    }

    /**
     * True when the logged-in user's number equals the author's number.
     */
    public boolean isAuthor() {
        BaseUserProfile author = response.data.getAuthor();
        return MootLoginManager.getUserNo() == author.getUserNo();
    }

    /**
     * Returns level 1 when the response, its data or its author is missing. isDisplayLevel and
     * getUserTitle make the same checks and fall back to false and to an empty string.
     */
    public int getLevel() {
        if (response != null && response.data != null && response.data.getAuthor() != null) {
            return response.data.getAuthor().getLevel();
        }
        return 1;
    }

    public boolean isDisplayLevel() {
        if (response != null && response.data != null && response.data.getAuthor() != null) {
            return response.data.getAuthor().isDisplayLevel();
        } else {
            return false;
        }
    }

    public String getUserTitle() {
        if (response != null && response.data != null && response.data.getAuthor() != null
                && response.data.getAuthor().getUserTitle() != null) {
            return response.data.getAuthor().getUserTitle();
        } else {
            return "";
        }
    }

    public String getUserName() {
        if (response.data != null && response.data.getAuthor() != null
                && response.data.getAuthor().getUserName() != null) {
            return response.data.getAuthor().getUserName();
        } else {
            return UNKNOWN_USER;
        }
    }

    /**
     * Formats the creation time on the first call and reuses that string on later calls for this
     * object.
     */
    public String getFormattedDate() {
        if (formattedDate == null) {
            formattedDate = DateFormatUtils.formatDate(response.data.getCreatedAt());
        }
        return formattedDate;
    }

    public int getReadCount() {
        return response.data.getReadCount();
    }

    public String getShareUrl() {
        return response.data.getShareUrl();
    }

    public List<Post.Content> getContents() {
        return response.data.getContents();
    }

    public int getCommentCount() {
        return response.data.getCommentCount();
    }

    /**
     * applyTranslation adds translatedItems directly, so it needs this to be true, meaning
     * setTranslation has run.
     */
    boolean hasTranslation() {
        return translatePost != null;
    }

    /**
     * Finds the first header, inserts the chosen set right after it, then removes entries equal to
     * any in the other set. The list is changed in place. For header, A, B, footer with
     * translation X, the list becomes header, X, footer. With no header, nothing changes and the
     * flag keeps its value.
     */
    void applyTranslation(List<ArticleDetailAdapter.ListItem> items, boolean applyTranslated) {
        int headerIndex = -1;

        // the header item has type 0
        for (ArticleDetailAdapter.ListItem item : items) {
            if (item.type == ArticleDetailAdapter.VIEW_TYPE_HEADER) {
                headerIndex = items.indexOf(item);
                break;
            }
        }

        if (headerIndex != -1) {
            if (applyTranslated) {
                items.addAll(headerIndex + 1, translatedItems);
                items.removeAll(contentItems);
            } else {
                items.addAll(headerIndex + 1, contentItems);
                items.removeAll(translatedItems);
            }
            translated = applyTranslated;
        }
    }

    /**
     * Maps each content block to exactly one item, in order. Text, poll and snippet blocks get
     * their own view types. Photo, GIPHY and meme blocks share the image view type but wrap
     * different models, and video wraps its image URL. Any other type becomes a not-supported item
     * with no payload and a debug log entry.
     */
    private List<ArticleDetailAdapter.ListItem> toListItems(List<Post.Content> originContents) {
        List<ArticleDetailAdapter.ListItem> container = new ArrayList<>();

        for (Post.Content content : originContents) {
            if (content.getContentType() == Post.Content.TYPE.TEXT) {
                Post.Content.Text text = (Post.Content.Text) content.getContent();
                MootText item = new MootText(text.getText());
                container.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_TEXT,
                        item));
            } else if (content.getContentType() == Post.Content.TYPE.PHOTO) {
                Post.Content.Photo photo = (Post.Content.Photo) content.getContent();
                Uri imageUri = Uri.parse(photo.getImageUrl());
                MootPhoto item = new MootPhoto(imageUri, (Post.PhotoContent) content);
                container.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_IMAGE,
                        item));
            } else if (content.getContentType() == Post.Content.TYPE.GIPHY) {
                // GIPHY and meme payloads are read through the photo payload class for their image
                // URL, while the content itself is cast to its own class for the model.
                Post.Content.Photo gif = (Post.Content.Photo) content.getContent();
                Uri imageUri = Uri.parse(gif.getImageUrl());
                MootGiphy item = new MootGiphy(imageUri, (Post.GiphyContent) content);
                container.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_IMAGE,
                        item));
            } else if (content.getContentType() == Post.Content.TYPE.MEME) {
                Post.Content.Photo meme = (Post.Content.Photo) content.getContent();
                Uri imageUri = Uri.parse(meme.getImageUrl());
                MootMeme item = new MootMeme(imageUri, (Post.MemeContent) content);
                container.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_IMAGE,
                        item));
            } else if (content.getContentType() == Post.Content.TYPE.VIDEO) {
                Post.Content.Video video = (Post.Content.Video) content.getContent();
                Uri imageUri = Uri.parse(video.getImageUrl());
                MootVideo item = new MootVideo(imageUri);
                container.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_VIDEO_ATTACHMENT,
                        item));
            } else if (content.getContentType() == Post.Content.TYPE.POLL) {
                Post.Content.Poll poll = (Post.Content.Poll) content.getContent();
                MootPoll item = new MootPoll(content.getContentNo(), poll);
                container.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_VOTE,
                        item));
            } else if (content.getContentType() == Post.Content.TYPE.SNIPPET) {
                Post.Content.Snippet snippet = (Post.Content.Snippet) content.getContent();
                MootSnippet item = new MootSnippet(snippet);
                container.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_SNIPPET,
                        item));
            } else {
                container.add(new ArticleDetailAdapter.ListItem(ArticleDetailAdapter.VIEW_TYPE_NOT_SUPPORTED,
                        null));
                Log.d(TAG, "지원하지 않는 content 입니다.\n" + content);
            }
        }

        return container;
    }
}
