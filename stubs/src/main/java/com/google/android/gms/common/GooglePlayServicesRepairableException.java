package com.google.android.gms.common;

/**
 * Stand-in for Play services' exception: the Play services package is there but disabled.
 */
public class GooglePlayServicesRepairableException extends Exception {

    public GooglePlayServicesRepairableException(String message) {
        // Takes only a message; the Play services class also carries a connection status code and
        // a repair Intent.
        super(message);
    }
}
