/*
 * Binds the header row of a post detail screen, which holds the board name, the title, and the
 * more-actions, translate and share buttons, and routes each click back to the detail view. The
 * constructor looks up the child views once and applies the theme, and bind can then be called for
 * each post to replace all text, listeners and button visibility. Board name, more-actions and
 * translate clicks only delegate to the detail view, while share builds a system chooser itself.
 */
package com.naver.plug.moot.ui.article.comment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.moot.ui.article.ArticleViewData;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

public class ActionsViewHolder {
    private final View moreActions;
    private final TextView subject;
    private final TextView menuName;
    private final ImageView translateButton;
    private final ImageView shareButton;

    public ActionsViewHolder(View root) {
        menuName = root.findViewById(R.id.menu_name);
        moreActions = root.findViewById(R.id.more_actions);
        subject = root.findViewById(R.id.subject);
        translateButton = root.findViewById(R.id.translate);
        shareButton = root.findViewById(R.id.share);

        // Theme styling is applied once here, but bind sets the board name color again to the
        // theme primary color on every call.
        ResourceUtils.getTheme().applyTextColor(menuName, false);
        ResourceUtils.getTheme().applyTint(translateButton);
    }

    public void bind(final MootArticleDetailFragmentView detailView, final ArticleViewData article) {
        // With no detail view there is nothing to route clicks to, so the row keeps whatever text
        // and listeners an earlier bind left.
        if (detailView == null) {
            return;
        }

        menuName.setText(article.getBoardName());
        menuName.setTextColor(ResourceUtils.getTheme().primaryColor);
        menuName.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                detailView.openMenu(article.getBoardNo());
            }
        });
        subject.setText(article.getTitle());
        moreActions.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The click is logged before the detail view shows the actions, and the clicked
                // view is passed along to it.
                JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_OPTIONS_MORE);
                detailView.showMoreActions(v);
            }
        });

        // The button is hidden entirely when translation is off, and its activated state shows
        // whether the post is already translated.
        translateButton.setVisibility(ResourceUtils.isTranslationEnabled() ? View.VISIBLE : View.GONE);
        translateButton.setActivated(article.isTranslated());
        translateButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                detailView.toggleTranslation();
            }
        });

        // TextUtils.isEmpty treats null and "" alike, so a post without a share URL shows no share
        // button.
        shareButton.setVisibility(TextUtils.isEmpty(article.getShareUrl()) ? View.GONE : View.VISIBLE);
        shareButton.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View view) {
                JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_SHARE);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, article.getShareUrl());
                // A chooser with a null title lets the user pick any app that accepts plain text,
                // and it is started from the detail view's context.
                Intent shareIntent = Intent.createChooser(intent, null);
                detailView.getContext().startActivity(shareIntent);
            }
        });

    }
}
