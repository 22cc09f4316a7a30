package com.linecorp.lgcore.enums;

/**
 * Result status of an LGCore call. LGLan adds up the force-update and maintenance codes of the
 * notices, so 0 < STAT_FORCE_UPDATE < STAT_MAINTENANCE, and UNKNOWN is neither 0 nor
 * STAT_FORCE_UPDATE and lies below STAT_MAINTENANCE.
 */
public enum LGCoreStatus {
    /**
     * Codes reach the listener as its int status argument.
     */
    STAT_SUCCESS(0),
    STAT_FAILURE(-1),
    UNKNOWN(-2),
    STAT_UNSUPPORTED_LAN_APP_ID(-3),
    /**
     * Must stay positive and below STAT_MAINTENANCE, so a sum stays readable. Force update plus
     * maintenance gives 1 + 100 = 101, unlike either code alone.
     */
    STAT_FORCE_UPDATE(1),
    STAT_REFRESH_APP_INFO(2),
    STAT_WHITE_LIST_USER(3),
    STAT_FINISH_SHOW_NOTIFICATIONS(4),
    /**
     * LGCore routes this to onGameExit, and STAT_REFRESH_APP_INFO to onGameRestart.
     */
    STAT_MOVE_TASK_TO_BACK(5),
    STAT_MAINTENANCE(100);

    private final int code;

    LGCoreStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
