/*
 * Checked exception for an error reported in a server response, with an optional detail message.
 */
package com.linecorp.pion.promotion.internal.exception;

public class ServerResponseErrorException extends Exception {

    public ServerResponseErrorException() {
        super();
    }

    public ServerResponseErrorException(String message) {
        super(message);
    }
}
