/*
 * Static entry points for starting a new article and deleting one. writeArticle checks
 * connectivity first and either shows an alert or opens the writer through TabNavigator.
 * deleteArticle runs in two passes: with confirmed false it only shows a confirm dialog, and that
 * dialog's confirm button calls it again with true. The second pass logs the click and sends the
 * delete request with a progress indicator. Success refreshes the tabs and posts an
 * ArticleDeletedEvent on the given view; failure shows the server's error message.
 */
package com.naver.plug.cafe.ui.article;

import android.content.Context;
import android.content.DialogInterface;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.statistics.jackpot.JackpotEvent;
import com.naver.plug.cafe.api.Responses;
import com.naver.plug.cafe.api.requests.DeleteArticleRequest;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.write.model.WritingArticle;
import com.naver.plug.cafe.util.JackpotLogger;
import com.naver.plug.core.common.BaseEvent;
import com.naver.plug.core.network.NetworkUtils;
import com.naver.plug.core.api.PlugError;
import com.naver.plug.core.api.request.RequestListener;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.dialog.AlertDialogFragmentView;

public class ArticleActions {
    public static void writeArticle(Context context, int menuId) {

        // When offline, the writer is never opened; an alert appears instead.
        if (!NetworkUtils.isConnected(context)) {
            AlertDialogFragmentView.createAlert(context, context.getString(R.string.internet_not_connected_error)).show();
            return;
        }

        TabNavigator.writeArticle(WritingArticle.create(-1, menuId).build(), false, false);
    }

    /**
     * Posted on the fragment view only after the server confirms a delete, so listeners get the
     * number of the article that is gone.
     */
    public static class ArticleDeletedEvent extends BaseEvent {
        public final int articleNo;

        public ArticleDeletedEvent(int articleNo) {
            this.articleNo = articleNo;
        }
    }

    public static void deleteArticle(final Context context, final PlugFragmentView view, final int articleNo, boolean confirmed) {
        // The first pass stops here; the same context, view and article number are captured so the
        // confirmed pass acts on the same article.
        if (!confirmed) {
            AlertDialogFragmentView.createConfirm(context, context.getString(R.string.delete_confirm_message))
                    .setConfirmListener(new AlertDialogFragmentView.ConfirmListener() {
                        @Override
                        public void onConfirm(DialogInterface dialogInterface, int i) {
                            deleteArticle(context, view, articleNo, true);
                        }
                    }).show();
            return;
        }

        // The click is logged only after confirmation, so a cancelled dialog leaves no log entry.
        JackpotLogger.log(JackpotEvent.CLICK.ARTICLE_DETAIL_DELETE_ARTICLE, articleNo);

        DeleteArticleRequest.create(articleNo)
                .showProgress(true)
                .execute(context, new RequestListener<Responses.DeleteResult>() {
                    @Override
                    public void onSuccess(Responses.DeleteResult result) {
                        handleDeleted(result);
                    }

                    @Override
                    public void onFailure(PlugError error) {
                        // Nothing is refreshed on failure, so the tabs and view keep their current
                        // state.
                        AlertDialogFragmentView.createAlert(context, error.errorMessage).show();
                    }

                    // The result object is not read; success alone triggers the tab refresh and
                    // the event.
                    void handleDeleted(Responses.DeleteResult result) {
                        TabNavigator.refreshTabs();
                        view.postEvent(new ArticleDeletedEvent(articleNo));
                    }
                });
    }
}
