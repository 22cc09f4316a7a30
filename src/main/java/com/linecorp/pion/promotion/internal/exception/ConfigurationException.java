/*
 * Checked exception signalling a configuration problem, created with or without a detail message.
 */
package com.linecorp.pion.promotion.internal.exception;

public class ConfigurationException extends Exception {

    public ConfigurationException() {
        super();
    }

    public ConfigurationException(String message) {
        super(message);
    }
}
