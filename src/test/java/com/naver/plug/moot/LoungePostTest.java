package com.naver.plug.moot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.plug.moot.model.comment.Comment;
import com.naver.plug.moot.ui.article.ArticleDetailAdapter;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.LoungeApi;

/** A2: a lounge post with its comments; translate, share, poll, snippet, open the lounge app. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoungePostTest extends LoungeTestBase {

    private static int indexOfType(ArticleDetailAdapter adapter, int type) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemViewType(i) == type) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void postShowsContentsAndCommentsAndTranslates() throws Exception {
        MootArticleDetailFragmentView view = open(3);
        ArticleDetailAdapter adapter = view.getAdapter();
        // header, text, meme, unsupported sticker, footer, comments header, three comments, spacer
        int[] types = {0, 1, 2, 13, 4, 5, 6, 6, 6, 10};
        assertEquals(types.length, adapter.getCount());
        for (int i = 0; i < types.length; i++) {
            assertEquals("row " + i, types[i], adapter.getItemViewType(i));
        }
        assertEquals("Best team for arena?", ((TextView) row(view, 0).findViewById(R.id.subject)).getText().toString());
        assertEquals("Tank and two healers.", ((Comment) adapter.getItem(6)).getText());

        view.toggleTranslation();
        waitFor(() -> adapter.getCommentList().isTranslated());
        assertEquals("[EN] Best team for arena?", ((TextView) row(view, 0).findViewById(R.id.subject)).getText().toString());
        assertEquals("[EN] Which heroes do you use?", ((TextView) row(view, 1).findViewById(R.id.text)).getText().toString());
        view.toggleTranslation();
        assertEquals("Which heroes do you use?", ((TextView) row(view, 1).findViewById(R.id.text)).getText().toString());

        view.translateComment((Comment) adapter.getItem(6));
        waitFor(() -> ((TextView) row(view, 6).findViewById(R.id.contents)).getText().toString().equals("[EN] Tank and two healers."));

        // the sticker row opens the lounge app, or its store page when it is not installed
        row(view, 3).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertTrue(market.getDataString(), market.getDataString().startsWith("market://details?id=com.campmobile.android.moot"));
    }

    private static View story(MootArticleDetailFragmentView view) {
        ViewGroup subjects = row(view, indexOfType(view.getAdapter(), 11)).findViewById(R.id.vote_subjects);
        return subjects.getChildAt(1);
    }

    @Test
    public void shareVoteAndSnippet() throws Exception {
        MootArticleDetailFragmentView view = open(1);
        ArticleDetailAdapter adapter = view.getAdapter();

        row(view, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("http://lounge.example/share/1", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        // voting for "Story" (6 votes) counts at once and on the server; a second tap takes it back
        story(view).performClick();
        assertEquals("7", ((TextView) story(view).findViewById(R.id.vote_count)).getText().toString());
        assertTrue(story(view).isSelected());
        waitFor(() -> LoungeApi.voteCount(1, 3, 2) == 7);
        story(view).performClick();
        assertEquals("6", ((TextView) story(view).findViewById(R.id.vote_count)).getText().toString());
        waitFor(() -> LoungeApi.voteCount(1, 3, 2) == 6);

        row(view, indexOfType(adapter, 12)).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://lounge.example/guide", link.getDataString());
    }
}
