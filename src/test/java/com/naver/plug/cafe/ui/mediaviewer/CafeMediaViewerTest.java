package com.naver.plug.cafe.ui.mediaviewer;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.CafeTests;
import com.naver.plug.cafe.api.model.Article2;
import com.naver.plug.cafe.api.requests.CafeRequests;
import com.naver.plug.cafe.api.response.ArticleMedia;
import com.naver.plug.cafe.ui.mediaviewer.page.ImagePageView;
import com.naver.plug.cafe.ui.mediaviewer.page.VideoPageController;
import com.naver.plug.cafe.ui.widget.photoview.PhotoView;
import com.naver.plug.cafe.ui.write.model.ContentUtils;
import com.naver.plug.ui.dialog.MediaViewerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A4 (cafe): an article's photo zoomable in the viewer, its video played from the cafe video host. */
@RunWith(RobolectricTestRunner.class)
public class CafeMediaViewerTest {

    @Test
    public void showsArticlePhotoAndPlaysItsVideo() throws Exception {
        Activity activity = CafeTests.start();
        Article2 article = CafeRequests.ArticleRequest.create(new CafeRequests.ArticleRequest.ArticleRequestParams(3)).executeSync();
        List<ArticleMedia> medias = ArticleMedia.fromAttachments(ContentUtils.getAttachments(article.getContents()));
        assertEquals(2, medias.size());

        View imageRoot = LayoutInflater.from(activity).inflate(R.layout.item_viewer_image, null);
        activity.setContentView(imageRoot);
        new ImagePageView(imageRoot).bind(activity, MediaViewerDialog.From.ARTICLE, medias.get(0), true);
        PhotoView photo = (PhotoView) imageRoot.findViewById(R.id.full_image);
        CafeTests.await(() -> photo.getDrawable() != null);

        View videoRoot = LayoutInflater.from(activity).inflate(R.layout.item_viewer_video, null);
        new VideoPageController(videoRoot).bind(activity, MediaViewerDialog.From.ARTICLE, medias.get(1), true);
        videoRoot.findViewById(R.id.video_thumb).performClick();
        if (videoRoot.findViewById(R.id.video_data_alert_layout).getVisibility() == View.VISIBLE) {
            videoRoot.findViewById(R.id.btn_confirm).performClick();
        }
        VideoView video = findVideoView((ViewGroup) videoRoot.findViewById(R.id.video_view));
        CafeTests.await(() -> shadowOf(video).getVideoURIString() != null);
        assertEquals("http://cafevideo.example/play/v100.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void mediaOfADeletedArticleShowsItsErrorWithoutRetry() throws Exception {
        Activity activity = CafeTests.start();
        ArticleMedia media = ArticleMedia.fromUrls(java.util.Collections.singletonList("http://cafe.example/cafe/files/map.png")).get(0);
        media.articleErrorMessage = "The article was deleted.";

        View root = LayoutInflater.from(activity).inflate(R.layout.item_viewer_image, null);
        new ImagePageView(root).bind(activity, MediaViewerDialog.From.ALL_MEDIA, media, true);

        assertEquals(View.VISIBLE, root.findViewById(R.id.viewer_error_view).getVisibility());
        assertEquals("The article was deleted.", ((TextView) root.findViewById(R.id.message)).getText().toString());
        assertEquals(View.GONE, root.findViewById(R.id.retry).getVisibility());
    }

    private static VideoView findVideoView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof VideoView) {
                return (VideoView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no VideoView");
    }
}
