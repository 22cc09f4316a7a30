package com.google.android.gms.common;

/**
 * Stand-in for Play services' exception: the Play services package is not installed.
 */
public class GooglePlayServicesNotAvailableException extends Exception {

    public GooglePlayServicesNotAvailableException(int errorCode) {
        // The code lives only in the message; the Play services class also has a public errorCode
        // field.
        super("Play services not available: " + errorCode);
    }
}
