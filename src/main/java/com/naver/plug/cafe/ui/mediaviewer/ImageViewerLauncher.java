/*
 * Opens the media viewer dialog from three kinds of input: a ready list of article media, a single
 * image URL, or one attachment inside an article. Each entry point ends in show. It wraps the list
 * in an ArticleMediaProvider, builds the dialog with the SDK context and a start page, and shows
 * it under the shared TAG.
 */
package com.naver.plug.cafe.ui.mediaviewer;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.article.ArticleViewData;
import com.naver.plug.cafe.ui.mediaviewer.model.ArticleMediaProvider;
import com.naver.plug.cafe.ui.write.model.Attachment;
import com.naver.plug.ui.dialog.MediaViewerDialog;

import java.util.Collections;
import java.util.List;

public class ImageViewerLauncher {

    static final String TAG = "com.naver.glink.image-viewer";

    public static void show(MediaViewerDialog.From from, List<ArticleMedia> medias, int position) {
        ArticleMediaProvider mediaProvider = new ArticleMediaProvider(medias);
        MediaViewerDialog dialog = MediaViewerDialog.newInstance(ResourceUtils.getContext(), from, mediaProvider, position);

        showDialog(dialog);
    }

    public static void showUrl(String url) {
        show(MediaViewerDialog.From.PROFILE, ArticleMedia.fromUrls(Collections.singletonList(url)), 0);
    }

    public static void showDialog(MediaViewerDialog dialog) {
        dialog.show(TAG);
    }

    public static void showAttachment(ArticleViewData articleViewData, Attachment attachment) {
        List<Attachment> attachmentList = articleViewData.getAttachments();

        List<ArticleMedia> mediaList = ArticleMedia.fromAttachments(attachmentList);
        // When the article's attachments yield no media, nothing is opened.
        if (mediaList.isEmpty()) {
            return;
        }

        MediaViewerDialog.From from = MediaViewerDialog.From.ARTICLE;
        // indexOf compares attachments with equals. An attachment that is not in the list gives
        // -1, and the viewer then opens on the first page instead of an invalid one.
        int position = attachmentList.indexOf(attachment);
        if (position == -1) {
            position = 0;
        }

        show(from, mediaList, position);
    }
}
