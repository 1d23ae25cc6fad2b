/*
 * Turns a profile image or a post's media contents into MootMediaResponse.Data entries, wraps them
 * in a MediaDataList and opens a MootMediaViewerDialog on the current activity at a chosen
 * position. showProfileImage builds a one-entry list. showPostMedia converts the photo, meme,
 * giphy and video contents in order and works out which entry was tapped. Both paths end in
 * showMedia, which shows the dialog through showViewer under a fixed tag.
 */
package com.naver.plug.moot.ui.media;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.article.ArticleViewData;
import com.naver.plug.moot.ui.mediadata.MediaDataList;
import com.naver.plug.ui.dialog.MootMediaViewerDialog;

import java.util.ArrayList;
import java.util.List;

public class MediaViewer {
    public static void showMedia(MootMediaViewerDialog.From from, List<MootResponses.MootMediaResponse.Data> mediaDataListResponse, int selectPosition) {
        MediaDataList mediaDataList = new MediaDataList(mediaDataListResponse);
        MootMediaViewerDialog viewerDialog = MootMediaViewerDialog.newInstance(ResourceUtils.getActivity(), from, mediaDataList, selectPosition);

        showViewer(viewerDialog);
    }

    /**
     * Fills only postImage.content.imageUrl; photo, meme, giphy and profile entries all use this
     * shape.
     */
    private static MootResponses.MootMediaResponse.Data createMediaData(String url) {
        MootResponses.MootMediaResponse.Data mediaData = new MootResponses.MootMediaResponse.Data();
        MootResponses.MootMediaResponse.PostImage postImage = new MootResponses.MootMediaResponse.PostImage();
        MootResponses.MootMediaResponse.Content content = new MootResponses.MootMediaResponse.Content();
        content.imageUrl = url;
        postImage.content = content;
        mediaData.postImage = postImage;

        return mediaData;
    }

    public static void showViewer(MootMediaViewerDialog viewerDialog) {
        // Every viewer is shown under this one tag string.
        viewerDialog.show("com.naver.glink.image-viewer");
    }

    public static void showProfileImage(String imageUrl) {
        List<MootResponses.MootMediaResponse.Data> mediaDataList = new ArrayList<>();

        MootResponses.MootMediaResponse.Data mediaData = createMediaData(imageUrl);
        mediaDataList.add(mediaData);

        // The list holds one entry, so the viewer opens at 0.
        showMedia(MootMediaViewerDialog.From.PROFILE, mediaDataList, 0);
    }

    /**
     * selectedImageUrl must not be null, since contains is called on it for each media content.
     */
    public static void showPostMedia(ArticleViewData articleViewData, String selectedImageUrl) {
        // position counts only the entries actually added, so it stays equal to that entry's index
        // in mediaDataList.
        int position = 0;
        int selectedPosition = 0;
        MootMediaViewerDialog.From from = MootMediaViewerDialog.From.ARTICLE;
        List<MootResponses.MootMediaResponse.Data> mediaDataList = new ArrayList<>();
        for (Post.Content content : articleViewData.getContents()) {
            switch (content.getContentType()) {
                case PHOTO:
                    final Post.Content.Photo photoContent = (Post.Content.Photo) content.getContent();
                    mediaDataList.add(createMediaData(photoContent.getImageUrl()));
                    // Matches when the selected URL contains the content's URL. A later match
                    // overwrites an earlier one, and with no match the viewer opens at 0.
                    if (selectedImageUrl.contains(photoContent.getImageUrl())) {
                        selectedPosition = position;
                    }
                    position++;
                    break;

                case MEME:
                    final Post.Content.Meme memeContent = (Post.Content.Meme) content.getContent();
                    mediaDataList.add(createMediaData(memeContent.getImageUrl()));
                    if (selectedImageUrl.contains(memeContent.getImageUrl())) {
                        selectedPosition = position;
                    }
                    position++;
                    break;

                case GIPHY:
                    final Post.Content.Giphy giphyContent = (Post.Content.Giphy) content.getContent();
                    mediaDataList.add(createMediaData(giphyContent.getImageUrl()));
                    if (selectedImageUrl.contains(giphyContent.getImageUrl())) {
                        selectedPosition = position;
                    }
                    position++;
                    break;

                case VIDEO:
                    // A video entry carries its preview image URL and video id under postVideo
                    // instead of postImage.
                    MootResponses.MootMediaResponse.Data data = new MootResponses.MootMediaResponse.Data();
                    MootResponses.MootMediaResponse.PostVideo postVideo = new MootResponses.MootMediaResponse.PostVideo();
                    MootResponses.MootMediaResponse.Content postContent = new MootResponses.MootMediaResponse.Content();

                    final Post.Content.Video videoContent = (Post.Content.Video) content.getContent();
                    postContent.imageUrl = videoContent.getImageUrl();
                    postContent.videoId = videoContent.getVideoId();

                    postVideo.content = postContent;
                    data.postVideo = postVideo;

                    // Example: [PHOTO a, VIDEO v, PHOTO b] with a selected URL containing b builds
                    // three entries and selects position 2.
                    if (selectedImageUrl.contains(videoContent.getImageUrl())) {
                        selectedPosition = position;
                    }
                    mediaDataList.add(data);
                    position++;
                    break;

                // Other content types add no entry and do not advance position.
                default:
                    break;
            }
        }

        // Called even when no media was found, with an empty list and position 0.
        showMedia(from, mediaDataList, selectedPosition);
    }
}
