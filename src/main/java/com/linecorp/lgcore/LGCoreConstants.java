package com.linecorp.lgcore;

/**
 * Constants shared by callers of LGCore.
 */
public class LGCoreConstants {

    /** The notice language used when none is given. */
    public static final String defaultLanguageCode = "en";
}
