package com.naver.plug.moot.ui.write.model;

import com.naver.plug.cafe.ui.write.model.Content;
import com.naver.plug.moot.model.Post.Post;

/**
 * A poll content of a lounge post with the number of its content.
 */
public class MootPoll extends Content {
    /**
     * VoteHolder passes this number with the poll when a vote is toggled.
     */
    public final long contentNo;
    public final Post.Content.Poll poll;

    public MootPoll(long contentNo, Post.Content.Poll poll) {
        this.contentNo = contentNo;
        this.poll = poll;
    }
}
