package jp.naver.common.android.notice.board.model;

/**
 * Stand-in for the notice library's count of new board articles.
 */
public class BoardNewCount {

    private final int newCount;

    public BoardNewCount(int newCount) {
        this.newCount = newCount;
    }

    public int getNewCount() {
        return newCount;
    }
}
