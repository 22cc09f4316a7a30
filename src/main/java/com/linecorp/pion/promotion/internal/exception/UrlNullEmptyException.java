/*
 * Checked exception for a URL that is null or empty, with an optional detail message.
 */
package com.linecorp.pion.promotion.internal.exception;

public class UrlNullEmptyException extends Exception {

    public UrlNullEmptyException() {
        super();
    }

    public UrlNullEmptyException(String message) {
        super(message);
    }

}
