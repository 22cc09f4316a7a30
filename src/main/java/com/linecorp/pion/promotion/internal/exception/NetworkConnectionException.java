/*
 * Checked exception for a network connection failure, created with or without a detail message.
 */
package com.linecorp.pion.promotion.internal.exception;

public class NetworkConnectionException extends Exception {

    public NetworkConnectionException() {
        super();
    }

    public NetworkConnectionException(String message) {
        super(message);
    }
}
