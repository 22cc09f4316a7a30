/*
 * Checked exception that DBManager throws when a database write fails.
 */
package com.linecorp.pion.promotion.internal.exception;

public class DBException extends Exception {
    public DBException() {
        super();
    }

    public DBException(String message) {
        super(message);
    }
}
