package com.linecorp.lgcore.lan;

/**
 * Keys of board fields in the JSON sent to the listener.
 */
enum LANBoardFieldNames {
    newCount, count, id, revision, registered, updated, newBadge, title, body, document;

    /**
     * The JSON key is the constant's name, so renaming a constant changes the key.
     */
    String getCode() {
        return name();
    }
}
