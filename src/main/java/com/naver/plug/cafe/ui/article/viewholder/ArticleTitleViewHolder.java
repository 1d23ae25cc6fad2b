/*
 * Fills the title block of an article view: the menu name, the subject, and the more-actions,
 * translate and share buttons. Theme colors are applied once in the constructor. bind then sets
 * text, visibility and click actions that call back into the detail view.
 */
package com.naver.plug.cafe.ui.article.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.ui.article.ArticleViewData;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.ui.article.detail.ArticleDetailFragmentView;

public class ArticleTitleViewHolder {
  private final TextView menuName;
  private final View moreActions;
  private final TextView subject;
  private final ImageView translate;
  private final ImageView share;

  public ArticleTitleViewHolder(View itemView) {
    menuName = itemView.findViewById(R.id.menu_name);
    moreActions = itemView.findViewById(R.id.more_actions);
    subject = itemView.findViewById(R.id.subject);
    translate = itemView.findViewById(R.id.translate);
    share = itemView.findViewById(R.id.share);

    // The theme is applied here once per holder rather than on every bind.
    ResourceUtils.getTheme().applyTextColor(menuName, false);
    ResourceUtils.getTheme().applyTint(translate);
  }

  public void bind(final ArticleDetailFragmentView detailView, final ArticleViewData article) {
    if (detailView == null) {
      return;
    }

    menuName.setText(article.getMenuName());
    // The text color is set again on each bind from the theme's primary color.
    menuName.setTextColor(ResourceUtils.getTheme().primaryColor);
    menuName.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        detailView.openMenu(article.getMenuId());
      }
    });

    // The subject comes from the edited article once the data's edited flag is set.
    subject.setText(article.getSubject());

    moreActions.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        detailView.showArticleMenu(v);
      }
    });

    // The button appears only when translation is enabled, and its activated state shows whether
    // edited content is on screen.
    translate.setVisibility(ResourceUtils.isTranslationEnabled() ? View.VISIBLE : View.GONE);
    translate.setActivated(article.isEdited());
    translate.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        detailView.toggleTranslation();
      }
    });

    // Share shows only for a non-empty link. A tap sends the link as plain text through a system
    // chooser with no title, and does nothing if no activity is available.
    share.setVisibility(TextUtils.isEmpty(article.getLinkUrl()) ? View.GONE : View.VISIBLE);
    share.setOnClickListener(new OnSafeClickListener() {
      @Override
      public void onSafeClick(View v) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, article.getLinkUrl());

        Intent shareIntent = Intent.createChooser(sendIntent, null);

        if (ResourceUtils.getActivity() != null) {
          ResourceUtils.getActivity().startActivity(shareIntent);
        }
      }
    });
  }
}
