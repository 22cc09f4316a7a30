/*
 * Codes 101 to 111, one per notice or board request. LGCore passes them as the command argument of
 * onNoticeResult, so the game can tell which request a notice result belongs to.
 */
package com.linecorp.lgcore.enums;

/**
 * The notice (LAN) request a notice result answers.
 */
public enum LGLanCommand {
    LGShowNotice(101),
    LGShowNoticeWithOption(102),
    LGGetNotice(103),
    LGGetNoticeWithOption(104),
    LGShowBoard(105),
    LGShowBoardWithTermId(106),
    LGGetBoardList(107),
    LGGetBoardContent(108),
    LGGetBoardNewArticleCount(109),
    LGDeleteLANInfo(110),
    LGGetAppInfo(111);

    private final int code;

    LGLanCommand(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
