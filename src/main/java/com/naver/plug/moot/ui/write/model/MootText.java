package com.naver.plug.moot.ui.write.model;

import android.text.Html;
import android.text.TextUtils;

import com.naver.plug.cafe.ui.write.model.Text;

/**
 * A text content of a lounge post; the lounge sends simple HTML (bold, links, breaks).
 */
public class MootText extends Text {

    public MootText(String text) {
        super(text);
    }

    public CharSequence getStyledCharSequence() {
        String text = getText();
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // Only text with "<" is parsed as HTML, so "a &amp; b" without tags shows as written.
        return text.contains("<") ? Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) : text;
    }
}
