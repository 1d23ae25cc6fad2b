/*
 * A text piece of an article body, holding its string as given.
 */
package com.naver.plug.cafe.ui.write.model;

public class Text extends Content {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
