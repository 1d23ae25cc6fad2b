package com.naver.plug.moot.model.lounge;

/**
 * A board of a lounge; board number 0 stands for all the lounge's posts.
 */
public class Board {
    /**
     * All three values are set once in the constructor; communityNo has no getter.
     */
    long communityNo;
    long boardNo;
    String boardName;

    public Board(long communityNo, long boardNo, String boardName) {
        this.communityNo = communityNo;
        this.boardNo = boardNo;
        this.boardName = boardName;
    }

    public long getBoardNo() {
        return boardNo;
    }

    public String getBoardName() {
        return boardName;
    }
}
