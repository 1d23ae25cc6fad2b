/*
 * Turns an article detail answer into what the screen shows. The article's fields are filled from
 * the answer, and getContents maps its body parts to the write screen's Content models, so the
 * detail screen and the editor can share one body representation.
 */
package com.naver.plug.cafe.api.model;

import android.net.Uri;

import com.naver.plug.cafe.ui.write.model.Content;
import com.naver.plug.cafe.ui.write.model.ImageAttachment;
import com.naver.plug.cafe.ui.write.model.Text;
import com.naver.plug.cafe.ui.write.model.VideoAttachment;
import com.naver.plug.core.api.Response;

import java.util.ArrayList;
import java.util.List;

/** An article as the detail screen shows it; its body is a list of text, image and video parts. */
public class ArticleDetail extends Response {
    public int articleId;
    public String subject;
    public String menuName;
    public int menuId;
    public String writerProfileImageUrl;
    public String writerId;
    public boolean isWriter;
    public int writerMemberLevel;
    public String writerNickname;
    public String writerMemberTypeName;
    public String writeDateTime;
    public int readCount;
    public String linkUrl;
    public List<ContentItem> contents;

    /** One body part as the API sends it; type is "text", "image" or "video". */
    public static class ContentItem {
        public String type;
        public String text;
        public String url;
        public int width;
        public int height;
        public boolean gif;
        public String vid;
        public String logoImage;
    }

    /**
     * Builds a new list on each call and keeps the order of the parts. If contents is null, the
     * list comes back empty. Parts of any type other than image, video or text are skipped, so the
     * parts [text, image, some other type] give [Text, ImageAttachment]. An image keeps its width,
     * height and gif flag. A video is built from its vid and logoImage.
     */
    public List<Content> getContents() {
        final List<Content> result = new ArrayList<>();
        if (contents == null) {
            return result;
        }
        for (ContentItem item : contents) {
            if ("image".equals(item.type)) {
                result.add(new ImageAttachment(Uri.parse(item.url), item.width, item.height, item.gif));
            } else if ("video".equals(item.type)) {
                result.add(new VideoAttachment(Uri.parse(item.logoImage), item.vid, Uri.parse(item.logoImage)));
            } else if ("text".equals(item.type)) {
                result.add(new Text(item.text));
            }
        }
        return result;
    }
}
