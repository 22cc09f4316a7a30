/*
 * Checked exception for a null request parameter, built with no message, with a message, or with a
 * message and a cause.
 */
package com.linecorp.pion.promotion.internal.exception;

public class RequestParameterNullException extends Exception {

    public RequestParameterNullException() {
        super();
    }

    public RequestParameterNullException(String message) {
        super(message);
    }

    public RequestParameterNullException(String message, Throwable throwable) {
        super(message, throwable);
    }
}
