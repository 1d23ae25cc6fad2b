/*
 * Holds one article row as public fields filled from a list response; the only logic turns the raw
 * write time into display text through DateFormatUtils.
 */
package com.naver.plug.cafe.model;

import com.naver.plug.cafe.util.DateFormatUtils;

/** One row of an article list (board, search, profile tabs). */
public class Article {
    public int articleId;
    public int menuId;
    public String subject;
    public String writerId;
    public String writerNickname;
    public String writeDateTime;
    public String likedItDateTime;
    public int commentCount;
    public int readCount;
    public String thumbnailImage;
    public boolean movie;
    public boolean gif;

    public String getFormattedWriteDate() {
        return DateFormatUtils.format(writeDateTime);
    }
}
