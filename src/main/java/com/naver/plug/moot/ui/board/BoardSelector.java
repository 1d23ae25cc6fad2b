/*
 * Fetches the community's boards and puts an "all articles" board with board number 0 in front of
 * them, then either reports the boards that match a requested number or shows a picker dialog. The
 * picker first cuts the stored recent board numbers down to those still in the list. It then shows
 * up to three recent boards above the full list, with the current board checked. Picking an item
 * runs the callback and stores that board's number, so the next picker lists it under recent
 * boards. Both paths do nothing unless the response passes checkBoardsValidation.
 */
package com.naver.plug.moot.ui.board;

import android.content.Context;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.util.Preferences;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.Response;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.moot.api.response.MootResponses;
import com.naver.plug.moot.model.lounge.Board;
import com.naver.plug.ui.dialog.ItemsDialogFragmentView;
import support.ui.dialog.DialogItem;

import java.util.ArrayList;
import java.util.List;

public class BoardSelector {

    /**
     * Upper bound on how many recent boards getRecentBoards returns; the check runs after each
     * stored number is looked at.
     */
    private static final int RECENT_LIMIT = 3;

    /**
     * Returns before any request when the listener is null; otherwise the listener may fire zero
     * or more times once the community info arrives.
     */
    public static void selectBoardByNo(final Context context, final int targetBoardNo, final OnBoardMatchListener onBoardMatchListener) {
        if (onBoardMatchListener == null) {
            return;
        }

        ArticleRequests.requestCommunityInfo(ResourceUtils.getActivity(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                // The cast assumes the community info request always answers with a
                // MootCommunityInfo.
                MootResponses.MootCommunityInfo communityInfo = (MootResponses.MootCommunityInfo) response;
                if (communityInfo.checkBoardsValidation()) {
                    // Built here with board number 0, so a targetBoardNo of 0 selects this "all
                    // articles" board.
                    Board entireBoard = new Board(ResourceUtils.getConfig().getLoungeNo(), 0L, ResourceUtils.getString(R.string.articles_tab_all_article));

                    List<Board> boards = new ArrayList<>();
                    boards.add(entireBoard);
                    boards.addAll(communityInfo.getBoards());

                    // The loop has no break, so the listener fires once for each board with the
                    // target number and never fires when none matches.
                    for (Board board : boards) {
                        if (targetBoardNo == board.getBoardNo()) {
                            onBoardMatchListener.onBoardSelected(board);
                        }
                    }
                }
            }

            @Override
            public void onFailure(PlugError error) {

            }
        });
    }



    /**
     * Loads the boards, prunes stale recent entries, then shows the dialog through
     * showBoardDialog.
     */
    public static void showBoardPicker(final Context context, final int currentBoardNo, final BoardSelectCallback callback) {
        ArticleRequests.requestCommunityInfo(ResourceUtils.getActivity(), new RequestListener<Response>() {
            @Override
            public void onSuccess(Response response) {
                MootResponses.MootCommunityInfo communityInfo = (MootResponses.MootCommunityInfo) response;
                if (communityInfo.checkBoardsValidation()) {
                    Board entireBoard = new Board(ResourceUtils.getConfig().getLoungeNo(), 0L, ResourceUtils.getString(R.string.articles_tab_all_article));

                    List<Board> boards = new ArrayList<>();
                    boards.add(entireBoard);
                    boards.addAll(communityInfo.getBoards());

                    // Writes back only the stored numbers still found in this list, keeping their
                    // order, before the dialog reads them.
                    pruneRecentBoards(context, boards);
                    showBoardDialog(context, boards, currentBoardNo, callback);
                }
            }

            @Override
            public void onFailure(PlugError error) {

            }
        });
    }

    public static void showBoardDialog(Context context, List<Board> boards, int currentBoardNo, BoardSelectCallback callback) {
        ItemsDialogFragmentView.Builder builder = ItemsDialogFragmentView.builder();

        List<Board> recentBoards = getRecentBoards(context, boards);
        // The recent section and its title appear only when at least one stored number matches a
        // board.
        if (recentBoards.size() > 0) {
            builder.addTitle(ResourceUtils.getString(R.string.recent_board), R.drawable.cf_icon_bdrecent_s);
            for (Board board : recentBoards) {
                builder.addItem(createBoardItem(context, board, callback));
            }
        }

        builder.addTitle(ResourceUtils.getString(R.string.all_board), R.drawable.cf_icon_bdall_s);
        for (Board board : boards) {
            builder.addItem(createBoardItem(context, board, callback));

            // Read right after addItem, so getItemCount() - 1 is the index of the item just added;
            // only the entry in the all-boards section gets checked, not its copy under recent
            // boards.
            if (board.getBoardNo() == currentBoardNo) {
                builder.setCheckedPosition(builder.getItemCount() - 1);
            }
        }

        builder.show(context, null);
    }

    /**
     * Each dialog row runs the callback first and then records the board as recent.
     */
    private static DialogItem createBoardItem(final Context context, final Board board, final BoardSelectCallback callback) {
        String itemString = board.getBoardName();
        // 선택 시 콜백을 호출하고 최근 게시판에 추가
        Runnable itemAction = () -> {
            if (callback != null) {
                callback.onBoardSelected(board);
            }
            // The board number is narrowed to int for storage.
            Preferences.addRecentBoardNo(context, (int) board.getBoardNo());
        };
        return new DialogItem(itemString, itemAction);
    }

    /**
     * Example: stored [5, 9, 0] with boards numbered 0 and 5 becomes [5, 0], because 9 no longer
     * exists.
     */
    private static void pruneRecentBoards(Context context, List<Board> boards) {
        List<Integer> newRecentBoards = new ArrayList<>();

        List<Integer> recentBoardNos = Preferences.getRecentBoardNos(context);
        for (int recentBoardNo : recentBoardNos) {
            boolean validBoardNo = false;
            for (Board board : boards) {
                if (recentBoardNo == board.getBoardNo()) {
                    validBoardNo = true;
                    break;
                }
            }

            if (validBoardNo) {
                newRecentBoards.add(recentBoardNo);
            }
        }
        Preferences.updateRecentBoardNos(context, newRecentBoards);
    }

    /**
     * Walks the stored numbers in their order and skips any with no matching board. Example:
     * stored [7, 3, 4, 8], all present, returns boards 7, 3 and 4 and stops before 8.
     */
    private static List<Board> getRecentBoards(Context context, List<Board> boards) {
        List<Integer> recentBoardNos = Preferences.getRecentBoardNos(context);
        List<Board> recentBoards = new ArrayList<>();
        for (int boardNo : recentBoardNos) {
            for (Board board : boards) {
                if (boardNo == board.getBoardNo()) {
                    recentBoards.add(board);
                    break;
                }
            }
            if (recentBoards.size() >= RECENT_LIMIT) {
                return recentBoards;
            }
        }
        return recentBoards;
    }

    /**
     * Used by selectBoardByNo for a match found by number.
     */
    public interface OnBoardMatchListener {
        void onBoardSelected(Board board);
    }

    /**
     * Used by the picker for the board the user taps; it may be null.
     */
    public interface BoardSelectCallback {
        void onBoardSelected(Board board);
    }
}
