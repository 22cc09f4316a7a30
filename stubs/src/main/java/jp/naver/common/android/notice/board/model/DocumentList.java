package jp.naver.common.android.notice.board.model;

import java.util.List;

/**
 * Stand-in for one page of board articles; nextSeq is where the next page starts, or -1.
 */
public class DocumentList {

    private final long nextSeq;
    private final List<DocumentContent> documents;

    public DocumentList(long nextSeq, List<DocumentContent> documents) {
        this.nextSeq = nextSeq;
        this.documents = documents;
    }

    public long getNextSeq() {
        return nextSeq;
    }

    public int getCount() {
        return documents.size();
    }

    public List<DocumentContent> getDocuments() {
        return documents;
    }
}
