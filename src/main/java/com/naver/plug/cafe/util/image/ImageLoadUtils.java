package com.naver.plug.cafe.util.image;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.naver.plug.cafe.api.requests.ArticleRequests;

/**
 * Loads images into views through Glide.
 */
public class ImageLoadUtils {
    public static void load(ImageView view, String url) {
        // An empty or null url leaves whatever image the view already shows.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }

    /** Profile images: centre-cropped, GIFs shown as still images. */
    public static void loadProfileImage(ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // asBitmap decodes only a still frame, so animated GIFs do not play.
        Glide.with(view.getContext()).load(url).asBitmap().centerCrop().into(view);
    }

    /** Images served by the cafe host, which takes a size suffix such as "?type=sa150". */
    public static boolean isCafeImageUrl(String url) {
        return url != null && url.startsWith(ArticleRequests.API);
    }

    public static boolean isGif(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The query is dropped before the check, so "a.GIF?type=x" counts as a GIF.
        String path = url.split("\\?")[0];
        return path.toLowerCase().endsWith(".gif");
    }
}
