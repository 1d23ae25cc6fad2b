/*
 * Fills the header's menu name once BoardSelector has matched the presenter's menuId to a board.
 * When the menu list feature is enabled, it also adds a down arrow beside the name and makes the
 * name open the menu list dialog through MenuClickListener.
 */
package com.naver.plug.ui.article.individual.boardmenu;

import android.view.View;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.util.DisplayUtils;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardSelector.OnBoardMatchListener;

final class BoardSelectedListener implements OnBoardMatchListener {
    private final ArticlesBoardMenuPresenter presenter;
    private final View view;

    private BoardSelectedListener(ArticlesBoardMenuPresenter presenter, View view) {
        this.presenter = presenter;
        this.view = view;
    }

    public static OnBoardMatchListener create(ArticlesBoardMenuPresenter presenter, View view) {
        return new BoardSelectedListener(presenter, view);
    }

    @Override
    public void onBoardSelected(Board board) {
        TextView menuName = (TextView) view.findViewById(R.id.menu_name);
        menuName.setText(board.getBoardName());
        // When the feature is disabled, the name stays plain text with no arrow and no click
        // handler.
        if (ResourceUtils.isMenuListEnabled()) {
            // Sets a 6dp gap between the text and the arrow, converted to pixels for the device
            // density.
            menuName.setCompoundDrawablePadding(DisplayUtils.dpToPx(6.0F));
            menuName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.cf_blt_arrow_down, 0);
            menuName.setOnClickListener(new MenuClickListener(presenter));
        }
    }
}
