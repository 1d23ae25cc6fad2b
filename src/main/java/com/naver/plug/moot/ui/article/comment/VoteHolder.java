/*
 * Rebuilds a poll's subject rows on every bind. Old rows are removed, then one row per subject is
 * inflated with its text and count. Voted rows are selected and tinted, and a tap asks the detail
 * view's adapter to toggle the vote and then refresh.
 */
package com.naver.plug.moot.ui.article.comment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.util.OnSafeClickListener;
import com.naver.plug.moot.model.Post.Post;
import com.naver.plug.moot.ui.write.model.MootPoll;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

/**
 * Binds a poll row: its title and one row per subject with its vote count. A tap on a subject
 * casts the vote, or takes it back when it was the user's.
 */
public class VoteHolder {
    private final TextView title;
    private final ViewGroup subjects;

    public VoteHolder(View view) {
        title = view.findViewById(R.id.vote_title);
        subjects = view.findViewById(R.id.vote_subjects);
    }

    public void bind(final MootArticleDetailFragmentView detailView, final MootPoll mootPoll, final VoteListener listener) {
        // Without a detail view nothing is bound, not even the title, since taps need its adapter.
        if (detailView == null) {
            return;
        }
        final Post.Content.Poll poll = mootPoll.poll;
        title.setText(poll.getTitle());
        // Cleared first so that binding twice does not stack a second set of rows.
        subjects.removeAllViews();
        for (final Post.Content.Poll.Subject subject : poll.getSubjects()) {
            // Inflated with attachToRoot false so it takes the container's layout params; the row
            // is added only at the end of the loop body.
            View row = LayoutInflater.from(subjects.getContext()).inflate(R.layout.item_article_vote_subject, subjects, false);
            ((TextView) row.findViewById(R.id.vote_subject)).setText(subject.getText());
            ((TextView) row.findViewById(R.id.vote_count)).setText(String.valueOf(subject.getVoteCount()));
            boolean voted = poll.isVoted(subject.getSubjectNo());
            row.setSelected(voted);
            // Each row is freshly inflated, so rows that were not voted keep the layout's own text
            // color and need no reset.
            if (voted) {
                ResourceUtils.getTheme().applyTextColor((TextView) row.findViewById(R.id.vote_subject), true);
            }
            row.setOnClickListener(new OnSafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // isVoted is read again at tap time, not taken from the bind-time value. true
                    // asks to cast the vote and false to take it back, so a vote changed since
                    // binding still toggles the right way.
                    detailView.getAdapter().toggleVote(listener, !poll.isVoted(subject.getSubjectNo()), mootPoll.contentNo, poll, subject);
                    detailView.getAdapter().refresh();
                }
            });
            subjects.addView(row);
        }
    }

    public interface VoteListener {
        void onVoted(MootArticleDetailFragmentView view, long id, Post.Content.Poll poll, Post.Content.Poll.Subject subject);
    }
}
