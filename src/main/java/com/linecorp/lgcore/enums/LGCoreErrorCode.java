package com.linecorp.lgcore.enums;

/**
 * Error codes of LGCore; LGCORE_ERROR_EXPIRED_ACCESS_TOKEN is the game server's own code for an
 * access token past its expiry, which reaches the caller unchanged.
 */
public enum LGCoreErrorCode {
    LGCORE_ERROR_EXPIRED_ACCESS_TOKEN(401),
    /**
     * Sent by sendBillingResult together with the unpaid message.
     */
    LGCORE_ERROR_BILLING(8000),
    /**
     * The notice errors use codes from 9000 upward.
     */
    LGCORE_ERROR_LAN(9000),
    LGCORE_ERROR_LAN_NETWORK_ERROR(9001),
    LGCORE_ERROR_LAN_WHITELIST(9002);

    private final int code;

    LGCoreErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
