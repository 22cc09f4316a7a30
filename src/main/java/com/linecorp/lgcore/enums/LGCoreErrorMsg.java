/*
 * Readable texts, one per error or status case, returned by getCode. LGCore puts such a text into
 * an LGErrorResponse next to an LGCoreErrorCode; for example, code 8000 goes with the
 * unpaid-purchase text.
 */
package com.linecorp.lgcore.enums;

/**
 * Error messages that go with LGCoreErrorCode.
 */
public enum LGCoreErrorMsg {
    LGCORE_ERROR_MSG_BILLING_UNPAID("The purchase was not paid."),
    LGCORE_ERROR_MSG_LAN_NETWORK_ERROR("The notice server could not be reached."),
    LGCORE_ERROR_MSG_LAN_RECEIVED_FAIL("The notice server answered with an error."),
    LGCORE_ERROR_MSG_INTERNAL("Internal error."),
    LGCORE_ERROR_MSG_FORCE_UPDATE("The app must be updated."),
    LGCORE_ERROR_MSG_MAINTENANCE("The service is under maintenance."),
    LGCORE_ERROR_MSG_REFRESH_APP_INFO("The app info changed; restart the game."),
    LGCORE_ERROR_MSG_LAN_WHITELIST("Whitelisted user during maintenance.");

    private final String code;

    LGCoreErrorMsg(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
