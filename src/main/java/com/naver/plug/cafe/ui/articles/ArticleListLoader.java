package com.naver.plug.cafe.ui.articles;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.naver.plug.cafe.ui.article.ArticleActions;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.util.OnSafeClickListener;

import java.util.Locale;

/** The header buttons of the article list screens, and the search keyword highlight. */
public class ArticleListLoader {

    /** Told when the write button is tapped, before the write screen opens. */
    public interface ArticleListMenuListener {
        void onWriteClick();
    }

    /** The back button closes the child screen; hidden when the screen is a tab's root. */
    public static void setupBackButton(View back, boolean visible) {
        if (back == null) {
            return;
        }
        // GONE rather than INVISIBLE, so the hidden button takes no room.
        back.setVisibility(visible ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                TabNavigator.popLastChildTab();
            }
        });
    }

    /** The write button opens the write screen for menuId (-1: no menu chosen yet). */
    public static void setupWriteButton(View write, final int menuId, final ArticleListMenuListener listener) {
        if (write == null) {
            return;
        }
        write.setOnClickListener(new OnSafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The listener runs first; the write screen opens with or without one.
                if (listener != null) {
                    listener.onWriteClick();
                }
                ArticleActions.writeArticle(v.getContext(), menuId);
            }
        });
    }

    /** The text with every occurrence of keyword (any case) in color. */
    public static CharSequence highlight(String text, String keyword, int color) {
        final SpannableString result = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return result;
        }
        // Locale.ROOT so case folding does not depend on the device language.
        final String lower = text.toLowerCase(Locale.ROOT);
        final String key = keyword.toLowerCase(Locale.ROOT);
        // Matching runs on the lower-cased copies, so case is ignored. Each search resumes after
        // the last match, so matches never overlap: "aa" in "aaa" is marked once, at 0.
        for (int start = lower.indexOf(key); start != -1; start = lower.indexOf(key, start + key.length())) {
            result.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return result;
    }
}
