/*
 * A stateless singleton callback for the board picker: when a board is chosen, it opens that
 * board's article list through TabNavigator, with the board number narrowed to int.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardSelector.BoardSelectCallback;

final class BoardOpenListener implements BoardSelectCallback {
    private static final BoardOpenListener INSTANCE = new BoardOpenListener();

    private BoardOpenListener() {
    }

    public static BoardSelectCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onBoardSelected(Board board) {
        TabNavigator.showArticles((int) board.getBoardNo(), true, false);
    }
}
