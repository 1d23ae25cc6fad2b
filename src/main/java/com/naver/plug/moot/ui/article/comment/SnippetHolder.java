/*
 * Fills a link preview row from a snippet. Title and address text are always set. The image is
 * hidden when the snippet has no image URL and otherwise loaded at list-photo size. A tap anywhere
 * on the row goes through SnippetClickListener to the callback.
 */
package com.naver.plug.moot.ui.article.comment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.cafe.util.image.ImageLoadUtils;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.util.ImageUrlUtils;
import com.naver.plug.moot.util.MootAccount;

/**
 * Binds a link preview row: image, title and address; a tap goes to the callback.
 */
public class SnippetHolder {
    private final View root;
    private final ImageView image;
    private final TextView title;
    private final TextView url;

    public SnippetHolder(View view) {
        root = view;
        image = view.findViewById(R.id.snippet_image);
        title = view.findViewById(R.id.snippet_title);
        url = view.findViewById(R.id.snippet_url);
    }

    public void bind(Post.Content.Snippet snippet, Callback callback) {
        title.setText(snippet.getTitle());
        url.setText(snippet.getUrl());
        // Visibility is set in both branches, so binding the same view again keeps no image state
        // from the previous snippet.
        if (TextUtils.isEmpty(snippet.getImageUrl())) {
            image.setVisibility(View.GONE);
        } else {
            image.setVisibility(View.VISIBLE);
            ImageLoadUtils.load(image, ImageUrlUtils.getResizedUrl(snippet.getImageUrl(), MootAccount.ARTICLES_LIST_PHOTO));
        }
        // Set on each bind, replacing the listener of whatever snippet this row showed before.
        root.setOnClickListener(SnippetClickListener.create(callback, snippet));
    }

    public interface Callback {
        void onSnippetClick(Post.Content.Snippet snippet);
    }
}
