package com.naver.plug.moot;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.moot.ui.board.BoardSelector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** L1/L3 board picker: all boards behind "all posts", and the boards picked before listed first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoungeBoardPickerTest extends LoungeTestBase {
    private final List<Board> picked = new ArrayList<>();

    private List<TextView> showPicker(int currentBoardNo) throws Exception {
        BoardSelector.showBoardPicker(activity, currentBoardNo, picked::add);
        waitFor(() -> PlugFragmentManager.getInstance().findByTag("plug.sdk.items_dialog") != null);
        return texts(PlugFragmentManager.getInstance().findByTag("plug.sdk.items_dialog"), new ArrayList<>());
    }

    private static List<String> strings(List<TextView> views) {
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    @Test
    public void pickedBoardIsListedAsRecent() throws Exception {
        List<TextView> rows = showPicker(0);
        assertEquals(Arrays.asList("All boards", "All posts", "Notice", "Events", "Tips", "Free talk"), strings(rows));
        rows.get(4).performClick();
        assertEquals(3, picked.get(0).getBoardNo());

        waitFor(() -> PlugFragmentManager.getInstance().findByTag("plug.sdk.items_dialog") == null);
        rows = showPicker(3);
        assertEquals(Arrays.asList("Recent boards", "Tips", "All boards", "All posts", "Notice", "Events", "Tips", "Free talk"), strings(rows));
        // the current board is checked in the all-boards part
        assertEquals(true, rows.get(6).isSelected());
    }
}
