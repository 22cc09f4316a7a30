/*
 * Checked exception for a resource that cannot be found, with an optional detail message.
 */
package com.linecorp.pion.promotion.internal.exception;

public class ResourceNotFoundException extends Exception {

    public ResourceNotFoundException() {
        super();
    }

    public ResourceNotFoundException(String message) {
        super(message);
    }
}
