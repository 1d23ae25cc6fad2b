/*
 * Gives the media viewer and the all-media grid one model for photos and videos. It can be built
 * from the API's answer, from plain image URLs, or from an editor's attachments. Error reporting
 * takes the media's own error first and counts the article's error only when the caller asks for
 * it. Equality uses articleId, attachId, url and vid, and hashCode uses only the two ids, so equal
 * items always hash alike.
 */
package com.naver.plug.cafe.api.response;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;

import java.util.ArrayList;
import java.util.List;

/**
 * A photo or video of an article as the media viewer and the all-media grid show it. errorMessage
 * tells why the media itself can't be shown; articleErrorMessage why its article can't (deleted,
 * closed).
 */
public class ArticleMedia {
    public int articleId;
    public int attachId;
    /** "image" or "video" */
    public String type;
    public String url;
    public String vid;
    public String logoImage;
    public String errorMessage;
    public String articleErrorMessage;

    /**
     * Every URL becomes an image item whose articleId and attachId stay 0.
     */
    public static List<ArticleMedia> fromUrls(List<String> urls) {
        final List<ArticleMedia> result = new ArrayList<>();
        for (String url : urls) {
            ArticleMedia media = new ArticleMedia();
            media.type = "image";
            media.url = url;
            result.add(media);
        }
        return result;
    }

    /**
     * Images keep their viewer URI, and videos keep their vid and logo image. Any other attachment
     * is skipped, so the result can be shorter than the input.
     */
    public static List<ArticleMedia> fromAttachments(List<Attachment> attachments) {
        final List<ArticleMedia> result = new ArrayList<>();
        for (Attachment attachment : attachments) {
            ArticleMedia media = new ArticleMedia();
            if (attachment instanceof ImageAttachment) {
                media.type = "image";
                media.url = ((ImageAttachment) attachment).getViewerImageUri().toString();
            } else if (attachment instanceof VideoAttachment) {
                media.type = "video";
                media.vid = ((VideoAttachment) attachment).vid;
                media.logoImage = ((VideoAttachment) attachment).getArticlelogoImage();
            } else {
                continue;
            }
            result.add(media);
        }
        return result;
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public Uri getImageUri() {
        // A video shows its logo image, and an image shows its url.
        return Uri.parse(isVideo() ? logoImage : url);
    }

    /** withArticle: whether a fault of the article counts too. */
    public boolean hasError(boolean withArticle) {
        return getErrorMessage(withArticle) != null;
    }

    public String getErrorMessage(boolean withArticle) {
        // The media's own error wins. For example, with errorMessage null and articleErrorMessage
        // "deleted", withArticle true gives "deleted" and false gives null.
        return errorMessage != null ? errorMessage : withArticle ? articleErrorMessage : null;
    }

    public boolean isUnavailable(boolean withArticle) {
        // This is the same test as hasError.
        return hasError(withArticle);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ArticleMedia)) {
            return false;
        }
        ArticleMedia other = (ArticleMedia) o;
        // Two items with the same ids but a different url or vid are not equal.
        return articleId == other.articleId && attachId == other.attachId && equal(url, other.url)
                && equal(vid, other.vid);
    }

    @Override
    public int hashCode() {
        // Uses only the ids that equals also compares, so equal items hash alike. For example,
        // articleId 10 with attachId 2 gives 312.
        return articleId * 31 + attachId;
    }

    private static boolean equal(String a, String b) {
        // Null-tolerant comparison: two nulls are equal, and null never equals a non-null value.
        return a == null ? b == null : a.equals(b);
    }
}
