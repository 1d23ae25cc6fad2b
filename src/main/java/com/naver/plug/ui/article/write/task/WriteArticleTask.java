package com.naver.plug.ui.article.write.task;

/**
 * Writing an article; lists listen for its end on the bus.
 */
public class WriteArticleTask {

    /** Posted once an article is written to the board. */
    public static class ArticleWrittenEvent {
        /**
         * The menuId of the board the article was written to.
         */
        public final int boardId;

        public ArticleWrittenEvent(int boardId) {
            this.boardId = boardId;
        }
    }
}
