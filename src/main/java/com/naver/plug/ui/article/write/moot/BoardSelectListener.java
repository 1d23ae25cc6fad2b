/*
 * Passes the board chosen in a BoardSelector straight to the write activity's onBoardSelected, so
 * the selector reports the choice through its own callback type without knowing the activity.
 */
package com.naver.plug.ui.article.write.moot;

import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardSelector;

final class BoardSelectListener implements BoardSelector.BoardSelectCallback {
    private final ArticleWriteActivity activity;

    private BoardSelectListener(ArticleWriteActivity activity) {
        this.activity = activity;
    }

    public static BoardSelector.BoardSelectCallback create(ArticleWriteActivity activity) {
        return new BoardSelectListener(activity);
    }

    @Override
    public void onBoardSelected(Board board) {
        activity.onBoardSelected(board);
    }
}
