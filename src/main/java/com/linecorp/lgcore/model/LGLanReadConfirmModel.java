/*
 * An id with a read-confirm type code, filled only by reflection since there are no setters; id
 * may stay null, while the int type defaults to 0.
 */
package com.linecorp.lgcore.model;

public class LGLanReadConfirmModel {

    private Long id;
    /** 0 OK, 1 LATER, 2 DONT_SHOW_AGAIN. */
    private int readConfirmType;

    public Long id() {
        return id;
    }

    public int readConfirmType() {
        return readConfirmType;
    }

    @Override
    public String toString() {
        return "LGLanReadConfirmModel{id=" + id + ", readConfirmType=" + readConfirmType + "}";
    }
}
