/*
 * A stateless singleton callback for the board picker. It opens the article tab for the chosen
 * board number, narrowed to int.
 */
package com.naver.plug.ui.article.main.lounge;

import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardSelector;

final class BoardSelectListener implements BoardSelector.BoardSelectCallback {
    private final static BoardSelectListener INSTANCE = new BoardSelectListener();

    private BoardSelectListener() {
    }

    public static BoardSelector.BoardSelectCallback getInstance() {
        return INSTANCE;
    }

    @Override
    public void onBoardSelected(Board board) {
        TabNavigator.showArticles((int) board.getBoardNo(), true, false);
    }
}
