package com.naver.plug.cafe.api.model;

/** The translated ("edited") copy of an article: same shape as the article. */
public class EditedArticle extends ArticleDetail {
}
