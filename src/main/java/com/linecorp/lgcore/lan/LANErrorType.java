package com.linecorp.lgcore.lan;

/**
 * Keys of a notice error in the JSON sent to the listener.
 */
enum LANErrorType {
    errorType, errorMessage;

    /**
     * The JSON key is the constant's name, so renaming a constant changes the key.
     */
    String getCode() {
        return name();
    }
}
