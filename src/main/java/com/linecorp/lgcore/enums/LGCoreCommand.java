/*
 * Integer codes passed as the command argument of LGCoreListener callbacks, one per operation such
 * as sign-in, billing, notices or lifecycle.
 */
package com.linecorp.lgcore.enums;

/**
 * The LGCore operation a listener event answers.
 */
public enum LGCoreCommand {
    CMD_LOGIN(1),
    CMD_LEAD_LINE_LOGIN(2),
    CMD_BILLING(3),
    CMD_INTERNAL_CHECK(4),
    CMD_LAN(5),
    CMD_PAUSE(6),
    CMD_RESUME(7);

    private final int code;

    LGCoreCommand(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
