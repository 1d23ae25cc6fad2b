/*
 * Lets the user pick a board and reports the choice to an OnMenuSelectedListener. Outside cafe
 * mode it delegates to BoardSelector and wraps the chosen lounge board in a Menu of type BOARD. In
 * cafe mode it requests the menu list, then shows an items dialog with one item per menu, checking
 * the item whose id equals menuId.
 */
package com.naver.plug.cafe.ui.articles;

import android.content.Context;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.model.Menu;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.ui.board.BoardSelector;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;

import support.ui.dialog.DialogItem;

/** The cafe's menus (boards) in an items dialog, the current one checked; in lounge mode the lounge's boards. */
public class MenuListDialog {

    public interface OnMenuSelectedListener {
        void onMenuSelected(Menu menu);
    }

    public static void show(final Context context, final int menuId, final OnMenuSelectedListener listener) {
        if (!ResourceUtils.isCafeMode()) {
            BoardSelector.showBoardPicker(context, menuId,
                    board -> listener.onMenuSelected(new Menu((int) board.getBoardNo(), board.getBoardName(), Menu.Type.BOARD)));
            return;
        }
        // Only onSuccess is handled here, so the dialog appears only once the menus have loaded.
        ArticleRequests.menusRequest.execute(context, new RequestListener<Responses.MenusResponse>() {
            @Override
            public void onSuccess(Responses.MenusResponse response) {
                ItemsDialogFragmentView.Builder builder = ItemsDialogFragmentView.builder();
                for (final Menu menu : response.menus) {
                    builder.addItem(new DialogItem(menu.getMenuName(), new Runnable() {
                        @Override
                        public void run() {
                            listener.onMenuSelected(menu);
                        }
                    }));
                    if (menu.getMenuId() == menuId) {
                        // The matching menu's item is the one just added, at getItemCount() - 1;
                        // for example, a match on the third menu checks position 2. When no id
                        // matches, such as -1, no item is checked.
                        builder.setCheckedPosition(builder.getItemCount() - 1);
                    }
                }
                builder.show(context, "plug.sdk.menus");
            }
        });
    }
}
