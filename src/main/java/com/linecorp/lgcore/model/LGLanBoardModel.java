/*
 * A read-only board entry: category, term id and title have getters but no setter or constructor,
 * so only reflection can fill them; toString prints all three.
 */
package com.linecorp.lgcore.model;

public class LGLanBoardModel {

    private String category;
    private String termId;
    private String title;

    public String category() {
        return category;
    }

    public String termId() {
        return termId;
    }

    public String title() {
        return title;
    }

    @Override
    public String toString() {
        return "LGLanBoardModel{category=" + category + ", termId=" + termId + ", title=" + title + "}";
    }
}
