package com.linecorp.lgcore.enums;

/**
 * Request codes of the activities LGCore starts for a result.
 */
public enum LGCoreActivityResult {
    /**
     * 7001 must not clash with the app's own request codes for the same activity.
     */
    WELCOME_VIEW_RET(7001);

    private final int code;

    LGCoreActivityResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
