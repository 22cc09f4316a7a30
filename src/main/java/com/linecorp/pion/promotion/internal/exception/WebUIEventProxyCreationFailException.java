/*
 * Checked exception for a failure to create the web UI event proxy, with an optional detail
 * message.
 */
package com.linecorp.pion.promotion.internal.exception;

public class WebUIEventProxyCreationFailException extends Exception {
    public WebUIEventProxyCreationFailException() {
        super();
    }

    public WebUIEventProxyCreationFailException(String message) {
        super(message);
    }

}
