package com.naver.plug.moot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.TextView;

import com.naver.plug.cafe.login.LoginStore;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.moot.ui.board.BoardArticlesAdapter;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.LoungeApi;

/** A3 (lounge): the author deletes a post from its menu; the board list drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoungeDeleteTest extends LoungeTestBase {

    private static List<String> openMenu(MootArticleDetailFragmentView view) throws Exception {
        view.showMoreActions(null);
        waitFor(() -> PlugFragmentManager.getInstance().findByTag("plug.sdk.items_dialog") != null);
        List<String> items = new ArrayList<>();
        for (TextView text : texts(PlugFragmentManager.getInstance().findByTag("plug.sdk.items_dialog"), new ArrayList<>())) {
            items.add(text.getText().toString());
        }
        return items;
    }

    @Test
    public void authorDeletesPost() throws Exception {
        BoardArticlesAdapter board = new BoardArticlesAdapter(activity);
        AdapterObservers.register(board);
        board.changeBoard(4);
        waitFor(() -> board.getCount() > 0 && board.getItem(0).post != null && board.getItem(0).post.getPostNo() == 3);

        MootArticleDetailFragmentView view = open(3);
        openMenu(view);
        for (TextView text : texts(PlugFragmentManager.getInstance().findByTag("plug.sdk.items_dialog"), new ArrayList<>())) {
            if (text.getText().toString().equals("Delete")) {
                text.performClick();
            }
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        waitFor(() -> LoungeApi.post(3) == null && board.getItem(0).post.getPostNo() != 3);
        AdapterObservers.unregister(board);
    }

    @Test
    public void othersCannotDelete() throws Exception {
        LoginStore.setMemberNo(activity, 102);
        List<String> items = openMenu(open(3));
        assertEquals(1, items.size());
        assertEquals("Open in the lounge app", items.get(0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
