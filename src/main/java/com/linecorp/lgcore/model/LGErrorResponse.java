/*
 * An immutable error code and message pair that can only be built through create, because the
 * constructor is private.
 */
package com.linecorp.lgcore.model;

public class LGErrorResponse {

    private final int errorCode;
    private final String errorMessage;

    private LGErrorResponse(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public static LGErrorResponse create(int errorCode, String errorMessage) {
        return new LGErrorResponse(errorCode, errorMessage);
    }
}
